/*
 * Imports Moodle courses for a portal into the local database, first importing course categories
 * when asked. Each dbimport overload looks up the course facade, defaults operation 0 to 20 and
 * runs the category import through a MdlImportCourseCategories built from this instance's config,
 * import EJB, portal EJB and process manager. It then pages through the remote courses and passes
 * each page to the import EJB's course method on its own local connection. The portal overload
 * reads remote rows over ManageConnection and the other reads them from a GMoodleHttpSyncDTO; both
 * report category and course items to the same shared process manager.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportCourse  extends MdlImportGeneral {

	public GmoodleMdlCourseFacadeLocal facadeEJbLocal;
	
	public MdlImportCourse() {	
		
	}
	
	public MdlImportCourse(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig
			,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal
			) {
		super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
			
		
	}
	
	public void init() throws Exception {
		setApplicationName(TorrerexUtil.getApplicationName());
		facadeEJbLocal = (GmoodleMdlCourseFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlCourseFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseFacadeLocal");
	}
	
	public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
		init();
		// The default is applied before the dependency runs, so the category import also sees 20
		// rather than 0.
		if(operation == 0){operation = 20;}
		long resul = 0;
		if(importDependence){
			resul += importDependence(manageConnection,portal,operation);
		}
		
		Long filtroOperacao = null;
		// The course item opens only after the category import has started and ended its own
		// course_category item.
		getProcessManage().startItem("course");
		// Operation 20 filters by the highest Moodle id stored for the portal and 30 by the latest
		// modification time; other values leave the filter null.
		if(operation == 20){filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());}
		else if(operation == 30) {filtroOperacao = facadeEJbLocal.getLastTimemodified(portal.getId());}
		
		Paginacao paginacao = new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
	
		
		manageConnection.startNewConnection(portal);
		Long qregistro =facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
		paginacao.initDb(qregistro);
		for(int i=0;i<paginacao.getListDb().size();i++) {
			PaginarDTO p = paginacao.getListDb().get(i);
			
			manageConnection.startConnection(portal);
			List<GmoodleMdlCourse> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,p.getX(),p.getY());
			manageConnection.closeConnection();
			
			manageConnection.startNewConnectionLocal(getApplicationName());
			resul += getImportEjbLocal().course(manageConnection.getConnLocal(),
					list,portal,operation);
								
			manageConnection.closeConnectionLocal();
			// resul already includes the categories count, so the limit applies to the combined
			// total: with 900 categories imported and a limit of 1000, the first course page that
			// adds 100 or more rows ends the loop.
			if(resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
				manageConnection.closeConnection();							
				break;
								
			}
		
		}
		
		
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		manageConnection.closeConnection();
		return resul;
	}
	
	
		/**
		 * Same flow, with syncDto supplying the portal and the remote rows, so only local
		 * connections are opened here.
		 */
		public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
			init();
			if(operation == 0){operation = 20;}
			long resul = 0;
			if(importDependence){
				resul += importDependence(manageConnection,syncDto,operation);
			}
			
			Long filtroOperacao = null;
			getProcessManage().startItem("course");
			if(operation == 20){filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());}
			else if(operation == 30) {filtroOperacao = facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());}
			
			Paginacao paginacao = new Paginacao();
			paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
		
					
			Long qregistro =facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
			
			paginacao.initDb(qregistro);
			for(int i=0;i<paginacao.getListDb().size();i++) {
				PaginarDTO p = paginacao.getListDb().get(i);
				List<GmoodleMdlCourse> list = facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
				
				manageConnection.startNewConnectionLocal(getApplicationName());
				resul += getImportEjbLocal().course(manageConnection.getConnLocal(),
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
	
	
	/**
	 * The categories importer gets this importer's config, EJBs and process manager, so its page
	 * size, update limit and progress tracking match. Its dbimport calls its own init, which sets
	 * the application name from TorrerexUtil regardless of the name passed in.
	 */
	private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception{
		
		
		MdlImportCourseCategories importCourseCategories = new MdlImportCourseCategories(getApplicationName()
				,this.getMdlImportConfig()
				,this.getImportEjbLocal()
				,this.getPortalEjbLocal()
				);
		importCourseCategories.setProcessManage(getProcessManage());
		return importCourseCategories.dbimport(manageConnection,portal,operation,true);
	}
	
	private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception{		
		
		 MdlImportCourseCategories importCourseCategories = new MdlImportCourseCategories(getApplicationName()
				,this.getMdlImportConfig()
				,this.getImportEjbLocal()
				,this.getPortalEjbLocal()
				);
		importCourseCategories.setProcessManage(getProcessManage());
		return importCourseCategories.dbimport(manageConnection,syncDto,operation,true);
	}
	

	/**
	 * Looks the facade up on first use. If init throws, an IllegalStateException carrying the cause is thrown.
	 */
	public GmoodleMdlCourseFacadeLocal getFacadeEJbLocal() {
		if(facadeEJbLocal == null) {
			try {
				init();
			} catch (Exception e) {
				throw new IllegalStateException("GmoodleMdlCourseFacade lookup failed", e);
			}
		}
		return facadeEJbLocal;
	}

	/**
	 * Any dbimport call replaces this value with a fresh lookup through init.
	 */
	public void setFacadeEJbLocal(GmoodleMdlCourseFacadeLocal facadeEJbLocal) {
		this.facadeEJbLocal = facadeEJbLocal;
	}

	
	
	
	
}
