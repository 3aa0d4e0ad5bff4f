/*
 * Imports user enrolment rows for one portal in pages, over a remote database connection or
 * through an HTTP sync DTO, and can first import the data they depend on. When importDependence is
 * true, it builds an MdlImportUser and an MdlImportEnrol that share this instance's config, import
 * EJB and ProcessManage. It runs each of them with the same operation and adds their counts to its
 * own total. It then takes a filter from local data by operation, counts the remote rows and
 * splits them into pages with Paginacao. Each fetched page goes to the import EJB's userEnrolments
 * on a fresh local connection, until the pages run out or the total reaches the update cap.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserEnrolmentsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportUserEnrolments  extends MdlImportGeneral {
    /**
     * Set again by init on every dbimport call, so a facade given through the public field or the
     * setter is replaced once dbimport runs.
     */
    public GmoodleMdlUserEnrolmentsFacadeLocal facadeEJbLocal;    
        
    public MdlImportUserEnrolments(){
        
    }
    
    /**
     * Used by callers that supply the config and EJBs directly; the process manager must still be
     * set separately before dbimport.
     */
    public MdlImportUserEnrolments(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal){
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);    
    }
   
    @Override
    public void init() throws Exception {        
        setApplicationName(TorrerexUtil.getApplicationName());
        facadeEJbLocal = (GmoodleMdlUserEnrolmentsFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlUserEnrolmentsFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserEnrolmentsFacadeLocal");
    }  
    
    @Override
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
        // Runs on every call, so the facade and application name are looked up again each time.
        init();
        // 0 means "not set": default to importing new records (20); 30 imports modified records
        if(operation==0){
            // The default is applied before the dependencies run, so MdlImportUser and
            // MdlImportEnrol receive 20 rather than 0 when no operation is given.
            operation=20;
        }
        long resul=0;
        if(importDependence){
            // Dependency counts go into resul first, so they count toward the update cap checked
            // in the loop: with a cap of 1000 and 1000 rows from dependencies, the first enrolment
            // page is still imported and the loop stops right after it.
            resul+=importDependence(manageConnection,portal,operation); 
        }
        Long filtroOperacao=null;
        
        // Started after the dependencies, so the "user" item that MdlImportUser opens on the
        // shared ProcessManage is started and ended before this item begins.
        getProcessManage().startItem("user_enrolments");
        if(operation==20){
            // When the operation is neither 20 nor 30, the filter stays null for the count and
            // fetch calls.
            filtroOperacao=facadeEJbLocal.getMaxMdlId(portal.getId());
        }else if(operation==30){ 
            filtroOperacao=facadeEJbLocal.getLastTimemodified(portal.getId());
        }
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        
        // Opens the remote connection for the count; each page then reopens it and closes it again
        // before writing locally.
        manageConnection.startNewConnection(portal);
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
        paginacao.initDb(qregistro);
        for(int i=0;i<paginacao.getListDb().size();i++){  
                PaginarDTO p=paginacao.getListDb().get(i);
                
                manageConnection.startConnection(portal);
                // The page's X and Y values are passed with the same operation and filter used for
                // the count, so each fetch matches the counted rows.
                List<GmoodleMdlUserEnrolments> list=facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,Integer.valueOf(p.getX()),Integer.valueOf(p.getY()));
                manageConnection.closeConnection();
                                
                manageConnection.startNewConnectionLocal(getApplicationName());
                // Adds the number of rows the import EJB reports for this page.
                resul+=getImportEjbLocal().userEnrolments(manageConnection.getConnLocal(),list, portal,operation);
                manageConnection.closeConnectionLocal();
                // The check runs after the page has been imported, so the total can pass the cap
                // by up to one page before the loop stops.
                if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                    manageConnection.closeConnection();
                    break;
                }
        }
        // Also reached when the page list is empty, so the connection opened for the count is
        // closed in that case too.
        manageConnection.closeConnection();
        
        // The stored count includes the dependency totals, not only enrolment rows.
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    } 
    
    @Override
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
        init();
        if(operation==0){
            operation=20;
        }
        long resul=0;
        if(importDependence){
            resul+=importDependence(manageConnection,syncDto,operation); 
        }
        Long filtroOperacao=null;
        
        getProcessManage().startItem("user_enrolments");
        if(operation==20){
            filtroOperacao=facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        }else if(operation==30){ 
            filtroOperacao=facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());
        }
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        
        // In the HTTP variant the count and pages come through syncDto, so no remote connection is
        // opened; only the local connection is opened for each page.
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
        paginacao.initDb(qregistro);
        for(int i=0;i<paginacao.getListDb().size();i++){  
                PaginarDTO p=paginacao.getListDb().get(i);
                List<GmoodleMdlUserEnrolments> list=facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,Integer.valueOf(p.getX()),Integer.valueOf(p.getY()));
                
                manageConnection.startNewConnectionLocal(getApplicationName());
                resul+=getImportEjbLocal().userEnrolments(manageConnection.getConnLocal(),list, syncDto.getPortal(),operation);
                manageConnection.closeConnectionLocal();
                if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){ 
                    break;
                }
        }
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    } 
    
    private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception{
        long result=0;   
        
        // Users are imported first, then enrol data, both before the enrolments; each importer is
        // handed the shared ProcessManage because its constructor does not take one.
        MdlImportUser importUser=new MdlImportUser(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
        importUser.setProcessManage(getProcessManage());
        // Passing true makes MdlImportUser run its own dependency step as well.
        result+=importUser.dbimport(manageConnection,portal,operation,true);
        
        MdlImportEnrol importEnrol=new MdlImportEnrol(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
        importEnrol.setProcessManage(getProcessManage());
        result+=importEnrol.dbimport(manageConnection,portal,operation,true);
        
        return result;
    }
    
    private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception{
        long result=0;   
        
        // Same order and sharing as the portal variant, with syncDto passed on to both importers.
        MdlImportUser importUser=new MdlImportUser(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
        importUser.setProcessManage(getProcessManage());
        result+=importUser.dbimport(manageConnection,syncDto,operation,true);
        
        MdlImportEnrol importEnrol=new MdlImportEnrol(getApplicationName(),getMdlImportConfig(),getImportEjbLocal(),getPortalEjbLocal());
        importEnrol.setProcessManage(getProcessManage());
        result+=importEnrol.dbimport(manageConnection,syncDto,operation,true);
        
        return result;
    }
    
    /**
     * @return the facadeEJbLocal
     */
    public GmoodleMdlUserEnrolmentsFacadeLocal getFacadeEJbLocal() {
        // Looks up the facade lazily for callers that never ran dbimport; if init fails, the stack
        // trace is printed and null is returned.
        if(facadeEJbLocal==null){
            try {
                init();
            } catch (Exception ex) {
                ex.printStackTrace();
            }            
        }
        return facadeEJbLocal;
    }

    /**
     * @param facadeEJbLocal the facadeEJbLocal to set
     */
    public void setFacadeEJbLocal(GmoodleMdlUserEnrolmentsFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }
}
