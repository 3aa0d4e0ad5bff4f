/*
 * Copies course module rows from a remote portal into the local database page by page, after
 * optionally importing the tables they depend on. Each dbimport first resolves the facade through
 * init. When asked, it runs the course sections import, which in turn runs the course import, so
 * courses, sections and modules are written in that order. It then asks the facade how many remote
 * rows match and lets Paginacao split that count into pages. Each page is fetched, handed to the
 * import facade's courseModules on a fresh local connection, and counted, and the loop stops once
 * the running total reaches the configured update limit. One overload reads over a remote
 * connection held by ManageConnection, the other through the HTTP sync DTO.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public  class MdlImportCourseModules extends MdlImportGeneral {
	
    /**
     * Set by init, which every dbimport calls, and lazily by the getter, so a value given through
     * the setter is replaced at the next dbimport.
     */
    public GmoodleMdlCourseModulesFacadeLocal facadeEJbLocal;
    
   public MdlImportCourseModules(){}
    
    /**
     * The dependency importers are built with this constructor, so the whole chain shares one
     * configuration, one import facade and one portal facade.
     */
    public MdlImportCourseModules(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
    }
    
    /**
     * The facade is looked up through the base class's JNDI helper, using the application name and
     * server version from TorrerexUtil; every facade call below depends on this lookup having run
     * first.
     */
    public void init() throws Exception{        
        setApplicationName(TorrerexUtil.getApplicationName());
        facadeEJbLocal = (GmoodleMdlCourseModulesFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlCourseModulesFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal");
    }
    
    /**
     * Returns the row count reported by courseModules, plus the dependency chain's count when
     * importDependence is true. Operation 0 is treated as 20, and for 20 the filter is the highest
     * mdl id already stored for the portal; for any other operation the filter stays null.
     */
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception{
        init();
        if(operation==0){operation=20;}
        long resul=0;
        // The dependency total goes into resul before the loop, so it counts toward the update
        // limit. With a limit of 1000 and 800 rows already written by sections and courses, the
        // loop stops after the first module page that brings the sum to 1000 or more.
        if(importDependence){//importa a tabela que d√° dependencia a esta
            resul+=importDependence(manageConnection,portal,operation);
        }
        Long filtroOperacao = null;
        // The sections import starts and ends its own item on the same process manager before this
        // item starts, so each table gets a separate entry.
        this.getProcessManage().startItem("course_modules");
        
        if(operation==20){
            filtroOperacao=facadeEJbLocal.getMaxMdlId(portal.getId());//pega o ultimo moodleID
        }
        // The page size comes from the configuration. initDb turns the remote count into a list of
        // PaginarDTO whose X and Y values are passed to findRemoteForImport for each page.
        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        // This remote connection serves only the count query. Each page reopens and closes its own
        // remote connection before the local write, so the remote and local connections are never
        // open at the same time.
        manageConnection.startNewConnection(portal);
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
        paginacao.initDb(qregistro);
        
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p = paginacao.getListDb().get(i);            
            manageConnection.startConnection(portal);
            List<GmoodleMdlCourseModules> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal,operation,filtroOperacao,p.getX(),p.getY());
            manageConnection.closeConnection();
            // A local connection is opened and closed around every page, so each batch goes to
            // courseModules on its own connection.
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul+=getImportEjbLocal().courseModules(manageConnection.getConnLocal(),list,portal,operation);
            manageConnection.closeConnectionLocal();
            // The limit is checked only after a page is written, so the total can pass it by as
            // much as the last page added.
            if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                manageConnection.closeConnection();
                break;
            }            
        }
        // With a count of zero there are no pages, and this close covers the connection opened for
        // the count.
        manageConnection.closeConnection();
        // Because resul includes the dependency rows, the count recorded for course_modules also
        // covers the sections and courses written by this run.
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);
        return resul;                
    }
    
    
    /**
     * Same flow as the portal overload, but the count and the pages come through the sync DTO and
     * the portal is taken from it. No remote connection is opened here, only the local one around
     * each page.
     */
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception{
        init();
        if(operation==0){operation=20;}
        long resul=0;
        if(importDependence){//importa a tabela que da dependencia a esta
            resul+=importDependence(manageConnection,syncDto,operation);
        }
        Long filtroOperacao = null;
        this.getProcessManage().startItem("course_modules");
        
        if(operation==20){
            filtroOperacao=facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());//pega o ultimo moodleID
        }
        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
        paginacao.initDb(qregistro);
        
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p = paginacao.getListDb().get(i);            
            List<GmoodleMdlCourseModules> list = facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul+=getImportEjbLocal().courseModules(manageConnection.getConnLocal(),list,syncDto.getPortal(),operation);
            manageConnection.closeConnectionLocal();
            if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                break;
            }            
        }
        manageConnection.closeConnection();
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);
        return resul;                
    }
    
    //importa dependencia dessa tabela
    private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception {
        long result=0;
    	MdlImportCourseSections importCourseSections = new MdlImportCourseSections(getApplicationName(),getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());
        importCourseSections.setProcessManage(this.getProcessManage());
        result+=importCourseSections.dbimport(manageConnection,portal, operation, true);//dependencias a esta tabela
        return result;
    }

    /**
     * The sync DTO is passed on, so the sections and courses chain uses the sync dbimport, not
     * the remote-connection one.
     */
    private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
        long result=0;
        MdlImportCourseSections importCourseSections = new MdlImportCourseSections(getApplicationName(),getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());
        importCourseSections.setProcessManage(this.getProcessManage());
        result+=importCourseSections.dbimport(manageConnection,syncDto, operation, true);//dependencias a esta tabela
        return result;
    }
    
    /**
     * Runs init when the facade is still null. If the lookup throws, the stack trace is printed
     * and null is returned.
     */
    public GmoodleMdlCourseModulesFacadeLocal getFacadeEJbLocal() {
        if(facadeEJbLocal==null){
            try {
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }        
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlCourseModulesFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

    
}
