/*
 * Imports Moodle forum post rows for a portal into the local database. The remote side is read
 * either through a JDBC statement held by ManageConnection or through an HTTP sync DTO. With
 * importDependence set, it first runs the discussions import, which runs the user and forum
 * imports, and the forum import runs the course import. One call can therefore walk the whole
 * chain under a single process manager. It then counts remote rows past a locally read filter and
 * fetches and writes them page by page. It stops when the pages run out or the running total,
 * dependency rows included, reaches the update cap.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportForumPosts extends MdlImportGeneral {

    /**
     * Posts facade looked up in init(). It is replaced on every dbimport call, so a value set
     * through the setter is not kept.
     */
    public GmoodleMdlForumPostsFacadeLocal facadeEJbLocal;

    public MdlImportForumPosts() {
    }

    /**
     * Takes a caller's application name, paging config and import and portal facades, the same way
     * the other importers here build their dependencies.
     */
    public MdlImportForumPosts(String applicationName, MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName, mdlImportConfig, importEjbLocal, portalEjbLocal);
    }

    @Override
    public void init() throws Exception {

        setApplicationName(TorrerexUtil.getApplicationName());
        // Looks up the posts facade through JNDI for the current server version and casts it to
        // the local interface.
        facadeEJbLocal = (GmoodleMdlForumPostsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlForumPostsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal");
    }

    @Override
    public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation, boolean importDependence) throws Exception {
        this.init();
        if (operation == 0) {
            operation = 20;//como operação principal, o sistema colocad update como padrão
        }

        long resul = 0;

        // Rows from the whole dependency chain are added to resul before the posts loop begins.
        if (importDependence) {
            resul += this.importDependence(manageConnection, portal, operation);
        }

        //----------inicio do import da tabela forum_posts----------//
        Long filtroOperacao = null;
        // Starts after the dependency imports have started and ended their own items on the shared
        // process manager.
        getProcessManage().startItem("forum_posts");

        // 20 filters by the highest stored Moodle id and 30 by the last time-modified value for
        // this portal. Any other operation passes a null filter.
        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        } else if (operation == 30) {
            filtroOperacao = facadeEJbLocal.getLastTimemodified(portal.getId());
        }

        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());

        // This remote connection serves the count. Each page below opens its own connection for
        // the fetch.
        manageConnection.startNewConnection(portal);
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao);
        paginacao.initDb(qregistro);
        PaginarDTO p;
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            p = paginacao.getListDb().get(i);

            manageConnection.startConnection(portal);
            List<GmoodleMdlForumPosts> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao, p.getX(), p.getY());
            // The remote connection is closed as soon as the page has been fetched, before the
            // local write begins.
            manageConnection.closeConnection();

            //conexao para fazer update localmente
            manageConnection.startNewConnectionLocal(getApplicationName());
            // Each page gets a new local connection for the write, closed before the next page.
            // The facade's returned count is added to the total.
            resul += getImportEjbLocal().forumPosts(manageConnection.getConnLocal(), list, portal, operation);
            manageConnection.closeConnectionLocal();

            // Example: if users, forums, courses and discussions together added 4000 and the cap
            // is 4000, any post page count makes resul at least 4000. The loop stops after the
            // first page of posts.
            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                manageConnection.closeConnection();
                break;
            }
        }
        manageConnection.closeConnection();

        // The total stored on the forum_posts item covers the posts and every dependency import
        // run from here.
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        //----------fim do import da tabela forum_posts----------//
        return resul;
    }

    /**
     * Same steps as the JDBC overload, but the count and the fetch use the sync DTO and its
     * portal. Only the local write connection is opened and closed for each page.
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
        getProcessManage().startItem("forum_posts");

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

            List<GmoodleMdlForumPosts> list = facadeEJbLocal.findRemoteForImport(syncDto, operation, filtroOperacao, p.getX(), p.getY());

            //conexao para fazer update localmente
            manageConnection.startNewConnectionLocal(getApplicationName());
            // Writes the page locally through a connection that is closed before the cap check.
            resul += getImportEjbLocal().forumPosts(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
            manageConnection.closeConnectionLocal();

            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                break;
            }
        }
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        //----------fim do import da tabela forum_posts----------//
        return resul;
    }

    private long importDependence(ManageConnection manageConnection, GmoodlePortal portal, int operation) throws Exception {
        long result = 0;
        // Discussions are imported with importDependence true, which brings in users, forums and
        // courses before any posts are read.
        MdlImportForumDiscussions importForumDiscussions = new MdlImportForumDiscussions(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importForumDiscussions.setProcessManage(getProcessManage());
        result += importForumDiscussions.dbimport(manageConnection, portal, operation, true);
        return result;
    }

    private long importDependence(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto, int operation) throws Exception {
        long result = 0;
        MdlImportForumDiscussions importForumDiscussions = new MdlImportForumDiscussions(getApplicationName(), getMdlImportConfig(), getImportEjbLocal(), getPortalEjbLocal());
        importForumDiscussions.setProcessManage(getProcessManage());
        result += importForumDiscussions.dbimport(manageConnection, syncDto, operation, true);
        return result;
    }

    /**
     * Runs init() lazily when the facade is null. If the lookup fails, it prints the stack trace
     * and returns null.
     */
    public GmoodleMdlForumPostsFacadeLocal getFacadeEJbLocal() {
        if (facadeEJbLocal == null) {
            try {
                this.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlForumPostsFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

}
