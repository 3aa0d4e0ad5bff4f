/*
 * Cron job that deletes old import error records for each portal. process loops over the entity
 * ids returned by the portal facade. For each entity it reads that entity's retention days,
 * defaulting to 7, and then handles each of the entity's portals under its own process record. For
 * every portal it calls removeAfterDay and adds the returned count to a running total, which
 * process returns. init, called by the constructor, must resolve all three facades first.
 */
package net.torrerex.educ.gmoodle.jsf.cron.genaral;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class DeleteErrorImportLog extends MdlImportGeneral{
	private ModuloConfFacadeLocal moduleConfEjbLocal;
	public FabricaConexao factoryConnection;
	public GmoodleImportErrorFacadeLocal importErrorEJbLocal;
	private GmoodlePortalFacadeLocal portalEjbLocal;
	
	public DeleteErrorImportLog() {
		this.init();
	}
	

	/**
	 * Looks up the configuration, import error and portal facades by JNDI; any exception is only
	 * printed.
	 */
	public void init() {
		try {			
			this.setApplicationName(TorrerexUtil.getApplicationName());
			FabricaConexao factoryConnection = new FabricaConexao();			
			factoryConnection.getConexao();
			moduleConfEjbLocal=(ModuloConfFacadeLocal)factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),this.applicationName,"torrerex-gmoodle-ejb/","ModuloConfFacade","net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
			importErrorEJbLocal=(GmoodleImportErrorFacadeLocal)this.getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),this.applicationName,"torrerex-gmoodle-ejb/","GmoodleImportErrorFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal");
			portalEjbLocal=(GmoodlePortalFacadeLocal)factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),this.applicationName,"torrerex-gmoodle-ejb/","GmoodlePortalFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal");
		}catch(Exception e) {
			System.err.println("--------------ERRO APAGAR LOG DO CRON---------------");
			e.printStackTrace();
		}
	}
	 
	
	
	public long process() {
		long result=0;
		long resultTotal=0;
		List list=portalEjbLocal.getEntityForExecCronImport();
		for(int i=0;i<list.size();i++) {
			Long entity=(Long)list.get(i);
			this.getProcessManage().setEntity(entity);	
			// Retention is read for each entity, so entities can keep error records for different
			// lengths of time; a missing or non-numeric value keeps 7.
			Long day=7L;
			String days=moduleConfEjbLocal.get(entity, "net.torrerex.educ.gmoodle.cron.log.DELETE_RECORD_AFTER_DAY");
			if(Param.temValor(days) && Param.isNumeroLong(days)) {
				day=Param.getNumeroLong(days);	
			}
			
			List<GmoodlePortal> listPortal=portalEjbLocal.getPortalForExecCronImport(entity);
			for (int j = 0; j < listPortal.size(); j++) {
				GmoodlePortal portal=listPortal.get(j);	
				this.getProcessManage().setReference(portal.getId());
				this.getProcessManage().startProcess("gmoodle_delete_log_error_import");			
				this.getProcessManage().addProcessDataShouldProcess(1L);
				// Reset for each portal so that a portal whose removal throws records 0 instead of
				// the previous portal's count.
				result=0;
				try {			
					result = importErrorEJbLocal.removeAfterDay(day,portal.getId());
					// Running sum across all portals: if two portals remove 5 and 12 records, the
					// method returns 17, and a failed portal adds nothing.
					resultTotal=resultTotal+result;					
					this.getProcessManage().addProcessDataProcess();
					this.getProcessManage().getProcess().setCountResult(result);
					this.getProcessManage().endProcess(null);
				}catch(Exception e) {
					this.getProcessManage().getProcess().setCountResult(result);
					this.getProcessManage().endProcess(e);
					e.printStackTrace();
				}
			}
			
		}
		return resultTotal;
	}
}
