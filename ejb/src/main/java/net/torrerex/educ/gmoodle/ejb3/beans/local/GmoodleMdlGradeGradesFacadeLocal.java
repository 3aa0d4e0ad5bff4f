package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB business interface for grade rows, reachable only from the same application. It mixes
 * queries on local tables with fetches from a remote source.
 */
@Local
public interface GmoodleMdlGradeGradesFacadeLocal {

    void create(GmoodleMdlGradeGrades gmoodleMdlGradeGrades);

    void edit(GmoodleMdlGradeGrades gmoodleMdlGradeGrades);

    void remove(GmoodleMdlGradeGrades gmoodleMdlGradeGrades);

    GmoodleMdlGradeGrades find(Object id);

    List<GmoodleMdlGradeGrades> findAll();

    boolean exist(Long id);

    /**
     * Remote fetch that reads through the caller's JDBC Statement. Offset and limit page the rows,
     * and the count below takes the same action and lastMdlId without paging.
     */
    public List<GmoodleMdlGradeGrades> findRemoteForImport(Statement statement,GmoodlePortal portal,int action, Long lastMdlId, Integer offset, Integer limit) throws Exception;
     
    public Long findCountRemoteForImport(Statement statement, GmoodlePortal portal,int action, Long lastMdlId) throws Exception;
         
    /**
     * A separate count and fetch pair that adds idsCourseFilter. Pair the VersionDown9 count with
     * the VersionDown9 fetch, or totals and pages can differ.
     */
    public Long findCountRemoteForImportVersionDown9(Statement statement, GmoodlePortal portal,int action, Long lastMdlId,String idsCourseFilter) throws Exception;
      
    public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(Statement statement, GmoodlePortal portal,int action, Long lastMdlId,String idsCourseFilter, Integer offset, Integer limit) throws Exception;
     

    Long getMaxMdlId(Long idPortal);
     
    /**
     * Overloads narrow the lookup by a where string and then also by idItem, on top of the portal
     * id.
     */
    Long getMaxMdlId(Long idPortal,String where);
    
    Long getMaxMdlId(Long idPortal,String where,Long idItem);
    
    
    Long searchCount(GmoodleMdlGradeGradesDTOP searchParam);

    List<GmoodleMdlGradeGrades> search(GmoodleMdlGradeGradesDTOP searchParam);

    List<GmoodleMdlGradeGrades> searchRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP searchParam) throws Exception;

    Long searchCountRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP searchParam)throws Exception; 
    
    public int deleteByIdPortal(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGradeGrades entity);
    
    public void createForImport(GmoodleMdlGradeGrades entity);
    
     public Long getLastTimemodified(Long idPortal); 
     
     public Long searchUserCount(GmoodleMdlGradeGradesDTOP searchParam); 
   
     public List<GmoodleMdlRoleAssignments> searchAssignment(GmoodleMdlGradeGradesDTOP searchParam);
     
      /**
       * Same import lookups as the Statement versions, driven by a GMoodleHttpSyncDTO instead.
       */
      public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId) throws Exception ;
    
     
     public List<GmoodleMdlGradeGrades> findRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId, Integer offset, Integer limit) throws Exception ;
      
      public Long findCountRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId,String idsCourseFilter) throws Exception ;
      
    public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId,String idsCourseFilter, Integer offset, Integer limit) throws Exception ;
     
    /**
     * Raw List, so the signature does not fix the element type and callers must cast.
     */
    public List searchOnlyGrade(GmoodleMdlGradeGradesDTOP searchParam);
}
