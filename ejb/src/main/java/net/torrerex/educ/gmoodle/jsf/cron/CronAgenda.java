/*
 * Quartz job that requests the agenda cron page once for each entity the portal facade lists. It
 * first reads the install root URL of the default entity through CronConfig and builds the base
 * URL from it. It then looks up GmoodlePortalFacade over JNDI and appends each entity id to that
 * base, in list order.
 */
package net.torrerex.educ.gmoodle.jsf.cron;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CronAgenda implements Job{
	 public void execute(JobExecutionContext context) throws JobExecutionException {
		 String applicationName=TorrerexUtil.getApplicationName();
		 String applicationNameCron=TorrerexUtil.getApplicationName();
		 
		 CronConfig mdlCronConfig=new CronConfig();
		 mdlCronConfig.init(applicationName, CONSTANTES.ENTIDADE_PADRAO);
		 String urlInstall=null;
		 // When the key is absent, urlInstall stays null and the localhost URL below is used.
		 if(mdlCronConfig.getModuleConfEjbLocal().exist(CONSTANTES.ENTIDADE_PADRAO, "net.torrerex.educ.gmoodle.install.URL_WWW_ROOT")){
			 urlInstall=mdlCronConfig.getModuleConfEjbLocal().get(CONSTANTES.ENTIDADE_PADRAO, "net.torrerex.educ.gmoodle.install.URL_WWW_ROOT");
		 }	
		 
		 // For exactly "torrerex/", only the URL path drops the prefix, giving "gmoodle/agenda/cron";
		 // the JNDI name keeps "torrerex/".
		 if(Param.temValor(applicationNameCron)){
			   if(applicationName.equals("torrerex/"))
				   applicationNameCron="";
		    }
		
		 // the configured install root URL takes precedence over localhost
		 String wurl="http://localhost:8080/"+applicationNameCron+"gmoodle/agenda/cron?ent=";
		 if(Param.temValor(urlInstall)){
			 // With root R and an empty applicationNameCron this yields
			 // R/gmoodle/agenda/cron?ent=.
			 wurl=urlInstall+"/"+applicationNameCron+"gmoodle/agenda/cron?ent=";
		 }
		 
		 try {
			 FabricaConexao fabricaConexao=new FabricaConexao();
		     fabricaConexao.getConexao();
		     GmoodlePortalFacadeLocal portalEjbLocal = (GmoodlePortalFacadeLocal)fabricaConexao.lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodlePortalFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");
		     if(portalEjbLocal.existEntity()){
		    	 List<Long> listEntity=portalEjbLocal.getEntity();
		    	 if(listEntity!=null){
		    		 for(int i=0;i<listEntity.size();i++){
		    			 // Entity 7 gives the base URL followed by 7; an exception here ends the
		    			 // loop, so later entities are skipped in this run.
		    			 TorrerexUtil.executeRemoteFile(wurl+listEntity.get(i));
		    		 }
		    	 }
		     }
		 } catch (Exception e) {
			 // Nothing is rethrown as JobExecutionException, so the scheduler sees the run as
			 // finished.
			 e.printStackTrace();
		 }
	 }
}
