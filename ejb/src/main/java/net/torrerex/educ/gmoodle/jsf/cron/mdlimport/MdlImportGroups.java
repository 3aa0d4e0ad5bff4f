/*
 * Imports group rows from a remote portal into the local database in pages, and can import courses
 * first. Each dbimport variant runs init for a fresh facade, turns the operation code into a
 * filter value, counts the remote rows and builds pages from that count. Page by page, it reads
 * rows and stores them through the import facade's groups method on a fresh local connection. The
 * direct variant reads over the remote database connection held by ManageConnection, and the HTTP
 * variant reads through the sync DTO. Counts from the course import and from each page are summed
 * and reported on a groups item of the shared ProcessManage, and the loop stops once the
 * configured update limit is reached.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportGroups extends MdlImportGeneral{

    /**
     * Replaced by init at the start of every dbimport call, so a facade set through the setter
     * lasts only until the next import.
     */
    public GmoodleMdlGroupsFacadeLocal facadeEJbLocal;
   
    public MdlImportGroups() {
    
    }   
    
    /**
     * MdlImportGroupsMembers builds this importer as a dependency through this constructor,
     * passing its own name, config and facades.
     */
    public MdlImportGroups(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
        super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);
    } 

  /**
   * Repeated on every dbimport call; it redoes the JNDI lookup and replaces the application name
   * with the one from TorrerexUtil.
   */
  public void init() throws Exception {
       setApplicationName(TorrerexUtil.getApplicationName());      
       facadeEJbLocal=(GmoodleMdlGroupsFacadeLocal)
                getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodleMdlGroupsFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGroupsFacadeLocal");
    }
    //importa registros para o banco local, lendo diretamente do banco do servidor remoto
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {       
        // There is no portal version check here, unlike the grade letters import, so every portal
        // goes on to the lookup.
        init();        
        if (operation == 0) {
            // A 0 defaults to 20, so a caller passing 0 gets the max-id filter.
            operation = 20;               
        }
        long resul = 0; 
        if (importDependence) {
            // With importDependence true, courses are imported first and their count is added to
            // resul, so it counts toward the update limit below.
            resul += importDependence(manageConnection,portal,operation);
        }
        Long filtroOperacao = null;      
        this.getProcessManage().startItem("groups");            
        
        // Operation 20 filters by the largest mdl id stored locally for the portal, and operation
        // 30 by the latest stored modification time; any other code leaves the filter null.
        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        }
         if (operation == 30) {            
            filtroOperacao=facadeEJbLocal.getLastTimemodified(portal.getId());
        }   
       
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(this.getMdlImportConfig().getMaxRowImportPagening());
        
        // Opens the remote connection used for the count; each page reopens it with
        // startConnection.
        manageConnection.startNewConnection(portal);     
        
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
        
                
        // Each page's x and y are passed to findRemoteForImport to fetch one slice of the counted
        // rows.
        paginacao.initDb(qregistro);
        
        for(int i=0;i<paginacao.getListDb().size();i++) {
            PaginarDTO p=paginacao.getListDb().get(i);            
            manageConnection.startConnection(portal);
            List<GmoodleMdlGroups> list=facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,p.getX(),p.getY());
            // Closed before the local connection opens, so a page never holds both connections at
            // once.
            manageConnection.closeConnection();
         
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul += getImportEjbLocal().groups(manageConnection.getConnLocal(),list,portal,operation);
            manageConnection.closeConnectionLocal();
            // Checked after each stored page, so the limit can be passed by part of a page: a
            // limit of 1000 with 300 rows per page gives 900 after the third page and stops at
            // 1200 after the fourth.
            if(resul>=this.getMdlImportConfig().getMaxRowImportUpdate()) {
                manageConnection.closeConnection();
                break;
            }
        }
        
        // Runs after the last page or after a break.
        manageConnection.closeConnection();
        
        // The reported count includes the course rows added before the loop.
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);
        return resul;
    }
   
    //como no metodo dbimport, mas busca tanto os registros a serem importados como os metodos reserem para o processoamento, via http
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {      
        // Same defaults, filters and cap as the direct variant; only the way rows are read
        // differs.
        init();  
        if (operation == 0) {
            operation = 20;               
        }
        long resul = 0; 
        if (importDependence) {
            resul += importDependence(manageConnection,syncDto,operation);
        }
        Long filtroOperacao = null;      
        this.getProcessManage().startItem("groups");            
        
        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        }
         if (operation == 30) {            
            filtroOperacao=facadeEJbLocal.getLastTimemodified(syncDto.getPortal().getId());
        }   
       
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(this.getMdlImportConfig().getMaxRowImportPagening());
        
              
        // The count and the pages come through the sync DTO, so no remote connection is opened in
        // this variant; only the local one is opened and closed per page.
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
        
                
        paginacao.initDb(qregistro);
        
        for(int i=0;i<paginacao.getListDb().size();i++) {
            PaginarDTO p=paginacao.getListDb().get(i);     
            List<GmoodleMdlGroups> list=facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul += getImportEjbLocal().groups(manageConnection.getConnLocal(),list,syncDto.getPortal(),operation);
            manageConnection.closeConnectionLocal();
            if(resul>=this.getMdlImportConfig().getMaxRowImportUpdate()) {
                break;
            }
        }
        manageConnection.closeConnection();
        this.getProcessManage().getItem().setCountResult(resul);
       
        this.getProcessManage().endItem(null);
        return resul;
    }
    
    
    private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception {
        long result = 0;       
        
        // The course importer gets this importer's name, config and facades, and shares its
        // ProcessManage so its items are recorded in the same process.
        MdlImportCourse importCourse=new MdlImportCourse(getApplicationName(),this.getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());            
        importCourse.setProcessManage(this.getProcessManage());
        // Passes true, so the course importer also runs its own dependencies before storing its
        // rows.
        result += importCourse.dbimport(manageConnection,portal, operation,true);
       
        
        return result;
       
    }
    
    private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
        long result = 0;       
        
        MdlImportCourse importCourse=new MdlImportCourse(getApplicationName(),this.getMdlImportConfig(),this.getImportEjbLocal(),this.getPortalEjbLocal());            
        importCourse.setProcessManage(this.getProcessManage());
        // HTTP counterpart: the course import reads through the same sync DTO.
        result += importCourse.dbimport(manageConnection,syncDto, operation,true);
       
        
        return result;
       
    }
    
    public GmoodleMdlGroupsFacadeLocal getFacadeEJbLocal() {
        // If init throws, the stack trace is printed and the field is returned as it stands, which
        // is null when no facade was set.
        if (facadeEJbLocal == null) {
            try {
                init();  
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlGroupsFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }

   




}
