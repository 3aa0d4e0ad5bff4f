/*
 * Cron job that deletes cron log records older than a retention period, run once for the default
 * entity under a single process record. The number of days comes from module configuration, with 7
 * as the fallback. The count of removed records is returned and also stored on the process record.
 */
package net.torrerex.educ.gmoodle.jsf.cron.genaral;

import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class DeleteCronLog extends MdlImportGeneral{
	private ModuloConfFacadeLocal moduleConfEjbLocal;
	public FabricaConexao factoryConnection;

	
	public DeleteCronLog() {
		this.init();
	}
	

	/**
	 * Resolves the module configuration facade by JNDI; errors are printed and not rethrown.
	 */
	public void init() {
		try {			
			this.setApplicationName(TorrerexUtil.getApplicationName());
			FabricaConexao factoryConnection = new FabricaConexao();			
			factoryConnection.getConexao();
			moduleConfEjbLocal=(ModuloConfFacadeLocal)factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),this.applicationName,"torrerex-gmoodle-ejb/","ModuloConfFacade","net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
		}catch(Exception e) {
			System.err.println("--------------ERRO APAGAR LOG DO CRON---------------");
			e.printStackTrace();
		}
	}
	 
	
	
	public long process() {
		long result=0;
		this.getProcessManage().setEntity(CONSTANTES.ENTIDADE_PADRAO);	
		this.getProcessManage().startProcess("gmoodle_delete_log_cron");			
		this.getProcessManage().addProcessDataShouldProcess(1L);
		// The configured value is used only when present and numeric: "30" gives 30, while "abc"
		// or a missing value keeps 7.
		Long day=7L;
		String days=moduleConfEjbLocal.get(CONSTANTES.ENTIDADE_PADRAO, "net.torrerex.educ.gmoodle.cron.log.DELETE_RECORD_AFTER_DAY");
		if(Param.temValor(days) && Param.isNumeroLong(days)) {
			day=Param.getNumeroLong(days);	
		}
		try {
			// If removal throws, result stays 0, and that 0 is written to the process record and
			// returned.
			result = this.getProcessManage().removeLogAfterDay(day);
			this.getProcessManage().addProcessDataProcess();
			this.getProcessManage().getProcess().setCountResult(result);	
			this.getProcessManage().endProcess(null);
		}catch(Exception e) {
			this.getProcessManage().getProcess().setCountResult(result);
			this.getProcessManage().endProcess(e);
			e.printStackTrace();
		}
		
		return result;
	}
	
	


}
