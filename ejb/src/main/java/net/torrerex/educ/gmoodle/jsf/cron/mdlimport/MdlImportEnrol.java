/*
 * Copies enrol rows from a remote portal into the local database page by page, after optionally
 * importing courses first. Each dbimport resolves the facade through init, picks a filter from the
 * operation, counts the matching remote rows and lets Paginacao split that count into pages. Each
 * page is handed to the import facade's enrol on its own local connection, and the loop stops once
 * the running total reaches the configured update limit. One overload reads over a remote
 * connection held by ManageConnection, the other through the HTTP sync DTO. Both record the total
 * on the shared process manager item.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlEnrolFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportEnrol extends MdlImportGeneral {

    /**
     * Assigned by init at the start of every dbimport and lazily by the getter, so a value set
     * from outside is replaced on the next import.
     */
    public GmoodleMdlEnrolFacadeLocal facadeEJbLocal;

        public MdlImportEnrol(){}
	public MdlImportEnrol(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
            super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
        }

        /**
         * The JNDI lookup uses the application name and server version from TorrerexUtil and must
         * succeed before any facade call in dbimport.
         */
        public void init() throws Exception{
            setApplicationName(TorrerexUtil.getApplicationName());
            facadeEJbLocal = (GmoodleMdlEnrolFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlEnrolFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlEnrolFacadeLocal");
        }

        /**
         * Returns the rows reported by enrol, plus the course import's count when importDependence
         * is true. Unlike sections and modules, this table depends only on courses.
         */
        public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception{
            init();
            if(operation==0){operation=20;}
            long resul=0;

            if(importDependence){//importa a tabela que d√° dependencia a esta
                resul+=importDependence(manageConnection,portal,operation);
            }

            Long filtroOperacao = null;
            this.getProcessManage().startItem("enrol");

            // Operation 20 filters by the highest mdl id stored for the portal, and 30 by the
            // latest stored timemodified; any other value leaves the filter null. An operation
            // passed as 0 has already become 20, so it takes the mdl id branch.
            if(operation==20){
                filtroOperacao=facadeEJbLocal.getMaxMdlId(portal.getId());//pega o ultimo moodleID
            }else if(operation==30){
                filtroOperacao=facadeEJbLocal.getLastTimemodified(portal.getId());//pega o ultimo timemodified
            }

            // The page size comes from the configuration. initDb builds the PaginarDTO list from
            // the remote count, and each entry's X and Y values are passed to findRemoteForImport.
            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
            // This remote connection is opened for the count query. Each page opens its own remote
            // connection and closes it before the local write starts.
            manageConnection.startNewConnection(portal);
            Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
            paginacao.initDb(qregistro);

            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                manageConnection.startConnection(portal);
                List<GmoodleMdlEnrol> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal,operation,filtroOperacao,p.getX(),p.getY());
                manageConnection.closeConnection();
                // The local connection lasts for a single page, so each batch is written by enrol
                // on its own connection.
                manageConnection.startNewConnectionLocal(getApplicationName());
                resul+=getImportEjbLocal().enrol(manageConnection.getConnLocal(),list,portal,operation);
                manageConnection.closeConnectionLocal();
                // resul already holds the course rows, so the limit applies to the whole chain.
                // With a limit of 1000, 900 course rows and pages of 300, the loop stops after the
                // first enrol page.
                if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                    manageConnection.closeConnection();
                    break;
                }
            }
            // Runs after the loop as well, so the connection opened for the count is released when
            // the count is zero and there are no pages.
            manageConnection.closeConnection();
            this.getProcessManage().getItem().setCountResult(resul);
            this.getProcessManage().endItem(null);
            return resul;
        }

        /**
         * Mirrors the portal overload, including the operation 20 and 30 filters, but the count
         * and the pages are read through the sync DTO. The portal is taken from the DTO, and only
         * the local connection is opened, once per page.
         */
        public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception{
            init();
            if(operation==0){operation=20;}
            long resul=0;

            if(importDependence){//importa a tabela que d√° dependencia a esta
                resul+=importDependence(manageConnection,syncDto,operation);
            }

            Long filtroOperacao = null;
            this.getProcessManage().startItem("enrol");

            if(operation==20){
                filtroOperacao=facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());//pega o ultimo moodleID
            }else if(operation==30){
                filtroOperacao=facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());//pega o ultimo timemodified
            }

            Paginacao paginacao = new Paginacao();
            paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
            Long qregistro = facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
            paginacao.initDb(qregistro);

            for (int i = 0; i < paginacao.getListDb().size(); i++) {
                PaginarDTO p = paginacao.getListDb().get(i);
                List<GmoodleMdlEnrol> list = facadeEJbLocal.findRemoteForImport(syncDto, operation,filtroOperacao,p.getX(),p.getY());
                manageConnection.startNewConnectionLocal(getApplicationName());
                resul+=getImportEjbLocal().enrol(manageConnection.getConnLocal(),list,syncDto.getPortal(),operation);
                manageConnection.closeConnectionLocal();
                if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                    break;
                }
            }
            // The total stored on the item includes the rows from the course dependency, because
            // resul started with them.
            this.getProcessManage().getItem().setCountResult(resul);
            this.getProcessManage().endItem(null);
            return resul;
        }

        //importa dependencia dessa tabela
        private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception {
            long result=0;
            MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(), getMdlImportConfig(),this.getImportEjbLocal(), this.getPortalEjbLocal());
            importCourse.setProcessManage(this.getProcessManage());
            result+=importCourse.dbimport(manageConnection,portal, operation,true);
            return result;
        }

        /**
         * Passing the sync DTO makes the course import run its sync dbimport rather than the
         * remote-connection one.
         */
        private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
            long result=0;
            MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(), getMdlImportConfig(),this.getImportEjbLocal(), this.getPortalEjbLocal());
            importCourse.setProcessManage(this.getProcessManage());
            result+=importCourse.dbimport(manageConnection,syncDto,operation,true);
            return result;
        }

        /**
         * Runs init only while the facade is null. A lookup failure is printed and not rethrown,
         * so callers can get null.
         */
        public GmoodleMdlEnrolFacadeLocal getFacadeEJbLocal() {
            if(facadeEJbLocal==null){
                try {
                    init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return facadeEJbLocal;
        }

        public void setFacadeEJbLocal(GmoodleMdlEnrolFacadeLocal facadeEJbLocal) {
            this.facadeEJbLocal = facadeEJbLocal;
        }

      
}
