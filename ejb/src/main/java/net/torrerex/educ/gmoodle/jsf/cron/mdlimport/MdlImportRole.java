/*
 * Copies role records from a remote portal into the local database page by page and returns the
 * count that the local import facade reports. Each dbimport re-resolves the role facade through
 * init, opens a "role" item in the process manager and counts the remote rows for the operation
 * and filter. It then splits that count into pages of getMaxRowImportPagening rows and, for each
 * page, reads the rows and hands them to getImportEjbLocal().role over a fresh local connection.
 * Paging stops early once the running total reaches getMaxRowImportUpdate, and the total is stored
 * on the process item before it is closed. One overload reads through a JDBC statement from
 * ManageConnection, the other through a GMoodleHttpSyncDTO.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportRole extends MdlImportGeneral{
	/**
	 * Replaced on every dbimport by init; getFacadeEJbLocal resolves it lazily if still null.
	 */
	public GmoodleMdlRoleFacadeLocal facadeEJbLocal;
	    
	public MdlImportRole() {}
	
	public MdlImportRole(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
		super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
	}
	
	/**
	 * Runs at the start of every dbimport; it replaces the application name with
	 * TorrerexUtil.getApplicationName() and looks the facade up again.
	 */
	public void init() throws Exception{
		// The application name is reset before the lookup, so the facade always comes from the
		// current application.
		setApplicationName(TorrerexUtil.getApplicationName());
		facadeEJbLocal=(GmoodleMdlRoleFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodleMdlRoleFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlRoleFacadeLocal");
	}
	
	public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
	    init();
		getProcessManage().startItem("role");
	    Long qregistro;
	    long resul=0;
		
	    if(importDependence) {	    	
	        resul = resul+importDependence(manageConnection,portal,operation); 
	    }
	    
		Long filtroOperacao=null;
		// Operation 0 is treated as 20; only for 20 is the filter set to the facade's getMaxMdlId
		// for this portal, otherwise the filter stays null.
		if(operation==0) operation=20;
		if(operation==20) filtroOperacao=facadeEJbLocal.getMaxMdlId(portal.getId());
		
		Paginacao paginacao=new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
		
		// This connection serves only the count query; each page below opens its own remote
		// connection.
		manageConnection.startNewConnection(portal);
		qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
		// initDb builds the page list from the count; each page's X and Y are passed as the bounds
		// to findRemoteForImport.
		paginacao.initDb(qregistro);
		for(int i=0;i<paginacao.getListDb().size();i++) {
			PaginarDTO p=paginacao.getListDb().get(i);
			manageConnection.startConnection(portal);
			List<GmoodleMdlRole> list=facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,p.getX(),p.getY());
			// The remote connection is closed before the local one opens, so only one is held
			// while rows are written.
			manageConnection.closeConnection();			
			manageConnection.startNewConnectionLocal(getApplicationName());
			resul += getImportEjbLocal().role(manageConnection.getConnLocal(), list,portal,operation);
			manageConnection.closeConnectionLocal();
			// Checked after each page is added, e.g. with a cap of 50000 and 2500 counted per
			// page, the 20th page brings the total to 50000 and ends the loop.
			if(resul>=getMdlImportConfig().getMaxRowImportUpdate()) {
				manageConnection.closeConnection();
				break;
			}			
		}		
		manageConnection.closeConnection();
		// The count must be set before endItem closes the "role" item.
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;
	}
	
	public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
	    init();
		getProcessManage().startItem("role");
	    Long qregistro;
	    long resul=0;
		
	    if(importDependence) {	    	
	        resul = resul+importDependence(manageConnection,syncDto,operation); 
	    }
	    
		Long filtroOperacao=null;
		if(operation==0) operation=20;
		if(operation==20) filtroOperacao=facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
		
		Paginacao paginacao=new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
		
		// The HTTP variant counts and reads through syncDto, so only the local connection is
		// opened and closed per page.
		qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
		paginacao.initDb(qregistro);
		for(int i=0;i<paginacao.getListDb().size();i++) {
			PaginarDTO p=paginacao.getListDb().get(i);
			List<GmoodleMdlRole> list=facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
			manageConnection.startNewConnectionLocal(getApplicationName());
			resul += getImportEjbLocal().role(manageConnection.getConnLocal(), list,syncDto.getPortal(),operation);
			manageConnection.closeConnectionLocal();
			if(resul>=getMdlImportConfig().getMaxRowImportUpdate()) {
				break;
			}			
		}	
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;
	}
	
	
	
	private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception {
        long resul = 0;                
		return resul;
	}
	
	private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
        long resul = 0;                
		return resul;
	}
	
	public GmoodleMdlRoleFacadeLocal getFacadeEJbLocal() {
		// Lazy lookup for callers outside dbimport; a failure is only printed, and null is
		// returned.
		if(facadeEJbLocal==null){try { init(); } catch (Exception e) {e.printStackTrace();}}
		return facadeEJbLocal;
	}

	public void setFacadeEJbLocal(GmoodleMdlRoleFacadeLocal facadeEJbLocal) {
		this.facadeEJbLocal = facadeEJbLocal;
	}
	
}
