/*
 * Copies a Moodle portal's grade items into the local database page by page, reading over a remote
 * connection held by ManageConnection or through a GMoodleHttpSyncDTO. Each dbimport looks up the
 * facade, optionally imports courses and scales first, then counts the remote items, pages them
 * and passes each page to the import facade's gradeItems over its own local connection. The total
 * returned includes the dependency rows and stops growing at the first page that reaches the
 * configured update cap.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportGradeItems extends MdlImportGeneral {


    /**
     * Reassigned by init at the start of each dbimport, so a value given to setFacadeEJbLocal
     * lasts only until the next import.
     */
    public GmoodleMdlGradeItemsFacadeLocal facadeEJbLocal;

    public MdlImportGradeItems() {
        super();
    }

    public MdlImportGradeItems(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);

    }

    /**
     * Runs at the start of every dbimport. The application name from TorrerexUtil replaces the one
     * given to the constructor.
     */
    public void init() throws Exception {
        this.setApplicationName(TorrerexUtil.getApplicationName());
        facadeEJbLocal = (GmoodleMdlGradeItemsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName,
                "torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal");
    }

    /**
     * Operation 0 becomes 20, and 30 becomes 10 before anything else runs, so on this overload the
     * dependency importers, the remote queries and gradeItems all receive 10 in place of 30.
     */
    public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation, boolean importDependence) throws Exception {
        init();
        if (operation == 0) {
            operation = 20;
        }
        
        if (operation == 30) {
            operation = 10;
        }

        long resul = 0;

        if (importDependence) {
            resul = resul + this.importDependence(manageConnection, portal, operation);
        }

        Long filtroOperacao = null;

        this.getProcessManage().startItem("grade_items");

        // With operation 20 the remote queries start after the highest local Moodle id of this
        // portal; with 10, as left by the mapping above, the filter stays null.
        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        } else if (operation == 30) {
            filtroOperacao = facadeEJbLocal.getLastTimemodified(portal.getId());
        }

        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        // A new remote connection serves the count query; each page then reopens it, fetches and
        // closes it before the local write.
        manageConnection.startNewConnection(portal);

        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao);
        paginacao.initDb(qregistro);
        
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p = paginacao.getListDb().get(i);
            
            manageConnection.startConnection(portal);
            List<GmoodleMdlGradeItems> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao, p.getX(), p.getY());
            manageConnection.closeConnection();
        
            // Each page gets its own local connection, closed right after gradeItems returns.
            manageConnection.startNewConnectionLocal(getApplicationName());

            resul = resul + getImportEjbLocal().gradeItems(manageConnection.getConnLocal(), list, portal, operation);
            manageConnection.closeConnectionLocal();

            // Checked after the page is written, with dependency rows counted in resul, so the
            // total can pass the cap by what the last page added.
            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                manageConnection.closeConnection();
                break;
            }

        }

        // Runs whether the loop finished or stopped on the cap.
        manageConnection.closeConnection();

        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);

        return resul;
    }

    /**
     * Unlike the portal overload, operation 30 is kept here, so dependencies receive 30 and the
     * filter comes from the latest local timemodified instead of the highest id. Remote reads go
     * through the sync DTO; ManageConnection supplies only the local connection of each page.
     */
    public long dbimport(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation, boolean importDependence) throws Exception {
        init();
        if (operation == 0) {
            operation = 20;
        }

        long resul = 0;

        if (importDependence) {
            resul = resul + this.importDependence(manageConnection, syncDto, operation);
        }

        Long filtroOperacao = null;

        this.getProcessManage().startItem("grade_items");

        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        } else if (operation == 30) {
            filtroOperacao = facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());
        }

        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());

        // No remote connection is opened; the count and the page fetches take the DTO directly.
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(syncDto, operation, filtroOperacao);
        paginacao.initDb(qregistro);
        
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p = paginacao.getListDb().get(i);

            List<GmoodleMdlGradeItems> list = facadeEJbLocal.findRemoteForImport(syncDto, operation, filtroOperacao, p.getX(), p.getY());

            manageConnection.startNewConnectionLocal(getApplicationName());

            resul = resul + getImportEjbLocal().gradeItems(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
            manageConnection.closeConnectionLocal();

            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                break;
            }

        }

        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);

        return resul;
    }

    /**
     * Imports courses, then scales, each sharing the process manager and called with
     * importDependence false; their counts are summed and returned.
     */
    private long importDependence(ManageConnection manageConnection, GmoodlePortal portal, int operation) throws Exception {
        long result = 0;

        MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importCourse.setProcessManage(getProcessManage());
        result = result + importCourse.dbimport(manageConnection, portal, operation, false);

        MdlImportScale importScale = new MdlImportScale(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importScale.setProcessManage(getProcessManage());
        result = result + importScale.dbimport(manageConnection, portal, operation, false);

        return result;
    }
    
    /**
     * Same two importers, in the same order, reading through the sync DTO.
     */
    private long importDependence(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation) throws Exception {
        long result = 0;

        MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importCourse.setProcessManage(getProcessManage());
        result = result + importCourse.dbimport(manageConnection, syncDto, operation, false);

        MdlImportScale importScale = new MdlImportScale(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importScale.setProcessManage(getProcessManage());
        result = result + importScale.dbimport(manageConnection, syncDto, operation, false);

        return result;
    }

    /**
     * @return the facadeEJbLocal
     */
    public GmoodleMdlGradeItemsFacadeLocal getFacadeEJbLocal() {
        // Looks up the facade lazily when init has not run. A lookup failure is rethrown as an
        // unchecked exception.
        if(facadeEJbLocal == null){
            try {
                init();
            } catch (Exception e) {
                throw new IllegalStateException("GmoodleMdlGradeItemsFacade lookup failed", e);
            }
        }
        return facadeEJbLocal;
    }

    /**
     * @param facadeEJbLocal the facadeEJbLocal to set
     */
    public void setFacadeEJbLocal(GmoodleMdlGradeItemsFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

}
