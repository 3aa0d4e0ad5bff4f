/*
 * Maps a course module id to its name through GmoodleMdlCourseModulesFacade, which getLocalBeans
 * looks up by JNDI once and then keeps. setLocalBeans can supply the facade instead.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlCourseModulesReport {
    private GmoodleMdlCourseModulesFacadeLocal localBeans; 
      
    
    /**
     * Returns null, after printing the exception, when the lookup fails.
     */
    public GmoodleMdlCourseModulesFacadeLocal initLocalBean() {
        FabricaConexao factoryConnection = new FabricaConexao();
        String applicationName=TorrerexUtil.getApplicationName();
        GmoodleMdlCourseModulesFacadeLocal localBeans=null;
        try {
            localBeans = (GmoodleMdlCourseModulesFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlCourseModulesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localBeans;
    }
      
     
    /**
     * The facade's answer replaces the "" start value. getLocalBeans is dereferenced directly, so
     * a failed lookup shows up here as a NullPointerException.
     */
    public String getName(Long id){
        String r="";
        
         
        r = getLocalBeans().getName(id);
        
        return r;
    }
    
    
     
     
     /**
      * A null lookup result is not kept, so each call after a failure retries JNDI.
      */
     public GmoodleMdlCourseModulesFacadeLocal getLocalBeans() {
        if (localBeans==null){
           localBeans=initLocalBean();
        }
        return localBeans;
    }

    public void setLocalBeans(GmoodleMdlCourseModulesFacadeLocal localBeans) {
        this.localBeans = localBeans;
    }
}
