/*
 * Imports group membership rows from a remote portal into the local database in pages, and can
 * import users and groups first. Each dbimport variant refreshes its facade with init, derives a
 * filter from the operation code, counts the remote rows and builds pages with Paginacao. For each
 * page it reads rows and stores them through the import facade's groupsMembers method on a fresh
 * local connection. The direct variant reads over the remote database connection in
 * ManageConnection and closes connections in finally blocks, so an exception in a page does not
 * leave them open; the HTTP variant reads through the sync DTO. Dependency and page counts are
 * summed and reported on a groups_members item of the shared ProcessManage, and paging stops once
 * the configured update limit is reached.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportGroupsMembers extends MdlImportGeneral{

    /**
     * Refreshed by init on every dbimport call, so a facade set through the setter is replaced
     * once an import runs.
     */
    public GmoodleMdlGroupsMembersFacadeLocal facadeEJbLocal;
   
    public MdlImportGroupsMembers() {
    
    }
   
    /**
     * Passes the name, paging config and the import and portal facades to the base; the dependency
     * importers are later built from these same values.
     */
    public MdlImportGroupsMembers(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
    } 

    /**
     * Runs on every dbimport call, redoing the JNDI lookup and resetting the application name from
     * TorrerexUtil.
     */
    public void init() throws Exception {
        setApplicationName(TorrerexUtil.getApplicationName());      
       facadeEJbLocal=(GmoodleMdlGroupsMembersFacadeLocal)
                getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodleMdlGroupsMembersFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsMembersFacadeLocal");
    }
    
    //importa registros para o banco local, lendo diretamente do banco do servidor remoto
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
        // Runs before any other step, so the facade field is set for the filter and count queries.
        init();
        if (operation == 0) {
            // A 0 defaults to 20, the only code here that sets a filter; unlike the groups import,
            // 30 has no branch in this class and runs with a null filter.
            operation = 20;
        }
        long resul = 0; 
        if (importDependence) {
            // Users and then groups are imported first, and their counts go into resul, so they
            // count toward the update limit.
            resul += importDependence(manageConnection, portal,operation);
        }
        Long filtroOperacao = null;      
        // Started after the dependency imports, so their items on the shared ProcessManage are not
        // opened inside this one.
        this.getProcessManage().startItem("groups_members");
            
       
        if (operation == 20) {
            // Filters the remote query by the largest mdl id stored locally for this portal.
            filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        }
       
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(this.getMdlImportConfig().getMaxRowImportPagening());
        
        // Opens the remote connection for the count query; each page reopens it with
        // startConnection.
        manageConnection.startNewConnection(portal);     
        
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
                
        // Each page's x and y are passed to findRemoteForImport to select one slice of the counted
        // rows.
        paginacao.initDb(qregistro);
        
        for(int i=0;i<paginacao.getListDb().size();i++) {
            PaginarDTO p=paginacao.getListDb().get(i);            
            manageConnection.startConnection(portal);
            
            // Declared outside the try so the list can still be used after the finally block
            // closes the remote connection.
            List<GmoodleMdlGroupsMembers> list;
            try {
                list=facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,p.getX(),p.getY());
            } finally {
                // Closes the remote connection even when the query throws, and always before the
                // local connection opens.
                manageConnection.closeConnection();
            }
            
                       
            manageConnection.startNewConnectionLocal(getApplicationName());
            try {
                resul += getImportEjbLocal().groupsMembers(manageConnection.getConnLocal(),list,portal,operation);
            } finally {
                // Runs whether or not groupsMembers throws, so a failed page does not leave the
                // local connection open.
                manageConnection.closeConnectionLocal();
            }
            // Checked after each stored page, and resul already holds the dependency counts: if
            // users and groups added 800 and the limit is 1000, a first page of 250 rows brings
            // resul to 1050 and the loop stops there.
            if(resul>=this.getMdlImportConfig().getMaxRowImportUpdate()) {
                manageConnection.closeConnection();
                break;
            }
        }
        
        // Reached after the last page or after the break.
        manageConnection.closeConnection();
         
        // The reported count includes the user and group rows added before the loop.
        this.getProcessManage().getItem().setCountResult(resul);
        
        this.getProcessManage().endItem(null);
        return resul;
    }
    
    //como no metodo dbimport, mas busca tanto os registros a serem importados como os metodos reserem para o processoamento, via http
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
        // HTTP variant: same defaults, filter and limit as the direct one, with rows read through
        // the sync DTO.
        init();
         if (operation == 0) {
            operation = 20;
        }
        long resul = 0; 
        if (importDependence) {
            resul += importDependence(manageConnection,syncDto,operation);
        }
        Long filtroOperacao = null;      
        this.getProcessManage().startItem("groups_members");
        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        }
        
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(this.getMdlImportConfig().getMaxRowImportPagening());
        
       
        
        // No remote connection is opened in this variant; only the local one is opened and closed
        // around each page's store.
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
                
        paginacao.initDb(qregistro);
        
        for(int i=0;i<paginacao.getListDb().size();i++) {
            PaginarDTO p=paginacao.getListDb().get(i);            
            List<GmoodleMdlGroupsMembers> list=facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
            manageConnection.startNewConnectionLocal(getApplicationName());
            try {
                resul += getImportEjbLocal().groupsMembers(manageConnection.getConnLocal(),list,syncDto.getPortal(),operation);
            } finally {
                manageConnection.closeConnectionLocal();
            }
            if(resul>=this.getMdlImportConfig().getMaxRowImportUpdate()) {
                // This variant holds no remote connection per page, so the loop is simply left.
                break;
            }
        }
        
        manageConnection.closeConnection();
         
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);
        return resul;
    }
    
    private long importDependence(ManageConnection manageConnection, GmoodlePortal portal,int operation) throws Exception {
        long result = 0;
        // Users are imported before groups; each sub-importer shares this ProcessManage and gets
        // this importer's name, config and facades.
        MdlImportUser importUser=new MdlImportUser(getApplicationName(), this.getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());            
        importUser.setProcessManage(this.getProcessManage());
        result += importUser.dbimport(manageConnection,portal, operation, true);
        
        MdlImportGroups importGroups=new MdlImportGroups(getApplicationName(),this.getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());            
        importGroups.setProcessManage(this.getProcessManage());
        // Passing true makes the groups importer import courses first, so one call here also runs
        // the course import.
        result += importGroups.dbimport(manageConnection, portal,operation, true);
        return result;
       
    }
    
      private long importDependence(ManageConnection manageConnection, GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
        long result = 0;
        // HTTP counterpart: both sub-imports read through the same sync DTO.
        MdlImportUser importUser=new MdlImportUser(getApplicationName(), this.getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());            
        importUser.setProcessManage(this.getProcessManage());
        result += importUser.dbimport(manageConnection,syncDto, operation, true);
        
        MdlImportGroups importGroups=new MdlImportGroups(getApplicationName(),this.getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());            
        importGroups.setProcessManage(this.getProcessManage());
        result += importGroups.dbimport(manageConnection, syncDto, operation, true);
        return result;
       
    }

    /**
     * Looks up the facade on first use. An exception from init is rethrown unchecked.
     */
    public GmoodleMdlGroupsMembersFacadeLocal getFacadeEJbLocal() {
        // Only a null field triggers init, so a facade set through the setter is returned without
        // a lookup.
        if (facadeEJbLocal == null) {
            try {
                init();  
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        }
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlGroupsMembersFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

   




}
