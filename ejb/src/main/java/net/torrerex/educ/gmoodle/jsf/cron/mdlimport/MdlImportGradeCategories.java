/*
 * Imports grade category rows from a Moodle portal into the local database, page by page. Both
 * dbimport forms first look up the grade categories facade through init and can run the course
 * import as a dependency. They then pick an operation filter, count the remote rows, split the
 * count into pages, and for each page fetch the remote rows and hand them to the import facade
 * over a fresh local connection. After each page the running total, including dependency rows, is
 * checked against the configured update cap, and the final count is recorded on the shared process
 * manager item.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeCategoriesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportGradeCategories extends MdlImportGeneral {
	/**
	 * Filled by init through a JNDI lookup, which every dbimport call repeats.
	 */
	public GmoodleMdlGradeCategoriesFacadeLocal facadeEJbLocal;

	public MdlImportGradeCategories() {

	}

	public MdlImportGradeCategories(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
		super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);
	}

	public void init() throws Exception {
		setApplicationName(TorrerexUtil.getApplicationName());
		// Uses the base class's connection factory, which is created on its first call.
		facadeEJbLocal = (GmoodleMdlGradeCategoriesFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlGradeCategoriesFacade", GmoodleMdlGradeCategoriesFacadeLocal.class.getName());

	}

	public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation, boolean importDependence) throws Exception {
		init();
		// Operation codes are remapped before use: 0 becomes 20 and 30 becomes 10, so a call with
		// 30 proceeds as 10.
		if (operation == 0) {
			operation = 20;
		}
		if (operation == 30) {
			operation = 10;
		}
		long resul = 0;

		// The course import returns before this item is started, so its rows count toward resul
		// and toward the cap check below.
		if (importDependence) {
			resul = resul + importDependence(manageConnection, portal, operation);
		}

		Long filtroOperacao = null;
		getProcessManage().startItem("grade_categories");
		// With 20 the filter is the highest mdl id already stored for this portal; with 30 it is
		// the last timemodified; any other code leaves it null.
		if (operation == 20) {
			filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
		} else if (operation == 30) {
			filtroOperacao = facadeEJbLocal.getLastTimemodified(portal.getId());
		}

		Paginacao paginacao = new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());

		// The count uses a new remote connection; each page then reopens it with startConnection
		// and closes it before the local write.
		manageConnection.startNewConnection(portal);
		Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao);
		// initDb splits the row count into page ranges of the configured size, and each
		// PaginarDTO's X and Y are passed as the fetch bounds.
		paginacao.initDb(qregistro);

		for (int i = 0; i < paginacao.getListDb().size(); i++) {

			PaginarDTO p = paginacao.getListDb().get(i);
			manageConnection.startConnection(portal);
			List<GmoodleMdlGradeCategories> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao, p.getX(), p.getY());
			manageConnection.closeConnection();

			manageConnection.startNewConnectionLocal(getApplicationName());
			resul = resul + getImportEjbLocal().gradeCategories(manageConnection.getConnLocal(), list, portal, operation);
			manageConnection.closeConnectionLocal();

			// Example: with a cap of 1000, 600 dependency rows and pages of 500 rows, resul is
			// 1100 after the first page, so the loop stops and the remaining pages are not
			// fetched.
			if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
				manageConnection.closeConnection();
				break;
			}

		}

		manageConnection.closeConnection();
		// getProcessManage must be non-null here; the item started above receives the total,
		// dependency rows included.
		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;
	}

	/**
	 * Same flow over an HTTP sync DTO: the facade reads remote rows through syncDto, so only the
	 * local connection is opened and closed per page, and 30 is not remapped here.
	 */
	public long dbimport(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation, boolean importDependence) throws Exception {
		init();
		if (operation == 0) {
			operation = 20;
		}
		long resul = 0;
		if (importDependence) {
			resul = resul + importDependence(manageConnection, syncDto, operation);
		}

		Long filtroOperacao = null;
		getProcessManage().startItem("grade_categories");
		if (operation == 20) {
			filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
		} else if (operation == 30) {
			filtroOperacao = facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());
		}

		Paginacao paginacao = new Paginacao();
		paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
		Long qregistro = facadeEJbLocal.findCountRemoteForImport(syncDto, operation, filtroOperacao);
		paginacao.initDb(qregistro);

		for (int i = 0; i < paginacao.getListDb().size(); i++) {

			PaginarDTO p = paginacao.getListDb().get(i);
			List<GmoodleMdlGradeCategories> list = facadeEJbLocal.findRemoteForImport(syncDto, operation, filtroOperacao, p.getX(), p.getY());

			manageConnection.startNewConnectionLocal(getApplicationName());
			resul = resul + getImportEjbLocal().gradeCategories(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
			manageConnection.closeConnectionLocal();

			if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
				break;
			}

		}

		getProcessManage().getItem().setCountResult(resul);
		getProcessManage().endItem(null);
		return resul;
	}

	/**
	 * Passes false for importDependence so the course import does not pull in its own
	 * dependencies; it shares this process manager and connection holder.
	 */
	private long importDependence(ManageConnection manageConnection, GmoodlePortal portal, int operation) throws Exception {
		long result = 0;
		{
			MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
			importCourse.setProcessManage(getProcessManage());
			result = result + importCourse.dbimport(manageConnection, portal, operation, false);
		}
		return result;
	}

	private long importDependence(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation) throws Exception {
		long result = 0;
		{
			MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
			importCourse.setProcessManage(getProcessManage());
			result = result + importCourse.dbimport(manageConnection, syncDto, operation, false);
		}
		return result;
	}

	public GmoodleMdlGradeCategoriesFacadeLocal getFacadeEJbLocal() {
		// Looks up the facade on demand; a lookup failure is printed and null is returned.
		if (facadeEJbLocal == null) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return facadeEJbLocal;
	}

	public void setFacadeEJbLocal(GmoodleMdlGradeCategoriesFacadeLocal facadeEJbLocal) {
		this.facadeEJbLocal = facadeEJbLocal;
	}

}
