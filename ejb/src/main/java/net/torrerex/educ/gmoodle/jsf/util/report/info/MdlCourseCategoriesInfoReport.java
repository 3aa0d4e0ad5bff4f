/*
 * Maps a course category id to its name through GmoodleMdlCourseCategoriesFacade, which is looked
 * up by JNDI on first use and then reused. getName goes through getLocalBeans, so the lookup
 * happens lazily. setLocalBeans can supply the facade beforehand, and a failed lookup yields ""
 * rather than an exception.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlCourseCategoriesInfoReport {
 /**
  * The kept facade, null until a lookup succeeds or setLocalBeans is called.
  */
 private GmoodleMdlCourseCategoriesFacadeLocal localBeans; 
      
    
    /**
     * Builds the JNDI lookup from the server version and application name given by TorrerexUtil.
     * On failure it prints the exception and returns null.
     */
    public GmoodleMdlCourseCategoriesFacadeLocal initLocalBean() {
        FabricaConexao factoryConnection = new FabricaConexao();
        String applicationName=TorrerexUtil.getApplicationName();
        GmoodleMdlCourseCategoriesFacadeLocal localBeans=null;
        try {
            localBeans = (GmoodleMdlCourseCategoriesFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlCourseCategoriesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localBeans;
    }
      
     
    
    /**
     * The "" start value is returned when the facade lookup fails; otherwise it is overwritten by the
     * facade result, so a null id goes straight to the facade.
     */
    public String getName(Long id){
        String r="";
        
         
        GmoodleMdlCourseCategoriesFacadeLocal facade = getLocalBeans();
        if (facade != null) {
            r = facade.getName(id);
        }
        
        return r;
    }
    
     
     
     /**
      * Only a non-null facade stays in the field, so after a failed lookup the next call tries
      * again.
      */
     public GmoodleMdlCourseCategoriesFacadeLocal getLocalBeans() {
        if (localBeans==null){
           localBeans=initLocalBean();
        }
        return localBeans;
    }

    public void setLocalBeans(GmoodleMdlCourseCategoriesFacadeLocal localBeans) {
        this.localBeans = localBeans;
    }
}
