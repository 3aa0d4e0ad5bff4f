/*
 * Imports Moodle configuration rows for one portal into the local database, either from the
 * portal's database through ManageConnection or through an HTTP sync DTO. Both dbimport overloads
 * follow the same order: look up the config facade, open a process item named config, pick a
 * filter, count the remote rows and split the count into pages with Paginacao. Each page is then
 * fetched remotely and handed to the import EJB on a fresh local connection. The running total
 * drives an early stop against the configured update limit and is recorded on the process item
 * before endItem closes it.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportConfig extends MdlImportGeneral {

	public GmoodleMdlConfigFacadeLocal facadeEJbLocal;
	
	public MdlImportConfig() {
		
	}
	
	public MdlImportConfig(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig
			,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal
	) {
		super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
			
		
	}
	
	/**
	 * Runs at the start of every dbimport. The application name therefore always comes from
	 * TorrerexUtil and replaces any name given to the constructor. The facade is also looked up again
	 * on each run.
	 */
	public void init() throws Exception {
		setApplicationName(TorrerexUtil.getApplicationName());
		facadeEJbLocal = (GmoodleMdlConfigFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlConfigFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlConfigFacadeLocal");
	}
	
	/**
	 * Returns the number of rows the import EJB reports across all pages. An operation of 0 is
	 * treated as 20, and only 20 sets a filter, which is the highest Moodle id already stored for
	 * the portal; any other operation passes a null filter to the count and page queries.
	 */
	public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
		init();
		getProcessManage().startItem("config");
		long resul = 0;
		
		if(importDependence){
			resul += importDependence(manageConnection,portal,operation);
		}
			
		Long filtroOperacao = null;
		if(operation == 0){operation = 20;}
		
		if(operation == 20){filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());}
	
		
		Paginacao paginacao = new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
		
	
		
		// The count runs on the connection opened here. Each page below reopens with
		// startConnection and closes again before the local import, so the remote connection is
		// not held while local rows are written.
		manageConnection.startNewConnection(portal);
		Long qregistro =facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
		paginacao.initDb(qregistro);
		List<GmoodleMdlConfig> list = null;
		
		for(int i=0;i<paginacao.getListDb().size();i++) {
			PaginarDTO p = paginacao.getListDb().get(i);
			
			manageConnection.startConnection(portal);
			list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,p.getX(),p.getY());
			manageConnection.closeConnection();
			
			manageConnection.startNewConnectionLocal(getApplicationName());
			resul += getImportEjbLocal().config(manageConnection.getConnLocal(),
					list,portal,operation);
								
			manageConnection.closeConnectionLocal();
			// The limit is checked after whole pages, so the total can pass it: with a limit of
			// 1000 and 400 rows imported per page, totals go 400, 800, 1200 and the loop stops
			// after the third page.
			if(resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
				manageConnection.closeConnection();
				break;									
			}
		}
		
		manageConnection.closeConnection();
		
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;
		
	}
	
	/**
	 * Same flow as the portal overload, but the count and the pages come from syncDto through the
	 * facade, so no remote connection is opened or closed; only the local connection is opened per
	 * page.
	 */
	public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
		init();
		getProcessManage().startItem("config");
		long resul = 0;
		
		if(importDependence){
			resul += importDependence(manageConnection,syncDto,operation);
		}
			
		Long filtroOperacao = null;
		if(operation == 0){operation = 20;}
		
		if(operation == 20){filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());}
	
		
		Paginacao paginacao = new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
	
				
		Long qregistro =facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
		paginacao.initDb(qregistro);
		List<GmoodleMdlConfig> list = null;
		
		for(int i=0;i<paginacao.getListDb().size();i++) {
			PaginarDTO p = paginacao.getListDb().get(i);
			list = facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
			
			manageConnection.startNewConnectionLocal(getApplicationName());
			resul += getImportEjbLocal().config(manageConnection.getConnLocal(),
					list,syncDto.getPortal(),operation);
								
			manageConnection.closeConnectionLocal();
			if(resul >= getMdlImportConfig().getMaxRowImportUpdate()) {									
				break;
			}
		}
			
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;
		
	}
	private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception{
		long resul = 0;
		return resul;
		
	}
	
	private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception{
		long resul = 0;
		return resul;
		
	}

	/**
	 * If init throws, the stack trace is printed and the field is returned as it stands, which is
	 * null when no facade was set before.
	 */
	public GmoodleMdlConfigFacadeLocal getFacadeEJbLocal() {
		if(facadeEJbLocal == null) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return facadeEJbLocal;
	}

	/**
	 * A facade set here serves getFacadeEJbLocal, but every dbimport calls init first and replaces
	 * it with a fresh lookup.
	 */
	public void setFacadeEJbLocal(GmoodleMdlConfigFacadeLocal facadeEJbLocal) {
		this.facadeEJbLocal = facadeEJbLocal;
	}

	
	
}
