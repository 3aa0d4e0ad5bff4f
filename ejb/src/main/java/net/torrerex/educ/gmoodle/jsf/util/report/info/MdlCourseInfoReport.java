/*
 * Maps a course id to its name through GmoodleMdlCourseFacade, which is looked up by JNDI on first
 * use and reused afterwards. A failed lookup makes getName return "" instead of throwing, and
 * setLocalBeans lets a caller supply the facade and skip the lookup.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlCourseInfoReport {
    /**
     * Null until the first successful lookup or a call to setLocalBeans.
     */
    private GmoodleMdlCourseFacadeLocal localBeans; 
      
    
    /**
     * Any exception from the lookup is printed and swallowed, and the method then returns null.
     */
    public GmoodleMdlCourseFacadeLocal initLocalBean() {
        FabricaConexao factoryConnection = new FabricaConexao();
        String applicationName=TorrerexUtil.getApplicationName();
        GmoodleMdlCourseFacadeLocal localBeans=null;
        try {
            localBeans = (GmoodleMdlCourseFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlCourseFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localBeans;
    }
      
     
    
    /**
     * The "" start value is kept when the facade cannot be looked up; otherwise the caller gets
     * whatever the facade returns.
     */
    public String getName(Long id){
        String r="";
        
         
        GmoodleMdlCourseFacadeLocal facade = getLocalBeans();
        if (facade != null) {
            r = facade.getName(id);
        }
        
        return r;
    }
    
     
     
     /**
      * Keeps only a successful lookup, so a null result is retried on the next call.
      */
     public GmoodleMdlCourseFacadeLocal getLocalBeans() {
        if (localBeans==null){
           localBeans=initLocalBean();
        }
        return localBeans;
    }

    public void setLocalBeans(GmoodleMdlCourseFacadeLocal localBeans) {
        this.localBeans = localBeans;
    }
}
