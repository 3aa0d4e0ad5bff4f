/*
 * Imports cohort member rows the same way, over a remote database connection or an HTTP sync DTO.
 * It pages a remote count through the cohort members facade and writes each page via the import
 * facade's cohortMembers method. When importDependence is true, it first runs MdlImportCohort,
 * which can in turn run the course import, all sharing one process manager. Row counts from every
 * level add up to one total, which is checked against the update cap after each page and stored on
 * the current process item.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportCohortMembers extends MdlImportGeneral {
       
    /**
     * Public for direct access; init replaces it on every import, so a value set through the
     * setter does not survive dbimport.
     */
    public GmoodleMdlCohortMembersFacadeLocal facadeEJbLocal;
         
    public MdlImportCohortMembers() {
        
    }

    /**
     * Only stores the shared config and facades through the base class; the members facade is
     * resolved in init.
     */
    public MdlImportCohortMembers(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal, GmoodlePortalFacadeLocal portalEjbLocal) {
       super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
       
    }

    /**
     * Lookup failures propagate to the caller.
     */
    public void init()throws Exception{
       setApplicationName(TorrerexUtil.getApplicationName());
       facadeEJbLocal = (GmoodleMdlCohortMembersFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlCohortMembersFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCohortMembersFacadeLocal");
    }

    //Operação (operation): 20 = Last Id.
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal, int operation,boolean importDependence) throws Exception {
        init();
        
        // Started before the dependency import, unlike in MdlImportCohort, so the cohort and
        // course items run while this item is open on the same process manager.
        getProcessManage().startItem("cohort_members");       
        
        long resul = 0;
                
        Long filtroOperacao = null; 
                
        // The default to 20 is applied only after this call, so the cohort import receives the raw
        // operation and applies its own default.
        if(importDependence)resul+=this.importDependence(manageConnection,portal,operation);
        
        if(operation==0)operation=20;
        
        // Only operation 20 sets a filter; 30 or any other value leaves it null, and the count and
        // fetch receive that null.
        if(operation==20){ 
             filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        }
        
        Paginacao paginacao = new Paginacao();
        // The page size comes from config; initDb builds the page list from the remote count.
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening()); 
      
        // This connection serves the count query.
        manageConnection.startNewConnection(portal);
        
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal,operation,filtroOperacao);      
        paginacao.initDb(qregistro);  
       
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p=paginacao.getListDb().get(i);
            // Each page reopens the remote connection and closes it after the fetch, before the
            // local write starts.
            manageConnection.startConnection(portal);
                
               List<GmoodleMdlCohortMembers> list= facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation, filtroOperacao, p.getX(), p.getY());
               manageConnection.closeConnection();
               
               manageConnection.startNewConnectionLocal(getApplicationName());
                // Each page is written through its own local connection.
                resul+=getImportEjbLocal().cohortMembers(manageConnection.getConnLocal(), list,portal, operation);
               manageConnection.closeConnectionLocal();

               // Cohort rows from the dependency count here too. Example: cap 5000 and pages of
               // 2000, 2000, 1500 stop the loop after the third page at 5500.
               if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                 manageConnection.closeConnection();
                 break;  
               }
                    
        }
        
        // Closes the remote connection after the last page.
        manageConnection.closeConnection();
        
        // getItem is read after the dependencies have started and ended their own items on this
        // process manager.
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        
        return resul;
                  
    } 
    
    
    /**
     * The HTTP variant reads remote data through syncDto, so only local connections are opened per
     * page.
     */
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto, int operation,boolean importDependence) throws Exception {
        init();
        
        getProcessManage().startItem("cohort_members");       
        
        long resul = 0;
                
        Long filtroOperacao = null; 
                
        if(importDependence)resul+=this.importDependence(manageConnection,syncDto,operation);
        
        if(operation==0)operation=20;
        
        if(operation==20){ 
             filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        }
        
        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening()); 
              
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);      
        paginacao.initDb(qregistro);  
       
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
            PaginarDTO p=paginacao.getListDb().get(i);
                          
               List<GmoodleMdlCohortMembers> list= facadeEJbLocal.findRemoteForImport(syncDto, operation, filtroOperacao, p.getX(), p.getY());
                             
               manageConnection.startNewConnectionLocal(getApplicationName());
                resul+=getImportEjbLocal().cohortMembers(manageConnection.getConnLocal(), list,syncDto.getPortal(), operation);
               manageConnection.closeConnectionLocal();

               // There is no remote connection to close before stopping here.
               if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                 break;  
               }
                    
        }
        
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        
        return resul;
                  
    } 
    
    /**
     * Returns the cohort count, so cohort rows count toward the cap and this item's result.
     */
    private long importDependence(ManageConnection manageConnection,GmoodlePortal portal, int operation) throws Exception{
       long result=0;
       
       MdlImportCohort importCohort = new MdlImportCohort(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
       importCohort.setProcessManage(getProcessManage());
       // Passes true, so the cohort import first runs its course dependency.
       result+=importCohort.dbimport(manageConnection,portal, operation, true);
       
       return result;
    } 
    
     private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto, int operation) throws Exception{
       long result=0;
       
       MdlImportCohort importCohort = new MdlImportCohort(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
       importCohort.setProcessManage(getProcessManage());
       result+=importCohort.dbimport(manageConnection,syncDto, operation, true);
       
       return result;
    } 
     
    /**
     * Resolves the facade lazily; if init throws, the error is printed and null is returned.
     */
    public GmoodleMdlCohortMembersFacadeLocal getFacadeEJbLocal() {
        if(facadeEJbLocal==null){
           try {
               init();
           } catch (Exception e) {e.printStackTrace();}
        }
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlCohortMembersFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }    

  
    
}
