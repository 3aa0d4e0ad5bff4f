/*
 * Imports Moodle user info field rows from a portal into the local database in pages, reading
 * either through a remote database statement or through an HTTP sync DTO. Each dbimport overload
 * runs init for the facade, opens the "user_info_field" process item, picks the id filter, counts
 * the remote rows and then, page by page, fetches a list and writes it through the import bean's
 * userInfoField on its own local connection. Every connection opened for a page is closed in a
 * finally block, and the sum of the write results is recorded on the process item and returned.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportUserInfoField extends MdlImportGeneral{

    public GmoodleMdlUserInfoFieldFacadeLocal facadeEJbLocal;
    public MdlImportUserInfoField() {
    }
        
    public MdlImportUserInfoField(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig, GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
    }
    
    /**
     * The JNDI lookup uses the application name just set from TorrerexUtil, so every dbimport call
     * repeats the lookup before using the field.
     */
    public void init()throws Exception{
        setApplicationName(TorrerexUtil.getApplicationName());
         facadeEJbLocal = (GmoodleMdlUserInfoFieldFacadeLocal)getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/","GmoodleMdlUserInfoFieldFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal");
    }

    @Override
    public long dbimport(ManageConnection manageConnection, GmoodlePortal portal, int operation,boolean importDependence) throws Exception {
       init();
        getProcessManage().startItem("user_info_field");
        long resul = 0;
        Long filtroOperacao = null;

        if(importDependence){
            resul +=importDependence( manageConnection, portal, operation);
        }

        // A zero operation becomes 20; only then is the portal's getMaxMdlId passed as
        // filtroOperacao, otherwise the filter stays null.
        if(operation==0){operation=20;}

        if(operation==20){
            filtroOperacao =  facadeEJbLocal.getMaxMdlId(portal.getId());
        }


        Paginacao paginacao = new Paginacao();
        paginacao.setRowsDb(getMdlImportConfig().getMaxRowImportPagening());
        manageConnection.startNewConnection(portal);
        Long qregistro = facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(), portal, operation,filtroOperacao);
        // Paginacao derives its page list from the remote count and the configured page size; each
        // PaginarDTO supplies the X and Y passed to the fetch.
        paginacao.initDb(qregistro); 
        for (int i = 0; i < paginacao.getListDb().size(); i++) {
           PaginarDTO p = paginacao.getListDb().get(i);
            manageConnection.startConnection(portal);
            List<GmoodleMdlUserInfoField> list;
            // The remote connection is closed in a finally block, so a failed fetch still releases
            // it before the exception propagates, and it is closed before the local connection is
            // opened for writing.
            try {
                list = facadeEJbLocal.findRemoteForImport(manageConnection.getStm(), portal, operation,filtroOperacao,p.getX(),p.getY());
            } finally {
                manageConnection.closeConnection();
            }
            manageConnection.startNewConnectionLocal(getApplicationName());
            try {
                resul += getImportEjbLocal().userInfoField(manageConnection.getConnLocal(),list, portal, operation);
            } finally {
                manageConnection.closeConnectionLocal();
            }
          // The running total is compared after each page, so it may exceed the limit by up to one
          // page's result; for example, a limit of 500 with pages reporting 300 each stops after
          // the second page at 600.
          if (resul>=getMdlImportConfig().getMaxRowImportUpdate()){ manageConnection.closeConnection(); break;}
        }  
        manageConnection.closeConnection();
       

        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    }
    
    @Override
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation, boolean importDependence) throws Exception {
        // Same sequence as the portal overload, but the count and fetch go through the facade's
        // syncDto methods, so only the local connection is opened and closed for each page.
        init();
        getProcessManage().startItem("user_info_field");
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
           List<GmoodleMdlUserInfoField> list = facadeEJbLocal.findRemoteForImport(syncDto, operation,filtroOperacao,p.getX(),p.getY());
           manageConnection.startNewConnectionLocal(getApplicationName());
           try {
               resul += getImportEjbLocal().userInfoField(manageConnection.getConnLocal(),list, syncDto.getPortal(), operation);
           } finally {
               manageConnection.closeConnectionLocal();
           }
           if (resul>=getMdlImportConfig().getMaxRowImportUpdate()){ break;}
        }  
        getProcessManage().getItem().setCountResult(resul);
        getProcessManage().endItem(null);
        return resul;
    }

   
    /**
     * Returns 0 without doing anything, as does the syncDto overload, so importDependence does not
     * change resul.
     */
    private long importDependence(ManageConnection manageConnection,GmoodlePortal portal, int operation)throws Exception{
        long resul = 0;
        return resul;
    }
    
    private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto, int operation)throws Exception{
        long resul = 0;
        return resul;
    }

    public GmoodleMdlUserInfoFieldFacadeLocal getFacadeEJbLocal() {
        // If init throws here, the stack trace is printed and the field, still null, is returned
        // instead of an exception.
        if(facadeEJbLocal==null){try{init();}catch(Exception er){er.printStackTrace();}}
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlUserInfoFieldFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }
    
    

}
