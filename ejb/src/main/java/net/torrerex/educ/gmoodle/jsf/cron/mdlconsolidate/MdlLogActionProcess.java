/*
 * Classifies a portal's log actions in batches. A map from action key to class is loaded once,
 * then unclassified log rows are fetched and updated repeatedly through a freshly opened local
 * connection until a batch is empty, a batch changes nothing, or the running total passes the
 * configured cap. The log-action and module configuration facades are looked up by JNDI in init,
 * which both public methods call first; lookup errors are printed, leaving the fields null.
 * updateActionType hands the creation of action types for an entity and portal to the facade.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleLogActionFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.util.Param;

public class MdlLogActionProcess extends MdlImportGeneral{

	public GmoodleLogActionFacadeLocal logActionEJbLocal;
	/**
	 * Supplies the per-entity limits ROWS_MAX and ROWS_BD_MAX read in classification.
	 */
	private ModuloConfFacadeLocal moduleConfEjbLocal;

	public MdlLogActionProcess(){
		
	}
	
	
	public MdlLogActionProcess(String applicationName,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal){
		super(applicationName,importEjbLocal,portalEjbLocal);
	}
		
	public void init(){
		try {
			this.setApplicationName(TorrerexUtil.getApplicationName());		
			logActionEJbLocal = (GmoodleLogActionFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodleLogActionFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleLogActionFacadeLocal");
			moduleConfEjbLocal = (ModuloConfFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","ModuloConfFacade","net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
		} catch (Exception e) {		
			System.err.println("--------------ERRO AO CONSOLIDAR A\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdO DO LOG---------------");
			e.printStackTrace();
		}
	}
	
	public long classification(ManageConnection manageConnection,GmoodlePortal portal) throws Exception{
		init();
		long result = 0;
		
		Map<String,Integer> mlogActionType = logActionEJbLocal.getActionClassMap(portal.getEntity());
		// Without a class map there is nothing to assign, so 0 is returned before any
		// configuration is read.
		if(mlogActionType==null || mlogActionType.size() == 0) return result;
		
		String maxProcv = moduleConfEjbLocal.get(portal.getEntity(),"net.torrerex.sistema.process.ROWS_MAX");
		String maxRowv = moduleConfEjbLocal.get(portal.getEntity(),"net.torrerex.sistema.paginar.ROWS_BD_MAX");
		
		Long maxProc = 200000L;
		int maxRow = 200000;
		
		
		// A configured value replaces its default only when it is present and numeric; for example
		// "abc" leaves both limits at 200000.
		if(Param.temValor(maxProcv) && Param.isNumeroLong(maxProcv)) maxProc = Param.getNumeroLong(maxProcv);
		if(Param.temValor(maxRowv) && Param.isNumeroInt(maxRowv)) maxRow = Param.getNumeroInt(maxRowv);
		
				
		// maxProc bounds both the number of batches and the total rows; with both limits at
		// 200000, a first batch updating 200000 rows gives a total that is not yet above the cap,
		// so a second batch is fetched.
		for(int i=0;i<maxProc;i++){
			List logs = logActionEJbLocal.getLogActionNoClassByPortal(portal.getId(), maxRow);
			if(logs == null || logs.size() == 0) break;
			
			// Each batch gets its own local connection, closed straight after the update; an
			// exception from updateLogAction propagates without reaching the close call.
			manageConnection.startNewConnectionLocal(this.getApplicationName());			
			long r = logActionEJbLocal.updateLogAction(manageConnection.getConnLocal(),logs,mlogActionType);			
			manageConnection.closeConnectionLocal();
			
			// A batch that updates no row ends the loop, so the same unclassified rows are not
			// fetched over and over.
			if(r==0) break;
			result += r;			
			if(result > maxProc) break;			
		} 
		return result;
	}
	
	/**
	 * Returns the count reported by the facade's create for this entity and portal.
	 */
	public long updateActionType(Long entity,Long portal) throws Exception {
		init();
		long result = 0;		
		result += logActionEJbLocal.create(entity,portal);				
		return result;
	}
	
}
