/*
 * Resolves grouping ids to a plain name, or to a name with its path, through
 * GmoodleGroupingFacade, which is looked up by JNDI on first use and then kept. Both getters
 * return null when the lookup fails, so callers such as AgendaInfoReport get null text rather than
 * an exception. setLocalBeans can supply a facade and skip the lookup.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.Locale;

import net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

public class GroupingInfoReport extends ReportInfoGeneral{
    private GmoodleGroupingFacadeLocal localBeans; 
    
    public GroupingInfoReport() {}
    
    public GroupingInfoReport(Locale locale,String format) {
       super(locale,format);
    }
      
    /**
     * A lookup exception is only printed, and the method then returns null.
     */
    public GmoodleGroupingFacadeLocal initLocalBean() {
        FabricaConexao factoryConnection = new FabricaConexao();
        String applicationName=TorrerexUtil.getApplicationName();
        GmoodleGroupingFacadeLocal localBeans=null;
        try {
            localBeans = (GmoodleGroupingFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleGroupingFacade", "net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingFacadeLocal");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localBeans;
    }
    
    /**
     * The id is not checked here; it goes to the facade as given.
     */
    public String getName(String id){
        GmoodleGroupingFacadeLocal facade=getLocalBeans();
        if (facade==null){
            return null;
        }
        String r=facade.getName(id);
        return r;
    }
    
    public String getNameWithPath(String id){
        GmoodleGroupingFacadeLocal facade=getLocalBeans();
        if (facade==null){
            return null;
        }
        String r=facade.getNameWithPath(id);
        return r;
    }
    
     
    /**
     * Null is not stored as a result, so after a failed lookup each call retries JNDI.
     */
    public GmoodleGroupingFacadeLocal getLocalBeans() {
        if (localBeans==null){
           localBeans=initLocalBean();
        }
        return localBeans;
    }

    public void setLocalBeans(GmoodleGroupingFacadeLocal localBeans) {
        this.localBeans = localBeans;
    }
    
}
