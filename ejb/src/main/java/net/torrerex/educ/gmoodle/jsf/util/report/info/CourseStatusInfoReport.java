/*
 * Turns a list of course status ids into one display string through GmoodleCourseStatusFacade,
 * which is looked up by JNDI on first use and kept in localBeans. A failed lookup is recorded in
 * lookupError, and getName then throws instead of returning text.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleCourseStatusFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class CourseStatusInfoReport {
    private GmoodleCourseStatusFacadeLocal localBeans; 
    /**
     * The last lookup failure, attached as the cause of the exception that getName throws.
     */
    private Exception lookupError;
      
    
    /**
     * Returns null when the JNDI lookup throws. The exception is printed and kept in lookupError.
     */
    public GmoodleCourseStatusFacadeLocal initLocalBean() {
        FabricaConexao factoryConnection = new FabricaConexao();
        String applicationName=TorrerexUtil.getApplicationName();
        GmoodleCourseStatusFacadeLocal localBeans=null;
        try {
            localBeans = (GmoodleCourseStatusFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleCourseStatusFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleCourseStatusFacadeLocal");
        } catch (Exception e) {
            lookupError = e;
            e.printStackTrace();
        }
        return localBeans;
    }
      
     
    
    /**
     * Returns "" for a null or empty list without touching the facade. Otherwise it passes the
     * facade's names and ", " to Param.converterParaString.
     */
    public String getName(List ids){
        String r="";
        if (ids!=null && ids.size()>0) {
           GmoodleCourseStatusFacadeLocal facade = getLocalBeans();
           if (facade == null) {
               throw new IllegalStateException("GmoodleCourseStatusFacade lookup failed", lookupError);
           }
           List l = facade.getName(ids);
           r = Param.converterParaString(l, ", ");
       } 
        
        return r;
    }
    
     
     
     /**
      * A null result is not kept, so every call after a failed lookup tries JNDI again.
      */
     public GmoodleCourseStatusFacadeLocal getLocalBeans() {
        if (localBeans==null){
           localBeans=initLocalBean();
        }
        return localBeans;
    }

    public void setLocalBeans(GmoodleCourseStatusFacadeLocal localBeans) {
        this.localBeans = localBeans;
    }
    
}
