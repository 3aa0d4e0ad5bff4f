/*
 * Copies course section rows from a remote portal into the local database page by page, after
 * optionally importing courses first. It is also the dependency step that the course modules
 * import runs with dependencies on. Each dbimport resolves the facade through init, counts the
 * matching remote rows, and lets Paginacao split that count into pages. Each page is handed to the
 * import facade's courseSections on its own local connection, and the loop stops once the running
 * total reaches the configured update limit. The portal overload reads over a remote connection
 * from ManageConnection; the other overload reads through the HTTP sync DTO.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportCourseSections extends MdlImportGeneral {
    
    
    /**
     * Replaced by init at the start of every dbimport, so a value set through the setter lasts
     * only until the next import.
     */
    public GmoodleMdlCourseSectionsFacadeLocal facadeEJbLocal;
    
    public MdlImportCourseSections(){}
    
    public MdlImportCourseSections(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
    }
    
    /**
     * The facade must be looked up through JNDI, using the application name and server version
     * from TorrerexUtil, before any count or fetch call.
     */
    public void init() throws Exception{        
        setApplicationName(TorrerexUtil.getApplicationName());
        facadeEJbLocal = (GmoodleMdlCourseSectionsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlCourseSectionsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal");
    }
    
    /**
     * Returns the rows reported by courseSections, plus the course import's count when
     * importDependence is true. An operation of 0 is run as 20.
     */
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception{
        init();
        if(operation==0){operation=20;}
        long resul=0;
        // The course count is added to resul before paging, so it counts toward the update limit
        // checked after each page.
        if(importDependence){
            resul+=importDependence(manageConnection,portal,operation);
        }
        Long filtroOperacao = null;
        this.getProcessManage().startItem("course_sections");
        
        // Only operation 20 gets a filter, the highest mdl id stored for the portal. Unlike the
        // enrol import, this table has no timemodified filter for 30, so other operations pass
        // null.
        if(operation==20){
            filtroOperacao=facadeEJbLocal.getMaxMdlId(portal.getId());//pega o ultimo moodleID
        }
        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        // The new remote connection is used for the count only. Each page below opens its own
        // remote connection and closes it before the local write.
        manageConnection.startNewConnection(portal);
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
        paginacao.initDb(qregistro);
        
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p = paginacao.getListDb().get(i);            
            manageConnection.startConnection(portal);
            List<GmoodleMdlCourseSections> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal,operation,filtroOperacao,p.getX(),p.getY());
            manageConnection.closeConnection();
            // A local connection is opened and closed per page, so every batch is written by
            // courseSections on a separate connection.
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul+=getImportEjbLocal().courseSections(manageConnection.getConnLocal(),list,portal,operation);
            manageConnection.closeConnectionLocal();
            // The check comes after the page is written. With a limit of 500 and pages of 200
            // rows, and no dependency rows, the loop stops after the third page with a total of
            // 600.
            if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                manageConnection.closeConnection();
                break;
            }            
        }
        // With zero rows the page list is empty, and this close still releases the connection
        // opened for the count.
        manageConnection.closeConnection();
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);
        return resul;                
    }
    
    /**
     * Same steps as the portal overload, but the count and the pages come through the sync DTO and
     * the portal comes from it, so only the local connection is opened, once per page.
     */
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception{
        init();
        if(operation==0){operation=20;}
        long resul=0;
        if(importDependence){
            resul+=importDependence(manageConnection,syncDto,operation);
        }
        Long filtroOperacao = null;
        this.getProcessManage().startItem("course_sections");
        
        if(operation==20){
            filtroOperacao=facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());//pega o ultimo moodleID
        }
        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
        paginacao.initDb(qregistro);
        
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p = paginacao.getListDb().get(i);            
            List<GmoodleMdlCourseSections> list = facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul+=getImportEjbLocal().courseSections(manageConnection.getConnLocal(),list,syncDto.getPortal(),operation);
            manageConnection.closeConnectionLocal();
            if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                break;
            }            
        }
        // The recorded count includes any course rows from the dependency import, since resul
        // started with them.
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);
        return resul;                
    }
    
    //importa dependencia dessa tabela
    private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception {
        // Creates a course importer sharing this configuration, these facades and the process
        // manager, so the course item is started and recorded before this table's item.
        long result=0;
    	MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(),getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());
        importCourse.setProcessManage(this.getProcessManage());
        result+=importCourse.dbimport(manageConnection,portal, operation, true);
        return result;
    }
    
    /**
     * The course import gets the sync DTO, so it runs through the sync dbimport.
     */
    private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
        long result=0;
        MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(),getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());
        importCourse.setProcessManage(this.getProcessManage());
        result+=importCourse.dbimport(manageConnection,syncDto, operation, true);
        return result;
    }
    
    /**
     * Calls init when the facade is null. A failed lookup only prints its stack trace, so the
     * getter can return null.
     */
    public GmoodleMdlCourseSectionsFacadeLocal getFacadeEJbLocal() {
        if(facadeEJbLocal==null){
            try {
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }        
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlCourseSectionsFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

   
    
}
