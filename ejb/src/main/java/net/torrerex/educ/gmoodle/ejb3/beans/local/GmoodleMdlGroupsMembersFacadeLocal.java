/*
 * Declares the local EJB contract for group membership records: create, edit, remove, find and
 * exist by id, local and remote search with counts, and import from a remote source. Remote reads
 * take a caller-owned java.sql.Statement with a GmoodlePortal, or a GMoodleHttpSyncDTO, and import
 * stores rows with createForImport or updateForImport. getMaxMdlId, existByPortal and
 * deleteByIdPortal work from the local portal id, and two lookups answer by group id or by course
 * id.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsMembersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlGroupsMembersFacadeLocal {

    void create(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    void edit(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    void remove(GmoodleMdlGroupsMembers gmoodleMdlGroupsMembers);

    GmoodleMdlGroupsMembers find(Object id);

    List<GmoodleMdlGroupsMembers> findAll();

    boolean exist(Long id);
    
    /**
     * The count takes the same operacao and filtroOperacao as the paged fetch below, without
     * paginarX or paginarY.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception;
  
    public List<GmoodleMdlGroupsMembers> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
  
    Long getMaxMdlId(Long idPortal);
    
     Long searchCount(GmoodleMdlGroupsMembersDTOP pesq);

    List<GmoodleMdlGroupsMembers> search(GmoodleMdlGroupsMembersDTOP pesq);
    
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGroupsMembersDTOP pesq)throws Exception; 
    
    public List<GmoodleMdlGroupsMembers> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGroupsMembersDTOP pesq)throws Exception; 
  
    public int deleteByIdPortal(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGroupsMembers o); 
     
    public void createForImport(GmoodleMdlGroupsMembers o);
    
    /**
     * Sync DTO form of the count and paged fetch pair above; keep operacao and filtroOperacao the
     * same across both calls.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception ;
     
   public List<GmoodleMdlGroupsMembers> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception ;
  
   /**
    * Returns a raw List, so its element type is unchecked at the caller.
    */
   public List getMeMembersIdByGroupId(Long id);
   
   /**
    * Takes a course id and returns a Map from Long keys to String values.
    */
   public Map<Long,String> getMapGroupNameByCourse(Long coureid);
}
