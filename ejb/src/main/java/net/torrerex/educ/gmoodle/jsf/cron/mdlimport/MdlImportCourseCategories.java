/*
 * Imports Moodle course categories for a portal into the local database and then recomputes the
 * local category tree. Each dbimport overload looks up the categories facade, opens a
 * course_category process item, chooses a filter from the operation and counts the remote rows. It
 * fetches the rows in pages, and the import EJB's courseCategories method writes each page over a
 * fresh local connection. When the count is positive, every local category of the portal is read
 * back and passed to CourseCategoryTree, and updateTree writes the map it produces.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.CourseCategoryTree;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportCourseCategories  extends MdlImportGeneral {

	public GmoodleMdlCourseCategoriesFacadeLocal facadeEJbLocal;
	
	public MdlImportCourseCategories() {	
		
	}
	
	public MdlImportCourseCategories(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig
			,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal
			) {
		super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
			
		
	}
	
	public void init() throws Exception {
		setApplicationName(TorrerexUtil.getApplicationName());
		facadeEJbLocal = (GmoodleMdlCourseCategoriesFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlCourseCategoriesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseCategoriesFacadeLocal");
	}
	
	/**
	 * Returns the total reported by courseCategories across the pages read. Operation 0 becomes
	 * 20, which filters by the highest stored Moodle id; 30 filters by the latest modification
	 * time; other values query with a null filter.
	 */
	public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
		init();
		long resul = 0;
		
		getProcessManage().startItem("course_category");
		Map<Long,Object[]> minfo = null;
		Long filtroOperacao = null;
		if(operation == 0){operation = 20;}
		if(operation == 20){filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());}
		else if(operation == 30) {filtroOperacao = facadeEJbLocal.getLastTimemodified(portal.getId());}
		
		
		Paginacao paginacao = new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
	
		
		// The count is taken on the connection opened here, while each page opens and closes its
		// own connection before the local write.
		manageConnection.startNewConnection(portal);
		Long qregistro =facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
		
		paginacao.initDb(qregistro);
		for(int i=0;i<paginacao.getListDb().size();i++) {
			PaginarDTO p = paginacao.getListDb().get(i);
			
			manageConnection.startConnection(portal);
			List<GmoodleMdlCourseCategories> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,p.getX(),p.getY());
			manageConnection.closeConnection();
			
			manageConnection.startNewConnectionLocal(getApplicationName());
			resul += getImportEjbLocal().courseCategories(manageConnection.getConnLocal(),
					list,portal,operation);
			
			manageConnection.closeConnectionLocal();
			// Checked after each whole page, so the total may exceed the limit by what the last
			// page imported.
			if(resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
				manageConnection.closeConnection();
				break;
			}
			
		}
		
		// rebuild the local category tree after new categories were imported
		if(qregistro > 0) {	
			
			// Runs whenever the remote count is positive, even if the loop stopped early at the
			// update limit. The tree is built from all local categories of the portal, so rows
			// imported in earlier runs are included.
			List listOrder = facadeEJbLocal.getAllLocal(portal.getId());
			CourseCategoryTree courseCategoryTree = new CourseCategoryTree(listOrder);
			minfo = courseCategoryTree.getMap();
			
			manageConnection.startNewConnectionLocal(getApplicationName());
			// The tree map is written on a new local connection, opened after every page's local
			// connection has been closed.
			facadeEJbLocal.updateTree(manageConnection.getConnLocal(),portal.getId(),minfo);		
			manageConnection.closeConnectionLocal();
		}
		
		
		// Closes the remote connection only after the tree update; the tree step itself does not
		// use it.
		manageConnection.closeConnection();
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;
	}
	
	
		/**
		 * Same flow as the portal overload, with syncDto supplying the portal id and the remote
		 * rows. Only local connections are opened, both per page and for the tree update.
		 */
		public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
			init();
			long resul = 0;
			
			getProcessManage().startItem("course_category");
			Map<Long,Object[]> minfo = null;
			Long filtroOperacao = null;
			if(operation == 0){operation = 20;}
			if(operation == 20){filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());}
			else if(operation == 30) {filtroOperacao = facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());}
			
			
			Paginacao paginacao = new Paginacao();
			paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
		
			Long qregistro =facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
			
			paginacao.initDb(qregistro);
			for(int i=0;i<paginacao.getListDb().size();i++) {
				PaginarDTO p = paginacao.getListDb().get(i);
				
				List<GmoodleMdlCourseCategories> list = facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
				
				manageConnection.startNewConnectionLocal(getApplicationName());
				resul += getImportEjbLocal().courseCategories(manageConnection.getConnLocal(),
						list,syncDto.getPortal(),operation);
				
				manageConnection.closeConnectionLocal();
				if(resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
					break;
				}
				
			}
			
			// rebuild the local category tree after new categories were imported
			if(qregistro > 0) {	
				
				// As in the portal overload, the rebuild depends on the remote count and reads
				// every local category of the portal.
				List listOrder = facadeEJbLocal.getAllLocal(syncDto.getPortal().getId());
				CourseCategoryTree courseCategoryTree = new CourseCategoryTree(listOrder);
				minfo = courseCategoryTree.getMap();
				
				manageConnection.startNewConnectionLocal(getApplicationName());
				facadeEJbLocal.updateTree(manageConnection.getConnLocal(),syncDto.getPortal().getId(),minfo);		
				manageConnection.closeConnectionLocal();
			}
			
			
			getProcessManage().getItem().setCountResult(resul);
			getProcessManage().endItem(null);
			return resul;
	}
	

	/**
	 * If init throws, the stack trace is printed and the field is returned unchanged, which is
	 * null unless a facade was set earlier.
	 */
	public GmoodleMdlCourseCategoriesFacadeLocal getFacadeEJbLocal() {
		if(facadeEJbLocal == null) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return facadeEJbLocal;
	}

	public void setFacadeEJbLocal(GmoodleMdlCourseCategoriesFacadeLocal facadeEJbLocal) {
		this.facadeEJbLocal = facadeEJbLocal;
	}

	
	
	
	
}
