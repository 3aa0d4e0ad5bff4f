package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsMembersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB business interface for group members, reachable only from the same application.
 */
@Local
public interface GmoodleMdlGroupsMembersFacadeLocal {

    void create(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    void edit(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    void remove(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    GmoodleMdlGroupsMembers find(Object id);

    List<GmoodleMdlGroupsMembers> findAll();

    boolean exist(Long id);
    
    /**
     * The count takes the same action and lastMdlId as the paged fetch below, without offset or
     * limit.
     */
    public Long findCountRemoteForImport(Statement statement, GmoodlePortal portal,int action, Long lastMdlId) throws Exception;
  
    public List<GmoodleMdlGroupsMembers> findRemoteForImport(Statement statement,GmoodlePortal portal,int action, Long lastMdlId, Integer offset, Integer limit) throws Exception;
  
    Long getMaxMdlId(Long idPortal);
    
     Long searchCount(GmoodleMdlGroupsMembersDTOP searchParam);

    List<GmoodleMdlGroupsMembers> search(GmoodleMdlGroupsMembersDTOP searchParam);
    
    public Long searchCountRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGroupsMembersDTOP searchParam)throws Exception; 
    
    public List<GmoodleMdlGroupsMembers> searchRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGroupsMembersDTOP searchParam)throws Exception; 
  
    public int deleteByIdPortal(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGroupsMembers entity); 
     
    public void createForImport(GmoodleMdlGroupsMembers entity);
    
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId) throws Exception ;
     
   /**
    * Sync-DTO variant of the paged fetch. The Statement versions above remain for callers holding
    * a JDBC Statement.
    */
   public List<GmoodleMdlGroupsMembers> findRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId, Integer offset, Integer limit) throws Exception ;
  
   /**
    * Raw List return, so callers must cast the member ids.
    */
   public List getMeMembersIdByGroupId(Long idGroup);
   
   /**
    * Keyed by Long with String values, built for one course id.
    */
   public Map<Long,String> getMapGroupNameByCourse(Long idCourse);
}
