/*
 * Imports grade letter rows from a remote portal into the local database in pages, for portals
 * above version 1.7.6. Each dbimport variant runs init to get the facade, picks a filter from the
 * operation code, counts the remote rows and splits that count into pages with Paginacao. For each
 * page it reads the remote rows and hands them to the import facade's gradeLetters method on a
 * fresh local connection. One variant reads over the remote database connection held by
 * ManageConnection, and the other reads through an HTTP sync DTO. Both report the summed count on
 * a grade_letters item of the shared ProcessManage and stop early once the configured update limit
 * is reached.
 */
package net.torrerex.educ.gmoodle.jsf.cron.mdlimport;

import java.util.List;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeLettersFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.educ.gmoodle.util.ManageConnection;
import net.torrerex.sistema.util.Paginacao;
import net.torrerex.sql.PaginarDTO;

public class MdlImportGradeLetters extends MdlImportGeneral{

    /**
     * Set by init at the start of every dbimport call, so a facade given to the setter is replaced
     * as soon as an import runs.
     */
    public GmoodleMdlGradeLettersFacadeLocal facadeEJbLocal;   
    
    public MdlImportGradeLetters() {
    
    }   
    
    /**
     * Passes the name, paging config and the import and portal facades to the shared base; init
     * later overwrites the name.
     */
    public MdlImportGradeLetters(String applicationName,MdlImportPaginingLocalConfig mdlImportConfig,GmoodleImportFacadeLocal importEjbLocal,GmoodlePortalFacadeLocal portalEjbLocal) {
         super(applicationName,mdlImportConfig,importEjbLocal,portalEjbLocal);        
    } 

    /**
     * Looks up the grade letters facade over JNDI and resets the application name from TorrerexUtil,
     * so a name given to the constructor is replaced here.
     */
    @Override
    public void init() throws Exception {
        setApplicationName(TorrerexUtil.getApplicationName());
       facadeEJbLocal=(GmoodleMdlGradeLettersFacadeLocal)
                getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(),applicationName,"torrerex-gmoodle-ejb/","GmoodleMdlGradeLettersFacade","net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlGradeLettersFacadeLocal");
    }
    
    
    
    //importa registros para o banco local, lendo diretamente do banco do servidor remoto
    public long dbimport(ManageConnection manageConnection,GmoodlePortal portal,int operation,boolean importDependence) throws Exception {
        //portais com versao ate 1.7.6 sao ignorados
        if (ChaveTree.getOrdem(portal.getVersao()) <= ChaveTree.getOrdem("1.7.6")) {
            // Returns before init, so an older portal causes no lookup, no process item and no
            // connection, and adds nothing to a caller's sum.
            return 0L;
        }
        init();
        if (operation == 0) {
            // An operation of 0 is treated as 20, which is the only code in this class that sets a
            // filter.
            operation = 20;
        }
        long resul = 0; 
        if (importDependence) {
            // Dependency counts are added to resul before paging, so they count toward the update
            // limit checked in the loop; in this class importDependence adds 0.
            resul += importDependence(manageConnection,portal,operation);
        }
        // Stays null for any operation other than 20 and is passed as is to the count and page
        // queries.
        Long filtroOperacao = null;
        
         // Started after the dependencies run, so their items on the shared ProcessManage are not
         // opened inside this one.
         this.getProcessManage().startItem("grade_letters");
        if (operation == 20) {
            // Operation 20 filters the remote query by the largest mdl id already stored locally
            // for this portal.
            filtroOperacao = facadeEJbLocal.getMaxMdlId(portal.getId());
        }
       
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(this.getMdlImportConfig().getMaxRowImportPagening());
        
        // Opens the remote connection used for the count; each page reopens it with
        // startConnection.
        manageConnection.startNewConnection(portal);     
        
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao);
                
        // Builds the page list from the count; each PaginarDTO's x and y are passed to
        // findRemoteForImport to select one page.
        paginacao.initDb(qregistro);
        
        for(int i=0;i<paginacao.getListDb().size();i++) {
            PaginarDTO p=paginacao.getListDb().get(i);            
            manageConnection.startConnection(portal);
            List<GmoodleMdlGradeLetters> list=facadeEJbLocal.findRemoteForImport(manageConnection.getStm(),portal,operation,filtroOperacao,p.getX(),p.getY());
            // The remote connection is closed before the local one opens, so a page never holds
            // both.
            manageConnection.closeConnection();
         
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul += getImportEjbLocal().gradeLetters(manageConnection.getConnLocal(),list,portal,operation);
            manageConnection.closeConnectionLocal();
            // The limit is checked only after a whole page is stored, so it can be passed by up to
            // one page: with a limit of 1000 and pages yielding 400 rows each, resul reads 400,
            // 800, then 1200, and the loop stops after the third page.
            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                manageConnection.closeConnection();
                break;
            }
        }
        
        // Reached both after the last page and after a break.
        manageConnection.closeConnection();
        
        // The reported count includes any dependency rows added before the loop.
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);
        return resul;
    }
   
    //como no metodo dbimport, mas busca tanto os registros a serem importados como os metodos reserem para o processoamento, via http
    public long dbimport(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation,boolean importDependence) throws Exception {
        //portais com versao ate 1.7.6 sao ignorados
        if (ChaveTree.getOrdem(syncDto.getPortal().getVersao()) <= ChaveTree.getOrdem("1.7.6")) {
            // Same early return as the direct variant, taken before init runs.
            return 0L;
        }
        init();  
        if (operation == 0) {
            operation = 20;
        }
        long resul = 0; 
        if (importDependence) {
            resul += importDependence(manageConnection,syncDto,operation);
        }
        Long filtroOperacao = null;
        
         this.getProcessManage().startItem("grade_letters");
        if (operation == 20) {
            filtroOperacao = facadeEJbLocal.getMaxMdlId(syncDto.getPortal().getId());
        }
       
        Paginacao paginacao=new Paginacao();
        paginacao.setRowsDb(this.getMdlImportConfig().getMaxRowImportPagening());
        // No remote connection is opened in this variant; the count and the pages come through the
        // sync DTO, and only the local connection is opened and closed per page.
        Long qregistro=facadeEJbLocal.findCountRemoteForImport(syncDto,operation,filtroOperacao);
                
        paginacao.initDb(qregistro);
                
        for(int i=0;i<paginacao.getListDb().size();i++) {
            PaginarDTO p=paginacao.getListDb().get(i);            
            List<GmoodleMdlGradeLetters> list=facadeEJbLocal.findRemoteForImport(syncDto,operation,filtroOperacao,p.getX(),p.getY());
            manageConnection.startNewConnectionLocal(getApplicationName());
            resul += getImportEjbLocal().gradeLetters(manageConnection.getConnLocal(),list,syncDto.getPortal(),operation);
            manageConnection.closeConnectionLocal();
            // Same cap as the direct variant; no remote connection is held here, so the loop is
            // simply left.
            if (resul >= getMdlImportConfig().getMaxRowImportUpdate()) {
                break;
            }
        }
        
        this.getProcessManage().getItem().setCountResult(resul);
        this.getProcessManage().endItem(null);
        return resul;
    }
   
    
    
    /**
     * Returns 0, so passing importDependence as true changes nothing for this class.
     */
    private long importDependence(ManageConnection manageConnection,GmoodlePortal portal,int operation) throws Exception {
        long result = 0;
        return result;
       
    }
     private long importDependence(ManageConnection manageConnection,GMoodleHttpSyncDTO syncDto,int operation) throws Exception {
        long result = 0;
        return result;
       
    }

    /**
     * Looks up the facade on first use. A failed lookup is rethrown as an unchecked exception.
     */
    public GmoodleMdlGradeLettersFacadeLocal getFacadeEJbLocal() {
        // Only a null field triggers init, so a facade given to the setter is returned without a
        // lookup.
        if (facadeEJbLocal == null) {
            try {
                init();  
            } catch (Exception e) {
                throw new IllegalStateException("GmoodleMdlGradeLettersFacade lookup failed", e);
            }
        }
        return facadeEJbLocal;
    }

    public void setFacadeEJbLocal(GmoodleMdlGradeLettersFacadeLocal facadeEJbLocal) {
        this.facadeEJbLocal = facadeEJbLocal;
    }



}
