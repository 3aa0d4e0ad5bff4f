/*
 * Copies cohort rows from a remote source into the local database page by page, either over a
 * remote database connection for a GmoodlePortal or through a GMoodleHttpSyncDTO. Each dbimport
 * resolves the cohort facade via init and can run a course import first through MdlImportCourse.
 * It then derives a filter from local data, counts the remote rows, fetches each page and hands it
 * to the import facade's cohort method. Row counts accumulate across the dependency and all pages,
 * and the loop stops once the total reaches the configured update cap. The total is recorded on
 * the process manager's "cohort" item.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportCohort extends MdlImportGeneral {
       
    /**
     * Public for direct access; init replaces it on every import, so a value set through the
     * setter does not survive dbimport.
     */
    public GmoodleMdlCohortFacadeLocal facadeEJbLocal;
        
    /**
     * Leaves the facade unresolved; dbimport and the getter call init.
     */
    public MdlImportCohort() {
       
    }

    /**
     * Passes the shared config and facades to the base class; the cohort facade itself is still
     * resolved only in init.
     */
    public MdlImportCohort(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
       super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
       
    }

    /**
     * Unlike the consolidation init, lookup failures propagate to the caller.
     */
    public void init() throws Exception {
       setApplicationName(TorrerexUtil.getApplicationName());
       facadeEJbLocal = (GmoodleMdlCohortFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName,"torrerex-gmoodle-ejb/", "GmoodleMdlCohortFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortFacadeLocal");
    }

    // operation: 20 = from the last imported id; 30 = from the last timemodified
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal, int operation,boolean importDependence) throws Exception {
        // Resolves the facade again on each call.
        init();
        
        // The default is applied before the dependency import, so the course import receives 20 as
        // well.
        if(operation==0)operation=20;
        
        long resul = 0;
        
        // Rows from the course import are added to resul before any cohort page, so they count
        // toward the update cap.
        if(importDependence)resul+=this.importDependence(manageConnection,portal,operation);
                
        Long filtroOperacao = null;       
        // The item starts only after the dependency import has finished, so the course import's
        // items come first.
        getProcessManage().startItem("cohort");
        
        // The filter comes from local data for this portal: the highest imported Moodle id for 20
        // and the last timemodified for 30. Any other operation leaves it null.
        if(operation==20){ 
             filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        }else if(operation==30){  
             filtroOperacao = facadeEJbLocal.getLastTimemodified(portal.getId());
        }
        
        Paginacao paginacao = new Paginacao();
        // The page size comes from config; initDb turns the remote count into the page list
        // iterated below.
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening()); 
        
        // This connection serves the count query.
        manageConnection.startNewConnection(portal);
        
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal,operation,filtroOperacao);      
        paginacao.initDb(qregistro);     
       
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p=paginacao.getListDb().get(i);
            // The remote connection is reopened for each page and closed right after the fetch, so
            // it is not held while rows are written locally.
            manageConnection.startConnection(portal);
            
            List<GmoodleMdlCohort> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal,operation,  filtroOperacao, p.getX(), p.getY());           
            manageConnection.closeConnection();
            
            manageConnection.startNewConnectionLocal(getApplicationName());
              // Each page is written through a fresh local connection, which is closed before the
              // cap check.
              resul+=getImportEjbLocal().cohort(manageConnection.getConnLocal(), list, portal, operation);
            manageConnection.closeConnectionLocal();
         
            // The cap is checked only after whole pages, so the total can pass the cap by up to
            // one page.
            if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
              manageConnection.closeConnection();
              break;
            }  
            
        }

        manageConnection.closeConnection();
        
        // The recorded count includes the course rows added by the dependency.
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    }
    
    /**
     * Same flow over the HTTP sync DTO: the facade reads remote data through syncDto, so only
     * local connections are opened and closed here.
     */
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto, int operation,boolean importDependence) throws Exception {
        init();
        
        if(operation==0)operation=20;
        
        long resul = 0;
        
        if(importDependence)resul+=this.importDependence(manageConnection,syncDto,operation);
                
        Long filtroOperacao = null;       
        getProcessManage().startItem("cohort");
        
        if(operation==20){ 
             filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        }else if(operation==30){  
             filtroOperacao = facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());
        }
        
        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening()); 
                
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);      
        paginacao.initDb(qregistro);     
       
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p=paginacao.getListDb().get(i);
            
            List<GmoodleMdlCohort> list = facadeEJbLocal.findRemoteForImport(syncDto,operation,  filtroOperacao, p.getX(), p.getY());           
            
            manageConnection.startNewConnectionLocal(getApplicationName());
              resul+=getImportEjbLocal().cohort(manageConnection.getConnLocal(), list, syncDto.getPortal(), operation);
            manageConnection.closeConnectionLocal();
         
            if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
              break;
            }  
            
        }
                
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    }
    
    
    /**
     * Runs a full course import with the same config, facades and process manager, passing true so
     * that its own dependencies run as well; returns its row count.
     */
    private long importDependence(ManageConnection manageConnection, GmoodlePortal portal,int operation) throws Exception{
       long result=0;
       MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
       importCourse.setProcessManage(getProcessManage());
       result+=importCourse.dbimport(manageConnection, portal, operation, true);
       return result;
    } 
    
    private long importDependence(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto,int operation) throws Exception{
       long result=0;
       MdlImportCourse importCourse = new MdlImportCourse(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
       importCourse.setProcessManage(getProcessManage());
       result+=importCourse.dbimport(manageConnection, syncDto, operation, true);
       return result;
    } 
     
    /**
     * Resolves the facade lazily; if init throws, the error is printed and null is returned.
     */
    public GmoodleMdlCohortFacadeLocal getFacadeEJbLocal() {
        if(facadeEJbLocal==null){
           try {
               init();
           } catch (Exception e) {e.printStackTrace();}
        }
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlCohortFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }    

  
    
    
    
}
