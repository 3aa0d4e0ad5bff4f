/*
 * Imports Moodle forum discussion rows for a portal into the local database. The remote side is
 * read either through a JDBC statement from ManageConnection or through an HTTP sync DTO. When
 * asked, it first runs the user import and then the forum import, which pulls in courses itself.
 * All of them share one process manager and add their counts to this one. Next it reads a filter
 * value from local data and counts the matching remote rows. It then fetches and writes them page
 * by page, each connection closed even on failure, until the pages run out or the update cap is
 * reached.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportForumDiscussions  extends MdlImportGeneral {

    /**
     * Discussions facade looked up in init(). Every dbimport call repeats the lookup, so a facade
     * stored through the setter does not survive into an import.
     */
    public GmoodleMdlForumDiscussionsFacadeLocal facadeEJbLocal;

    public MdlImportForumDiscussions() {
    }

    /**
     * This constructor is used by MdlImportForumPosts to create this importer with its own
     * application name, paging config and facades.
     */
    public MdlImportForumDiscussions(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);
    }

    @Override
    public void init() throws Exception {
        setApplicationName(TorrerexUtil.getApplicationName());
        // JNDI lookup of the discussions facade for the current server version. The cast fails if
        // a different type is bound under that name.
        facadeEJbLocal = (GmoodleMdlForumDiscussionsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlForumDiscussionsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal");
    }

    @Override
    public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation, boolean importDependence) throws Exception {
        this.init();
        if (operation == 0) {
            operation = 20;//como operação principal, o sistema colocad update como padrão
        }

        long resul = 0;

        // Counts from the user and forum imports are added here, so they are part of the returned
        // total and also count toward the update cap.
        if (importDependence) {
            resul += this.importDependence(manageConnection, portal, operation);
        }

        //----------inicio do import da tabela forum_discussions----------//
        Long filtroOperacao = null;
        // The item starts only after the dependency imports return, so their own startItem/endItem
        // pairs on the shared process manager finish first.
        getProcessManage().startItem("forum_discussions");

        // 20 uses the highest stored Moodle id and 30 uses the last time-modified value for this
        // portal. Other operations leave the filter null for both remote queries.
        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        } else if (operation == 30) {
            filtroOperacao = facadeEJbLocal.getLastTimemodified(portal.getId());
        }

        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());

        // Opens the remote connection for the count query. The page loop reopens it with
        // startConnection before each fetch.
        manageConnection.startNewConnection(portal);
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao);
        paginacao.initDb(qregistro);
        PaginarDTO p;
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            p = paginacao.getListDb().get(i);

            manageConnection.startConnection(portal);
            List<GmoodleMdlForumDiscussions> list;
            // The finally block closes the remote connection whether or not the fetch throws, so a
            // failing page does not leave it open.
            try {
                list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao, p.getX(), p.getY());
            } finally {
                manageConnection.closeConnection();
            }

            //conexao para fazer update localmente
            manageConnection.startNewConnectionLocal(getApplicationName());
            // The local connection is closed in the same way even when the import facade throws.
            // The exception still leaves dbimport after the close.
            try {
                resul += getImportEjbLocal().forumDiscussions(manageConnection.getConnLocal(), list, portal, operation);
            } finally {
                manageConnection.closeConnectionLocal();
            }

            // Example: with a cap of 3000, dependency imports totalling 1200 and 1000 rows per
            // page, resul is 2200 after page one and 3200 after page two. The loop stops after
            // page two.
            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                manageConnection.closeConnection();
                break;
            }
        }
        manageConnection.closeConnection();

        // The total stored on the forum_discussions item includes the user and forum rows added
        // earlier.
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        //----------fim do import da tabela forum_discussions----------//
        return resul;
    }

    /**
     * HTTP variant: the count and the fetch go through the sync DTO and use its portal. No remote
     * JDBC connection is involved, so only the local connection is managed per page.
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
        getProcessManage().startItem("forum_discussions");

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

            List<GmoodleMdlForumDiscussions> list = facadeEJbLocal.findRemoteForImport(syncDto, operation, filtroOperacao, p.getX(), p.getY());

            //conexao para fazer update localmente
            manageConnection.startNewConnectionLocal(getApplicationName());
            // The local connection is closed even if the import throws, as in the JDBC overload.
            try {
                resul += getImportEjbLocal().forumDiscussions(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
            } finally {
                manageConnection.closeConnectionLocal();
            }

            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                break;
            }
        }
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        //----------fim do import da tabela forum_discussions----------//
        return resul;
    }

    private long importDependence(ManageConnection manageConnection, GmoodlePortal portal, int operation) throws Exception {
        long result = 0;
        // Users are imported before forums. The forum importer gets importDependence true, so it
        // runs the course import before its own rows.
        MdlImportUser importUser = new MdlImportUser(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importUser.setProcessManage(getProcessManage());
        result += importUser.dbimport(manageConnection, portal, operation, true);

        MdlImportForum importForum = new MdlImportForum(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importForum.setProcessManage(getProcessManage());
        result += importForum.dbimport(manageConnection, portal, operation, true);

        return result;
    }

    private long importDependence(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation) throws Exception {
        long result = 0;
        MdlImportUser importUser = new MdlImportUser(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importUser.setProcessManage(getProcessManage());
        result += importUser.dbimport(manageConnection, syncDto, operation, true);

        MdlImportForum importForum = new MdlImportForum(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importForum.setProcessManage(getProcessManage());
        result += importForum.dbimport(manageConnection, syncDto, operation, true);

        return result;
    }

    /**
     * Runs init() lazily when the facade is still null. A lookup failure is printed and null is
     * returned.
     */
    public GmoodleMdlForumDiscussionsFacadeLocal getFacadeEJbLocal() {
        if (facadeEJbLocal == null) {
            try {
                this.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlForumDiscussionsFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

}
