/*
 * Imports Moodle forum rows for a portal into the local database. The remote side is read either
 * through a JDBC statement held by ManageConnection or through an HTTP sync DTO. Each dbimport
 * call first looks up its facade in init() and can run the course import as a dependency. It then
 * reads a filter value from local data, counts the matching remote rows, and fetches and writes
 * them page by page. It stops early once the running total reaches the configured update cap. The
 * total, dependency rows included, is stored on the shared process manager item named forum and
 * returned.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportForum extends MdlImportGeneral {

    /**
     * Forum facade found through JNDI in init(). Each dbimport call runs init() first, so a value
     * stored here through the setter is replaced when an import starts.
     */
    public GmoodleMdlForumFacadeLocal facadeEJbLocal;

    public MdlImportForum() {
    }

    /**
     * Takes the caller's application name, paging config and import and portal facades; this is
     * how the discussions importer builds this one as its dependency.
     */
    public MdlImportForum(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);
    }

    @Override
    public void init() throws Exception {
        setApplicationName(TorrerexUtil.getApplicationName());
        // Looks up the local forum facade by module prefix, bean name and interface name for the
        // current server version. The cast throws ClassCastException if the bound object is of
        // another type.
        facadeEJbLocal = (GmoodleMdlForumFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlForumFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal");
    }

    @Override
    public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation, boolean importDependence) throws Exception {
        // Repeats the lookup on every call, so the facade used is always a fresh one and not
        // whatever was set before.
        this.init();
        if (operation == 0) {
            operation = 20;//como operação principal, o sistema colocad update como padrão
        }

        long resul = 0;

        // Dependency rows are added to resul before the forum loop starts, so they count toward
        // both the returned total and the update cap checked below.
        if (importDependence) {
            resul += this.importDependence(manageConnection, portal, operation);
        }

        //----------inicio do import da tabela forum----------//
        Long filtroOperacao = null;
        getProcessManage().startItem("forum");

        // Operation 20 filters remote rows by the highest Moodle id already stored for this
        // portal, and 30 filters by the latest time-modified value. Any other operation leaves the
        // filter null, and null is passed to the count and fetch queries.
        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        } else if (operation == 30) {
            filtroOperacao = facadeEJbLocal.getLastTimemodified(portal.getId());
        }

        Paginacao paginacao = new Paginacao();
        // Page size comes from the config. initDb below turns the remote row count into the list
        // of pages, and each page's X and Y values are passed to its fetch.
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());

        // This connection serves only the count query. Each page then calls startConnection again
        // for its own fetch and closes it right after.
        manageConnection.startNewConnection(portal);
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao);
        paginacao.initDb(qregistro);
        PaginarDTO p;
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            p = paginacao.getListDb().get(i);

            manageConnection.startConnection(portal);
            List<GmoodleMdlForum> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao, p.getX(), p.getY());
            manageConnection.closeConnection();

            //conexao para fazer update localmente
            manageConnection.startNewConnectionLocal(getApplicationName());
            // Each page is written through a new local connection that is closed before the next
            // page starts. The count returned by the import facade is added to the total.
            resul += getImportEjbLocal().forum(manageConnection.getConnLocal(), list, portal, operation);
            manageConnection.closeConnectionLocal();

            // Example: with a cap of 5000 and pages that add 2000 each, resul is 6000 after the
            // third page. The check passes and the remaining pages are skipped.
            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                manageConnection.closeConnection();
                break;
            }
        }
        manageConnection.closeConnection();

        // The item started as forum receives the total, dependency rows included, before it is
        // ended.
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        //----------fim do import da tabela forum----------//
        return resul;
    }

    /**
     * Follows the same steps as the JDBC overload, but the count and the fetch go through the sync
     * DTO and use its portal. No remote connection is opened; only the local write connection is
     * used for each page.
     */
    @Override
    public long dbimport(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation, boolean importDependence) throws Exception {
        this.init();
        if (operation == 0) {
            operation = 20;//como opereção principal, o sistema colocad update como padrão
        }

        long resul = 0;

        if (importDependence) {
            resul += this.importDependence(manageConnection, syncDto, operation);
        }

        Long filtroOperacao = null;
        getProcessManage().startItem("forum");

        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        } else if (operation == 30) {
            filtroOperacao = facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());
        }

        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());

       
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(syncDto, operation, filtroOperacao);
        paginacao.initDb(qregistro);
        PaginarDTO p;
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            p = paginacao.getListDb().get(i);

            List<GmoodleMdlForum> list = facadeEJbLocal.findRemoteForImport(syncDto, operation, filtroOperacao, p.getX(), p.getY());

            //conexao para fazer update localmente
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul += getImportEjbLocal().forum(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
            manageConnection.closeConnectionLocal();

            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                break;
            }
        }
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        //----------fim do import da tabela forum----------//
        return resul;
    }

    private long importDependence(ManageConnection manageConnection, GmoodlePortal portal, int operation) throws Exception {
        long result = 0;
        // Builds the course importer from this importer's settings and shares the same process
        // manager, so its progress items go to the same process. importDependence true is passed
        // on to it.
        MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importCourse.setProcessManage(getProcessManage());
        result += importCourse.dbimport(manageConnection, portal, operation, true);

        return result;
    }

    private long importDependence(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation) throws Exception {
        long result = 0;
        MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importCourse.setProcessManage(getProcessManage());
        result += importCourse.dbimport(manageConnection, syncDto, operation, true);

        return result;
    }

    /**
     * Runs init() lazily on first access. If the lookup throws, the stack trace is printed and
     * null is returned.
     */
    public GmoodleMdlForumFacadeLocal getFacadeEJbLocal() {
        if (facadeEJbLocal == null) {
            try {
                this.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlForumFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

}
