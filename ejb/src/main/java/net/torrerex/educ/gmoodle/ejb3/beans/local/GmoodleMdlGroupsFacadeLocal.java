package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB business interface for groups, reachable only from the same application.
 */
@Local
public interface GmoodleMdlGroupsFacadeLocal {

    void create(GmoodleMdlGroups gmoodleMdlGroups);

    void edit(GmoodleMdlGroups gmoodleMdlGroups);

    void remove(GmoodleMdlGroups gmoodleMdlGroups);

    GmoodleMdlGroups find(Object id);

    List<GmoodleMdlGroups> findAll();

    boolean exist(Long id);

    Long findCountRemoteForImport(Statement statement,GmoodlePortal portal,int action, Long lastMdlId)throws Exception;

    List<GmoodleMdlGroups> findRemoteForImport(Statement statement,GmoodlePortal portal,int action, Long lastMdlId, Integer offset, Integer limit)throws Exception;

     /**
      * Fetches remote groups by a raw list of ids rather than by action and lastMdlId paging.
      */
     public List<GmoodleMdlGroups> findRemoteForImport(Statement statement,GmoodlePortal portal,List ids)throws Exception;
    
    Long getMaxMdlId(Long idPortal);

     Long searchCount(GmoodleMdlGroupsDTOP searchParam);

    List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP searchParam);
    
    public Long searchCountRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGroupsDTOP searchParam)throws Exception; 
    
    public List<GmoodleMdlGroups> searchRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGroupsDTOP searchParam)throws Exception; 
    
    public int deleteByIdPortal(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGroups entity); 
    
    /**
     * Returns an int, unlike updateForImport, which returns nothing.
     */
    public int updateInfoForImport(GmoodleMdlGroups entity); 
    
    public void createForImport(GmoodleMdlGroups entity);
    
    public Long getLastTimemodified(Long idPortal); 
    
    /**
     * Runs on the caller's Connection, so its writes follow that connection's commit and
     * auto-commit state.
     */
    public int updateInfoAccessConsolidated(Connection conn,Long idGroup)throws Exception;
    
    /**
     * Import lookups driven by GMoodleHttpSyncDTO rather than a Statement.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId) throws Exception ;
     
    public List<GmoodleMdlGroups> findRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId, Integer offset, Integer limit) throws Exception ;
   
    public String getName(Long id);
}
