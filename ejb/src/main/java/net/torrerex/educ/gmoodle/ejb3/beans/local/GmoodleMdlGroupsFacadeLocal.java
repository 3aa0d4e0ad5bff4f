/*
 * Declares the local EJB contract for group records: create, edit, remove, find and exist by id,
 * local and remote search with counts, and import from a remote source. Import reads go through a
 * caller-owned java.sql.Statement with a GmoodlePortal, or through a GMoodleHttpSyncDTO, as a
 * count and then paged fetches under the same operacao and filtroOperacao. A third form fetches by
 * a raw list of ids. Rows are stored with createForImport, updateForImport or updateInfoForImport.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlGroupsFacadeLocal {

    void create(GmoodleMdlGroups gmoodleMdlGroups);

    void edit(GmoodleMdlGroups gmoodleMdlGroups);

    void remove(GmoodleMdlGroups gmoodleMdlGroups);

    GmoodleMdlGroups find(Object id);

    List<GmoodleMdlGroups> findAll();

    boolean exist(Long id);

    Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao)throws Exception;

    List<GmoodleMdlGroups> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)throws Exception;

     /**
      * Fetches remote groups by a raw list of ids rather than by operacao and filtroOperacao paging.
      */
     public List<GmoodleMdlGroups> findRemoteForImport(Statement stm,GmoodlePortal portal,List listIds)throws Exception;
    
    Long getMaxMdlId(Long idPortal);

     Long searchCount(GmoodleMdlGroupsDTOP pesq);

    List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP pesq);
    
    /**
     * The remote count and the remote list take the same Statement, portal and DTOP; give both the
     * same values so the total matches the rows.
     */
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGroupsDTOP pesq)throws Exception; 
    
    public List<GmoodleMdlGroups> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGroupsDTOP pesq)throws Exception; 
    
    public int deleteByIdPortal(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGroups o); 
    
    public int updateInfoForImport(GmoodleMdlGroups o); 
    
    public void createForImport(GmoodleMdlGroups o);
    
    public Long getLastTimemodified(Long idPortal); 
    
    /**
     * Runs on the caller's Connection, so its writes follow that connection's commit and close;
     * course narrows the update.
     */
    public int updateInfoAccessConsolidated(Connection conn,Long course)throws Exception;
    
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception ;
     
    public List<GmoodleMdlGroups> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception ;
   
    public String getName(Long id);
}
