/*
 * Refreshes a portal's iportal record by fetching it through the facade with findRemote and
 * writing it back with update, inside a process item named "gmoodle_iportal". Both dbimport
 * variants take the same steps in the same order: init, startItem, findRemote, update, set the
 * count result, endItem. The facade comes from a JNDI lookup in init, which each dbimport runs
 * first, and the getter also runs init when the field is still null. Any exception from the
 * lookup, fetch or update propagates to the caller before endItem is reached.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlconsolidate;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleIportalFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleIportal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportPaginingLocalConfig;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;

public class MdlImportIportal extends MdlImportGeneral{
	/**
	 * Assigned by init on every dbimport call, so a value passed through the setter is replaced by
	 * a fresh lookup as soon as either dbimport runs.
	 */
	public GmoodleIportalFacadeLocal facadeEJbLocal;
		
	public MdlImportIportal(){
	}
	
	public MdlImportIportal(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal){
		super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
	}
	
	/**
	 * Lookup errors are not caught here; they reach the caller, which differs from the getter that
	 * prints and swallows them.
	 */
	public void init() throws Exception{				
			setApplicationName(TorrerexUtil.getApplicationName());
			facadeEJbLocal = (GmoodleIportalFacadeLocal) getFactoryConnection().lookupJndi( TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodleIportalFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleIportalFacadeLocal");				
	}	
	
	/**
	 * The count result is a fixed 1, set only after update returns; a failed fetch or update
	 * throws instead and leaves the started item without its endItem call.
	 */
	public long dbimport(GmoodlePortal portal,boolean importDependence) throws Exception{
		init();
		getProcessManage().startItem("gmoodle_iportal");		
		long resul = 0;			
		GmoodleIportal iportal= facadeEJbLocal.findRemote(portal);			
		facadeEJbLocal.update(iportal);
		resul = 1;
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;		
	}
	
	/**
	 * Same steps as the portal variant; once update returns, the item count is 1.
	 */
	public long dbimport(GMoodleHttpSyncDTO syncDto,boolean importDependence) throws Exception {
		init();
		getProcessManage().startItem("gmoodle_iportal");		
		long resul = 0;			
		GmoodleIportal iportal= facadeEJbLocal.findRemote(syncDto);			
		facadeEJbLocal.update(iportal);
		resul = 1;
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;	
	}

	private long importDependence(ManageConnection manageConnection,	GmoodlePortal portal,int operation) throws Exception {
		return 0;
	}

	/**
	 * Looks the facade up lazily on first access; if init fails the stack trace is printed and
	 * null is returned.
	 */
	public GmoodleIportalFacadeLocal getFacadeEJbLocal() {
		if(facadeEJbLocal == null){
			try {
				init();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		return facadeEJbLocal;
	}

	public void setFacadeEJbLocal(GmoodleIportalFacadeLocal facadeEJbLocal) {
		this.facadeEJbLocal = facadeEJbLocal;
	}

	
}
