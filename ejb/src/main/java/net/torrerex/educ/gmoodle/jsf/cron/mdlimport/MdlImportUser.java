/*
 * Imports user rows for one portal in pages, either over a remote database connection or through
 * an HTTP sync DTO. Each dbimport first looks up its facade through init. It then takes a filter
 * value from local data that depends on the operation: getMaxMdlId for 20 and getLastTimemodified
 * for 30. Next it asks the facade for the remote row count and lets Paginacao split that count
 * into pages. Each page is fetched, passed to the shared import EJB on a fresh local connection
 * and counted, and the running total is stored on the shared ProcessManage item "user" and
 * returned.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportUser  extends MdlImportGeneral {
    /**
     * Set again by init on every dbimport call, so a facade given through the public field or the
     * setter is replaced as soon as dbimport runs.
     */
    public GmoodleMdlUserFacadeLocal facadeEJbLocal;    
        
    /**
     * Sets nothing itself; dbimport later reads the config, import EJB and process manager through
     * base-class getters, so they must be in place by then.
     */
    public MdlImportUser(){
        
    }
    
    /**
     * Used when another importer builds this one as a dependency; the caller must still call
     * setProcessManage, because this constructor does not take a process manager.
     */
    public MdlImportUser(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal){
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);    
    }
   
    @Override
    public void init() throws Exception {        
        // The application name is set before the lookup, which passes applicationName as its
        // second argument.
        setApplicationName(TorrerexUtil.getApplicationName());
        facadeEJbLocal = (GmoodleMdlUserFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlUserFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserFacadeLocal");
    }  
    
    @Override
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
        // Runs on every call, so the facade is looked up again even when one is already set.
        init();
        getProcessManage().startItem("user");
        long resul=0;
        Long filtroOperacao=null;
        
        if(importDependence){
            resul+=importDependence(manageConnection,portal,operation); 
        }
                
        // 0 means "not set": default to importing new records (20); 30 imports modified records
        if(operation==0){
            operation=20;
        }
        
        if(operation==20){
            // For any operation other than 20 or 30 the filter stays null and goes to the count
            // and fetch calls as null.
            filtroOperacao=facadeEJbLocal.getMaxMdlId(portal.getId());
        }else if(operation==30){ 
            filtroOperacao=facadeEJbLocal.getLastTimemodified(portal.getId());
        }
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
                
        // Opens the remote connection for the count query; inside the loop each page reopens it
        // with startConnection and closes it before the local write.
        manageConnection.startNewConnection(portal);
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
        paginacao.initDb(qregistro);

        for(int i=0;i<paginacao.getListDb().size();i++){  
              PaginarDTO p=paginacao.getListDb().get(i);

               manageConnection.startConnection(portal);
               // The page's X and Y values go to the facade along with the same operation and
               // filter used for the count, so the fetch matches the counted rows.
               List<GmoodleMdlUser> list=facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,Integer.valueOf(p.getX()),Integer.valueOf(p.getY()));
                manageConnection.closeConnection();

               manageConnection.startNewConnectionLocal(getApplicationName());
                // The import EJB returns how many rows it handled for this page, and that number
                // is added to the total, which already includes any dependency count.
                resul+=getImportEjbLocal().user(manageConnection.getConnLocal(),list, portal,operation);
               manageConnection.closeConnectionLocal();
              // Stops paging once the total reaches the update cap: with a cap of 1000 and pages
              // that each import 400, it breaks after the third page at 1200, so the total can go
              // past the cap by up to one page.
              if(resul>=getMdlImportConfig().getMaxRowImportUpdate()){
                  manageConnection.closeConnection();
                  break;
              }
        }
        // Also reached when the page list is empty, so the connection opened for the count is
        // closed in that case too.
        manageConnection.closeConnection();
        
        // The total is recorded on the current process item before endItem closes that item.
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    } 
    
    @Override
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
        init();
        getProcessManage().startItem("user");
        long resul=0;
        Long filtroOperacao=null;
        
        if(importDependence){
            resul+=importDependence(manageConnection,syncDto,operation); 
        }
                
        if(operation==0){
            operation=20;
        }
        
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

               List<GmoodleMdlUser> list=facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,Integer.valueOf(p.getX()),Integer.valueOf(p.getY()));

               manageConnection.startNewConnectionLocal(getApplicationName());
                resul+=getImportEjbLocal().user(manageConnection.getConnLocal(),list, syncDto.getPortal(),operation);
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
        return result;
    }
    
    private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception{
        long result=0;
        return result;
    }
    
    /**
     * @return the facadeEJbLocal
     */
    public GmoodleMdlUserFacadeLocal getFacadeEJbLocal() {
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
    public void setFacadeEJbLocal(GmoodleMdlUserFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }
}
