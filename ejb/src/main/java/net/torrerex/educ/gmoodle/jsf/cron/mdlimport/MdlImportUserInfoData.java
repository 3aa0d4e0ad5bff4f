/*
 * Imports Moodle user info data rows from a portal into the local database page by page, either
 * through a remote database statement or through an HTTP sync DTO. Both dbimport overloads follow
 * the same order: run init to look up the facade, open the "user_info_data" process item, choose
 * the id filter, count the remote rows, then for each page fetch a list and pass it to the import
 * bean's userInfoData over a fresh local connection. The sum returned by those calls is stored on
 * the process item and returned, and the loop stops early once it reaches the configured update
 * limit.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoDataFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoData;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportUserInfoData extends MdlImportGeneral{

    public GmoodleMdlUserInfoDataFacadeLocal facadeEJbLocal;
    public MdlImportUserInfoData() {
    }
        
    public MdlImportUserInfoData(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
    }
    
    /**
     * Refreshes the application name from TorrerexUtil, then uses it with the server version and
     * the bean and interface names for the JNDI lookup; a lookup failure escapes as the thrown
     * exception.
     */
    public void init()throws Exception{
        setApplicationName(TorrerexUtil.getApplicationName());
         facadeEJbLocal = (GmoodleMdlUserInfoDataFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/","GmoodleMdlUserInfoDataFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoDataFacadeLocal");
    }

    @Override
    public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation,boolean importDependence) throws Exception {
       init();
        getProcessManage().startItem("user_info_data");
        long resul = 0;
        Long filtroOperacao = null;

        if(importDependence){
            resul +=importDependence( manageConnection, portal, operation);
        }

        // Operation 0 is treated as 20, so only those runs pass getMaxMdlId for the portal as
        // filtroOperacao; any other operation passes a null filter.
        if(operation==0){operation=20;}

        if(operation==20){
            filtroOperacao =  facadeEJbLocal.getMaxMdlId(portal.getId());
        }


        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        manageConnection.startNewConnection(portal);
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal, operation,filtroOperacao);
        // Paginacao builds its page list from qregistro and the page size set just above; each
        // entry's X and Y go to findRemoteForImport unchanged.
        paginacao.initDb(qregistro); 
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
           PaginarDTO p = paginacao.getListDb().get(i);
            manageConnection.startConnection(portal);
            List<GmoodleMdlUserInfoData> list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation,filtroOperacao,p.getX(),p.getY());
            // Reading and writing use separate connections: the page is fetched, the remote
            // connection is closed, and only then is a new local connection opened for
            // userInfoData.
            manageConnection.closeConnection();
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul += getImportEjbLocal().userInfoData(manageConnection.getConnLocal(),list, portal, operation);
            manageConnection.closeConnectionLocal();
          // The limit is checked only after a page is written, so the total can pass it: with a
          // limit of 1000 and each page reporting 400, the loop stops after the third page with
          // resul at 1200.
          if (resul>=getMdlImportConfig().getMaxRowImportUpdate()){ manageConnection.closeConnection(); break;}
        }  
        manageConnection.closeConnection();
       

        // The count is recorded and the process item ended only when no exception escaped the
        // steps above.
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    }
    
    @Override
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation, boolean importDependence) throws Exception {
        // Same steps as the portal overload, except that counting and fetching go through the
        // facade's syncDto methods, so no remote connection is opened here and only the local
        // connection is used, once per page.
        init();
        getProcessManage().startItem("user_info_data");
        long resul = 0;
        Long filtroOperacao = null;
        
        if(importDependence){
             resul +=importDependence( manageConnection, syncDto, operation);
        }
        
        if(operation==0){operation=20;}
        
        if(operation==20){
            filtroOperacao =  facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        }
        
        
        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(syncDto, operation,filtroOperacao);
        paginacao.initDb(qregistro); 
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
           PaginarDTO p = paginacao.getListDb().get(i);
           List<GmoodleMdlUserInfoData> list = facadeEJbLocal.findRemoteForImport(syncDto, operation,filtroOperacao,p.getX(),p.getY());
           manageConnection.startNewConnectionLocal(getApplicationName());
           resul += getImportEjbLocal().userInfoData(manageConnection.getConnLocal(),list, syncDto.getPortal(), operation);
           manageConnection.closeConnectionLocal();
           if (resul>=getMdlImportConfig().getMaxRowImportUpdate()){ break;}
        }  
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    }

   
    /**
     * Both importDependence overloads return 0 without doing any work, so a true importDependence
     * flag leaves resul at 0.
     */
    private long importDependence(ManageConnection manageConnection,GmoodlePortal portal, int operation)throws Exception{
        long resul = 0;
        return resul;
    }
    
    private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto, int operation)throws Exception{
        long resul = 0;
        return resul;
    }

    /**
     * Runs init only while the field is null, so a facade supplied through the setter is returned
     * as it is.
     */
    public GmoodleMdlUserInfoDataFacadeLocal getFacadeEJbLocal() {
        // If the lookup throws, the error is rethrown as an unchecked exception.
        if(facadeEJbLocal==null){try{init();}catch(Exception er){throw new IllegalStateException("GmoodleMdlUserInfoDataFacade lookup failed", er);}}
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlUserInfoDataFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }
    
    

}
