/*
 * Maps a grade item id to its name through GmoodleMdlGradeItemsFacade, which getLocalBeans looks
 * up by JNDI once and then keeps. setLocalBeans can supply the facade instead.
 */
package net.torrerex.educ.gmoodle.jsf.util.report.info;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

public class MdlGradeItemsReport {
    private GmoodleMdlGradeItemsFacadeLocal localBeans; 
      
    
    /**
     * Returns null, after printing the exception, when the lookup fails.
     */
    public GmoodleMdlGradeItemsFacadeLocal initLocalBean() {
        FabricaConexao factoryConnection = new FabricaConexao();
        String applicationName=TorrerexUtil.getApplicationName();
        GmoodleMdlGradeItemsFacadeLocal localBeans=null;
        try {
            localBeans = (GmoodleMdlGradeItemsFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal");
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
     public GmoodleMdlGradeItemsFacadeLocal getLocalBeans() {
        if (localBeans==null){
           localBeans=initLocalBean();
        }
        return localBeans;
    }

    public void setLocalBeans(GmoodleMdlGradeItemsFacadeLocal localBeans) {
        this.localBeans = localBeans;
    }
}
