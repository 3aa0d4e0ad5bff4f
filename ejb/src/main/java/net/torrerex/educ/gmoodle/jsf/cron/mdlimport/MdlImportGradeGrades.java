/*
 * Copies grade rows of one Moodle portal into the local database page by page, reading either over
 * a remote connection held by ManageConnection or through a GMoodleHttpSyncDTO; the two dbimport
 * overloads follow the same steps. Each run looks up its facades, optionally imports users, grade
 * items, grade letters and config first, then counts the remote rows, splits them into pages and
 * passes each page to the import facade's gradeGrades. Portals whose version orders before 1.9 are
 * read once per grade-item module. The returned total includes dependency rows and stops growing
 * at the first page that reaches the configured update cap.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;
import net.torrerex.util.Param;

public class MdlImportGradeGrades extends MdlImportGeneral {

    /**
     * Both facades are reassigned by init, which each dbimport calls first, so a value set through
     * setFacadeEJbLocal or these public fields is replaced on the next import.
     */
    public GmoodleMdlGradeGradesFacadeLocal facadeEJbLocal;
    /**
     * Read only on the pre-1.9 path, to list the portal's grade items and find which modules to
     * import.
     */
    public GmoodleMdlGradeItemsFacadeLocal gradeItemEJbLocal;

    public MdlImportGradeGrades() {
        super();
    }

    public MdlImportGradeGrades(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);

    }

    /**
     * Looks up both facades by JNDI on every call. The application name is reset from TorrerexUtil
     * here, replacing whatever name the constructor received.
     */
    public void init() throws Exception {
        this.setApplicationName(TorrerexUtil.getApplicationName());

        facadeEJbLocal = (GmoodleMdlGradeGradesFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName,
                "torrerex-gmoodle-ejb/", "GmoodleMdlGradeGradesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeGradesFacadeLocal");
        gradeItemEJbLocal = (GmoodleMdlGradeItemsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName,
                "torrerex-gmoodle-ejb/", "GmoodleMdlGradeItemsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeItemsFacadeLocal");
    }

    /**
     * Returns the rows counted by the import facade plus, when importDependence is true, those of
     * the dependency importers. An operation of 0 is treated as 20, and 20 makes the remote
     * queries start from the highest local Moodle id found by getMaxMdlId; other values leave that
     * filter null.
     */
    public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation, boolean importDependence) throws Exception {
        init();
        if (operation == 0) {
            operation = 20;
        }

        long resul = 0;

        if (importDependence) {
            // Dependencies run before the version check and before this importer opens its own
            // process item, and their count seeds resul, so they use up part of the update cap:
            // with a cap of 1000 and 1200 dependency rows, one page of grades is still imported
            // before the check after it stops the loop.
            resul = resul + this.importDependence(manageConnection, portal, operation);
        }

        Long filtroOperacao = null;

        // Versions are compared by their order in ChaveTree, so this branch takes every portal
        // version ordered below 1.9.
        if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.9")) {
            // Operation 30 imports no grades on these portals; any dependencies have already been
            // imported by now, and 0 is returned without their count and without opening a process
            // item.
            if (operation == 30) {
                return 0;
            }

            this.getProcessManage().startItem("grade_grades");

            // Keyed by module name, so many grade items of the same module yield one entry; only
            // the keys are read afterwards, so which item id ends up stored does not affect the
            // import.
            Map<String, Long> mmodulo = new HashMap<String, Long>();
            GmoodleMdlGradeItemsDTOP dtopitem = new GmoodleMdlGradeItemsDTOP();
            dtopitem.setIdPortal(portal.getId());
            List<GmoodleMdlGradeItems> listItem = gradeItemEJbLocal.search(dtopitem);

            if (listItem != null) {
                for (int w = 0; w < listItem.size(); w++) {
                    GmoodleMdlGradeItems o = listItem.get(w);
                    String modulo = o.getItemmodule();
                    // Only assignment, forum and quiz items are kept; grades of other modules, or
                    // of items with no module, are not imported on this path.
                    if (modulo != null && (modulo.equals("assignment") || modulo.equals("forum") || modulo.equals("quiz"))) {
                        mmodulo.put(o.getItemmodule(), o.getIdItem());
                    }
                }
            }

            // The module names become a list, and each module is imported on its own, with its own
            // count, page list and, for operation 20, its own starting id.
            List lmodulo = Param.converterKeyMapParaList(mmodulo);
            if (lmodulo != null) {
                for (int w = 0; w < lmodulo.size(); w++) {
                    String modulo = (String) lmodulo.get(w);

                    if (operation == 20) {
                        // Recomputed per module, since the highest local id differs between
                        // modules; for other operations the filter stays null.
                        filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId(), modulo);
                    }

                    Paginacao paginacao = new Paginacao();
                    paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
                    // A fresh remote connection serves the count query of each module; each page
                    // below reopens it with startConnection before fetching.
                    manageConnection.startNewConnection(portal);

                    Long qregistro = facadeEJbLocal.findCountRemoteForImportVersionDown9(manageConnection.getStm(), portal, operation, filtroOperacao, modulo);
                    // initDb builds the page list from the row count and the page size set just
                    // above; the X and Y of each entry are handed to the remote fetch.
                    paginacao.initDb(qregistro);

                    for (int i = 0; i < paginacao.getListDb().size(); i++) {
                        PaginarDTO p = paginacao.getListDb().get(i);

                        manageConnection.startConnection(portal);
                        List<GmoodleMdlGradeGrades> list = facadeEJbLocal.findRemoteForImportVersionDown9(manageConnection.getStm(), portal, operation, filtroOperacao, modulo, p.getX(), p.getY());
                        manageConnection.closeConnection();
                        //Finish the transaction of findRemoteForImportVersionDown9

                        manageConnection.startNewConnectionLocal(getApplicationName());
                        // Each page is written through its own local connection, opened just
                        // before and closed just after gradeGrades, so no local connection stays
                        // open across pages or modules.
                        resul = resul + getImportEjbLocal().gradeGrades(manageConnection.getConnLocal(), list, portal, operation);
                        manageConnection.closeConnectionLocal();
                        // resul adds up pages, modules and dependencies. With a cap of 1000 and
                        // 900 rows from dependencies, a first page of 200 brings it to 1100 and
                        // stops here. The break leaves the page loop, and the same check after
                        // it leaves the module loop, so no later module is imported.
                        if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                            manageConnection.closeConnection();
                            break;
                        }

                    }
                    if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                        break;
                    }

                }
            }
            // Closed once more after all modules, whether the loops ran to the end or stopped on
            // the cap.
            manageConnection.closeConnection();
            // The count stored on the process item is the same total returned, dependency rows
            // included.
            this.getProcessManage().getItem().setCountResult(resul);
            this.getProcessManage().endItem(null);
            return resul;
        }

        // Portals at version 1.9 or later are read in one pass over all grade rows, with no split
        // by module; for operation 20 the filter is the portal-wide highest id.
        this.getProcessManage().startItem("grade_grades");

        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        }

        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        manageConnection.startNewConnection(portal);

        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao);
        paginacao.initDb(qregistro);

        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p = paginacao.getListDb().get(i);

            manageConnection.startConnection(portal);
            // The remote connection is reopened for each page and closed again before the local
            // write, so within a page the remote and local connections are not open at the same
            // time.
            List<GmoodleMdlGradeGrades> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao, p.getX(), p.getY());
            manageConnection.closeConnection();
            //Finish the transaction of findRemoteForImport

            manageConnection.startNewConnectionLocal(getApplicationName());
            resul = resul + getImportEjbLocal().gradeGrades(manageConnection.getConnLocal(), list, portal, operation);
            manageConnection.closeConnectionLocal();
            // Same cap as on the old-portal path: checked after each page, so that page is
            // imported in full and the total may pass the cap by what it added.
            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                manageConnection.closeConnection();
                break;
            }

        }

        manageConnection.closeConnection();
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);

        return resul;
    }

    /**
     * Same steps as the portal overload, but all remote reads go through the sync DTO, so
     * ManageConnection is used only for the local connection of each page and is handed on to the
     * dependency importers.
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

        // The portal, and with it the version and id used below, comes from the sync DTO.
        if (ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("1.9")) {
            if (operation == 30) {
                return 0;
            }

            this.getProcessManage().startItem("grade_grades");

            Map<String, Long> mmodulo = new HashMap<String, Long>();
            GmoodleMdlGradeItemsDTOP dtopitem = new GmoodleMdlGradeItemsDTOP();
            dtopitem.setIdPortal(syncDto.getPortal().getId());
            List<GmoodleMdlGradeItems> listItem = gradeItemEJbLocal.search(dtopitem);

            if (listItem != null) {
                for (int w = 0; w < listItem.size(); w++) {
                    GmoodleMdlGradeItems o = listItem.get(w);
                    String modulo = o.getItemmodule();
                    if (modulo != null && (modulo.equals("assignment") || modulo.equals("forum") || modulo.equals("quiz"))) {
                        mmodulo.put(o.getItemmodule(), o.getIdItem());
                    }
                }
            }

            List lmodulo = Param.converterKeyMapParaList(mmodulo);
            if (lmodulo != null) {
                for (int w = 0; w < lmodulo.size(); w++) {
                    String modulo = (String) lmodulo.get(w);

                    if (operation == 20) {
                        filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId(), modulo);
                    }

                    Paginacao paginacao = new Paginacao();
                    paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());

                    // No remote connection is opened here; the count and the page fetches take the
                    // DTO directly.
                    Long qregistro = facadeEJbLocal.findCountRemoteForImportVersionDown9(syncDto, operation, filtroOperacao, modulo);
                    paginacao.initDb(qregistro);

                    for (int i = 0; i < paginacao.getListDb().size(); i++) {
                        PaginarDTO p = paginacao.getListDb().get(i);

                        List<GmoodleMdlGradeGrades> list = facadeEJbLocal.findRemoteForImportVersionDown9(syncDto, operation, filtroOperacao, modulo, p.getX(), p.getY());

                        manageConnection.startNewConnectionLocal(getApplicationName());
                        resul = resul + getImportEjbLocal().gradeGrades(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
                        manageConnection.closeConnectionLocal();
                        // Unlike the portal overload, there is no remote connection to close
                        // before leaving the loop.
                        if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                            break;
                        }

                    }
                    if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                        break;
                    }

                }
            }
            this.getProcessManage().getItem().setCountResult(resul);
            this.getProcessManage().endItem(null);
            return resul;
        }

        this.getProcessManage().startItem("grade_grades");

        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        }

        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());

        Long qregistro = facadeEJbLocal.findCountRemoteForImport(syncDto, operation, filtroOperacao);
        paginacao.initDb(qregistro);

        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p = paginacao.getListDb().get(i);

            List<GmoodleMdlGradeGrades> list = facadeEJbLocal.findRemoteForImport(syncDto, operation, filtroOperacao, p.getX(), p.getY());

            manageConnection.startNewConnectionLocal(getApplicationName());
            resul = resul + getImportEjbLocal().gradeGrades(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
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
     * Imports users, grade items, grade letters and config in that order, each importer built with
     * this one's application name, config and facades, sharing its process manager, and called
     * with importDependence true so each also runs its own dependency step. Their counts are
     * summed and returned.
     */
    private long importDependence(ManageConnection manageConnection, GmoodlePortal portal, int operation) throws Exception {
        long result = 0;

        MdlImportUser importUser = new MdlImportUser(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importUser.setProcessManage(getProcessManage());
        result = result + importUser.dbimport(manageConnection, portal, operation, true);

        MdlImportGradeItems importGradeItems = new MdlImportGradeItems(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importGradeItems.setProcessManage(getProcessManage());
        result = result + importGradeItems.dbimport(manageConnection, portal, operation, true);

        MdlImportGradeLetters importGradeLetters = new MdlImportGradeLetters(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importGradeLetters.setProcessManage(getProcessManage());
        result = result + importGradeLetters.dbimport(manageConnection, portal, operation, true);

        MdlImportConfig importConfig = new MdlImportConfig(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importConfig.setProcessManage(getProcessManage());
        result = result + importConfig.dbimport(manageConnection, portal, operation, true);

        return result;
    }

    /**
     * Same chain, in the same order, with the sync DTO handed to each importer.
     */
    private long importDependence(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation) throws Exception {
        long result = 0;

        MdlImportUser importUser = new MdlImportUser(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importUser.setProcessManage(getProcessManage());
        result = result + importUser.dbimport(manageConnection, syncDto, operation, true);

        MdlImportGradeItems importGradeItems = new MdlImportGradeItems(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importGradeItems.setProcessManage(getProcessManage());
        result = result + importGradeItems.dbimport(manageConnection, syncDto, operation, true);

        MdlImportGradeLetters importGradeLetters = new MdlImportGradeLetters(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importGradeLetters.setProcessManage(getProcessManage());
        result = result + importGradeLetters.dbimport(manageConnection, syncDto, operation, true);

        MdlImportConfig importConfig = new MdlImportConfig(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importConfig.setProcessManage(getProcessManage());
        result = result + importConfig.dbimport(manageConnection, syncDto, operation, true);

        return result;
    }
    
    

    /**
     * @return the facadeEJbLocal
     */
    public GmoodleMdlGradeGradesFacadeLocal getFacadeEJbLocal() {
        // If init has not run, the lookup happens here; on failure the stack trace is printed and
        // null is returned.
        if(facadeEJbLocal == null){
            try {
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return facadeEJbLocal;
    }

    /**
     * @param facadeEJbLocal the facadeEJbLocal to set
     */
    public void setFacadeEJbLocal(GmoodleMdlGradeGradesFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

}
