/*
 * Maps a course id to its name through the same GmoodleMdlCourseFacade that MdlCourseInfoReport
 * uses, looked up by JNDI once and then kept. getName has no "" fallback when the lookup fails.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlCoursenfoReport {
    private GmoodleMdlCourseFacadeLocal localBeans; 
      
    
    /**
     * Returns null, after printing the exception, when the lookup fails.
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
     * getLocalBeans is dereferenced directly, so a failed lookup shows up here as a
     * NullPointerException.
     */
    public String getName(Long id){
        String r="";
        
         
        r = getLocalBeans().getName(id);
        
        return r;
    }
    
     
     
     /**
      * A null lookup result is not kept, so each call after a failure retries JNDI.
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
