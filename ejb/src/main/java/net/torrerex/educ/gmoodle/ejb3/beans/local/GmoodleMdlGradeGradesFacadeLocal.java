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
     * Remote fetch that reads through the caller's JDBC Statement. paginarX and paginarY page the
     * rows, and the count below takes the same operacao and filtroOperacao without paging.
     */
    public List<GmoodleMdlGradeGrades> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
     
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception;
         
    /**
     * A separate count and fetch pair that adds modulo. Pair the VersionDown9 count with
     * the VersionDown9 fetch, or totals and pages can differ.
     */
    public Long findCountRemoteForImportVersionDown9(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao,String modulo) throws Exception;
      
    public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao,String modulo, Integer paginarX, Integer paginarY) throws Exception;
     

    Long getMaxMdlId(Long idPortal);
     
    /**
     * Overloads narrow the lookup by a module string and then also by itemIntance, on top of the
     * portal id.
     */
    Long getMaxMdlId(Long idPortal,String module);
    
    Long getMaxMdlId(Long idPortal,String module,Long itemIntance);
    
    
    Long searchCount(GmoodleMdlGradeGradesDTOP pesq);

    List<GmoodleMdlGradeGrades> search(GmoodleMdlGradeGradesDTOP pesq);

    List<GmoodleMdlGradeGrades> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP pesq)throws Exception; 
    
    public int deleteByIdPortal(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGradeGrades o);
    
    public void createForImport(GmoodleMdlGradeGrades o);
    
     public Long getLastTimemodified(Long idPortal); 
     
     public Long searchUserCount(GmoodleMdlGradeGradesDTOP pesq); 
   
     public List<GmoodleMdlRoleAssignments> searchAssignment(GmoodleMdlGradeGradesDTOP pesq);
     
      /**
       * Same import lookups as the Statement versions, driven by a GMoodleHttpSyncDTO instead.
       */
      public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception ;
    
     
     public List<GmoodleMdlGradeGrades> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception ;
      
      public Long findCountRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao,String modulo) throws Exception ;
      
    public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao,String modulo, Integer paginarX, Integer paginarY) throws Exception ;
     
    /**
     * Raw List, so the signature does not fix the element type and callers must cast.
     */
    public List searchOnlyGrade(GmoodleMdlGradeGradesDTOP pesq);
}
