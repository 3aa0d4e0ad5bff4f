/*
 * Imports user info category rows for one portal in pages, over a remote database connection or
 * through an HTTP sync DTO. Each dbimport looks up its facade through init. For operation 20 it
 * uses getMaxMdlId from local data as the filter, and every other operation, 30 included, passes a
 * null filter. It counts the remote rows, lets Paginacao split the count into pages, and fetches
 * each page. Each page goes to the import EJB's userInfoCategory on a fresh local connection,
 * stopping when the pages run out or the running total reaches the update cap. The total is stored
 * on the shared ProcessManage item "user_info_category" and returned.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoCategoryFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportUserInfoCategory  extends MdlImportGeneral {
    /**
     * Set again by init on every dbimport call, so a value given through the public field or the
     * setter lasts only until the next import.
     */
    public GmoodleMdlUserInfoCategoryFacadeLocal facadeEJbLocal;    
        
    public MdlImportUserInfoCategory(){
        
    }
    
    /**
     * The process manager is not a constructor argument and must be set separately before
     * dbimport.
     */
    public MdlImportUserInfoCategory(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal){
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);    
    }
   
    @Override
    public void init() throws Exception {        
        // The application name is set before the lookup, which passes applicationName as its
        // second argument.
        setApplicationName(TorrerexUtil.getApplicationName());
        facadeEJbLocal = (GmoodleMdlUserInfoCategoryFacadeLocal) getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),
                applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlUserInfoCategoryFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoCategoryFacadeLocal");
    }  
    
    @Override
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
        // Runs on every call, so the facade is looked up again each time.
        init();
        getProcessManage().startItem("user_info_category");
        long resul=0;
        Long filtroOperacao=null;
        
        if(importDependence){
            resul+=importDependence(manageConnection,portal,operation); 
        }
                
        // 0 means "not set": default to importing new records (20)
        if(operation==0){
            operation=20;
        }
        
        if(operation==20){
            // Only operation 20 sets a filter here; 30 and any other value leave it null for the
            // count and fetch calls.
            filtroOperacao=facadeEJbLocal.getMaxMdlId(portal.getId());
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
                // the count.
                List<GmoodleMdlUserInfoCategory> list=facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,Integer.valueOf(p.getX()),Integer.valueOf(p.getY()));
                manageConnection.closeConnection();

                manageConnection.startNewConnectionLocal(getApplicationName());
                // Adds the number of rows the import EJB reports for this page to the total.
                resul+=getImportEjbLocal().userInfoCategory(manageConnection.getConnLocal(),list, portal,operation);
                manageConnection.closeConnectionLocal();
                 // The cap is checked after each page is imported: with a cap of 500 and pages of
                 // 300, two pages run and the total ends at 600.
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
        getProcessManage().startItem("user_info_category");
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
        }
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        
        // In the HTTP variant the count and pages come through syncDto, so no remote connection is
        // opened; only the local connection is opened for each page.
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
        paginacao.initDb(qregistro);
        for(int i=0;i<paginacao.getListDb().size();i++){
                PaginarDTO p=paginacao.getListDb().get(i);
                List<GmoodleMdlUserInfoCategory> list=facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,Integer.valueOf(p.getX()),Integer.valueOf(p.getY()));

                manageConnection.startNewConnectionLocal(getApplicationName());
                resul+=getImportEjbLocal().userInfoCategory(manageConnection.getConnLocal(),list, syncDto.getPortal(),operation);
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
    public GmoodleMdlUserInfoCategoryFacadeLocal getFacadeEJbLocal() {
        // If init throws, the exception is rethrown wrapped in an IllegalStateException.
        if(facadeEJbLocal==null){
            // Runs only while the field is null, so a facade given through the setter is kept
            // until the next dbimport.
            try {
                init();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }            
        }
        return facadeEJbLocal;
    }

    /**
     * @param facadeEJbLocal the facadeEJbLocal to set
     */
    public void setFacadeEJbLocal(GmoodleMdlUserInfoCategoryFacadeLocal facadeEJbLocal) {
        // The value is replaced the next time dbimport calls init.
        this.facadeEJbLocal = facadeEJbLocal;
    }
}
