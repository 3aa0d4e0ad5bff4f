package net.torrerex.educ.gmoodle.jsf.cron;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.util.FabricaConexao;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz job that calls the import cron URL once for each entity that the portal facade reports as
 * due.
 */
public class Cron implements Job{
	 public void execute(JobExecutionContext context) throws JobExecutionException {
		 String applicationName=TorrerexUtil.getApplicationName();
		 // The URL prefix is joined directly, so it must end with "/" or be empty. Entity 42
		 // gives ".../import/cron?ent=42".
		 String wurl="http://localhost:8080/"+TorrerexUtil.getUrlPrefix()+"gmoodle/import/cron?ent=";
		
		 try {
			FabricaConexao fabricaConexao=new FabricaConexao();
	        fabricaConexao.getConexao();
		    GmoodlePortalFacadeLocal portalEjbLocal = (GmoodlePortalFacadeLocal)fabricaConexao.lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodlePortalFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");
		    // calls the import cron URL once for each entity that is due
		    if(portalEjbLocal.existEntityForExecCronImport()){
		    	List<Long> listEntity=portalEjbLocal.getEntityForExecCronImport();
		    	if(listEntity!=null){
		    		for(int i=0;i<listEntity.size();i++){
		    			TorrerexUtil.executeRemoteFile(wurl+listEntity.get(i));
		    		}
		    	}
		    }
		} catch (Exception e) {
			// Every failure is only printed. Quartz never receives a JobExecutionException, so it
			// records each run as successful.
			e.printStackTrace();
		} 
     
    }  
}
