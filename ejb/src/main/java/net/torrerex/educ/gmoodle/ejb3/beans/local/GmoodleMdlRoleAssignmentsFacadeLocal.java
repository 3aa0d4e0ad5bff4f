package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlRoleAssignmentsFacadeLocal {

    public void create(GmoodleMdlRoleAssignments entity);

    public void edit(GmoodleMdlRoleAssignments entity);

    public void remove(GmoodleMdlRoleAssignments entity);

    public GmoodleMdlRoleAssignments find(Object id);

    public java.util.List<GmoodleMdlRoleAssignments> findAll();
    
    boolean exist(Long id);
    
    /**
     * Paged import read through a JDBC Statement that the caller supplies. limit is a primitive
     * and always carries a value, while offset and size are boxed and may be null.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
    
    /**
     * Count counterpart of the paged import read. It takes the same portal, limit and minMdlId but
     * no offset or size.
     */
    public Long  findCountRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId)  throws Exception;
    
    public Long  getMaxMdlId(Long idPortal);
    
    /**
     * saveRemote and removeRemote both work through the caller's Statement and declare Exception,
     * so every caller must catch or rethrow it.
     */
    public Long saveRemote(Statement statement, GmoodlePortal portal, GmoodleMdlRoleAssignments dado) throws Exception;
    public int removeRemote(Statement statement, GmoodlePortal portal, GmoodleMdlRoleAssignments dado) throws Exception;
    
    public boolean existIdCurse(Long idCurse, Long idUser);
    
    public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP depPar);

    public Long searchCount(GmoodleMdlRoleAssignmentsDTOP depPar);
    
     /**
      * Overload chosen at compile time by the filter's static type. An activity filter binds here,
      * a plain role-assignment filter to the version above.
      */
     public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsActivityDTOP depPar);

    public Long searchCount(GmoodleMdlRoleAssignmentsActivityDTOP depPar);
    
    /**
     * The remote search and count pairs follow the same overload rule, keyed on the filter's
     * static type.
     */
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement statement,GmoodlePortal portal,GmoodleMdlRoleAssignmentsDTOP depPar) throws Exception;
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement statement,GmoodlePortal portal,GmoodleMdlRoleAssignmentsActivityDTOP depPar) throws Exception;
    
    public Long searchCountRemote(Statement statement,GmoodlePortal portal,GmoodleMdlRoleAssignmentsDTOP depPar) throws Exception;
    public Long searchCountRemote(Statement statement,GmoodlePortal portal,GmoodleMdlRoleAssignmentsActivityDTOP depPar) throws Exception;
    
     public int deleteByIdPortal(Long idPortal);
     public boolean existByPortal(Long idPortal);
     
    void updateForImport(GmoodleMdlRoleAssignments record);
    void createForImport(GmoodleMdlRoleAssignments record);
    int updateInfoForImport(GmoodleMdlRoleAssignments record);
    /**
     * ids and mdlIds are raw Lists, so the compiler checks no element type. Callers and the
     * implementation must agree on it.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement statement,GmoodlePortal portal, List ids, List mdlIds)  throws Exception;
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement statement,GmoodlePortal portal, Long idCurse, List ids)  throws Exception;
    public Long  getLastTimemodified(Long idCurse);
    
    Long searchGradeCount(GmoodleMdlRoleAssignmentsGradeDTOP filter);
    List<GmoodleMdlRoleAssignments> searchGrade(GmoodleMdlRoleAssignmentsGradeDTOP filter);
    int updateStatus(Long id,Long status);
    int updateStatus(List<GmoodleMdlRoleAssignments> mudlRoleAssignments,Long status);
    /**
     * status, id and the two scores are boxed and may be null. The list overload below takes
     * per-key maximum grades as a Map instead of a single minimum score.
     */
    public int updateMention(Long status, List<GmoodleMencao> mentions, Long id,Double minScoreAprovation,Double maxScore);
    public  int updateMention(List<GmoodleMdlRoleAssignments> mudlRoleAssignments,List<GmoodleMencao> mentions,Map<Long,Double> maxGrades,Double maxScore);
    public Long searchGradeCountRemote(Statement statement,GmoodlePortal portal,GmoodleMdlRoleAssignmentsGradeDTOP filter) throws Exception;
    public List<GmoodleMdlRoleAssignments> searchGradeRemote(Statement statement,GmoodlePortal portal,GmoodleMdlRoleAssignmentsGradeDTOP filter) throws Exception;
    
    /**
     * importUpdateCancel has three overloads. Only this Statement-based one declares Exception.
     */
    int importUpdateCancel(Statement statement,GmoodlePortal portal,Long idCurse,List ids) throws Exception;
    /**
     * This getAllId returns a raw List, while its two overloads return Map<Long,Long>.
     */
    List getAllId(Long idPortal,Long idCurse,List ids);
    Map<Long,Long>  getAllId(Statement statement, GmoodlePortal portal)  throws Exception;
    int importUpdateCancel(Long idPortal,Long idCurse,Map<Long,Long> remoteIds,List ids,Long idUser);
    Long searchCountByItem(GmoodleMdlRoleAssignmentsDTOP filter,int itemType);
    List<GmoodleItemDTO> searchByItem(GmoodleMdlRoleAssignmentsDTOP filter,int itemType);
    /**
     * time and type are primitive ints and cannot be null, unlike the boxed arguments used
     * elsewhere in this interface.
     */
    Map<String,Long>  searchByFlux(GmoodleMdlRoleAssignmentsDTOP filter,List<Long> ids,int time,int type);
    int updateInfoAccessConsolidated(Connection connection,Long idRole,Long idUser, Long idCurse) throws Exception;
    int updateInfoTimeAccessConsolidated(Connection connection,Long idRole,Long idUser, Long idCurse) throws Exception;
    /**
     * HTTP sync variants take a GMoodleHttpSyncDTO in place of the Statement and portal pair.
     */
    public Long  findCountRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId)  throws Exception;
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
    public Map<Long,Long>  getAllId(GMoodleHttpSyncDTO sync)  throws Exception ;
    public Long  countRecord(Long idPortal);
    public Long  countNullDateCrtDeleted(Long idPortal) ;
    public int updateTimeCrtDeleted(Long idPortal,Date dateCrtDeleted);
    public int startDateCrtDeleted(Long idPortal);
    public Date getMinDateCheckDelete(Long idPortal) ;
    public Long getMaxIdCheckDelete(Long idPortal,Date date);
    public Map<Long,Long> getIdRemote(Statement statement, GmoodlePortal portal, Long minId, Long maxId) throws Exception ;
    public Map<Long,Long> getIdRemote(GMoodleHttpSyncDTO sync, Long minId, Long maxId) throws Exception ;
    public Long countIdToCheckDelete(Long idPortal,Long minId);
    public List getIdToCheckDelete(Long idPortal,Long minId,Long maxId);
    int importUpdateCancel(Long idPortal,Map<Long,Long> remoteIds,List ids,List remotIds,Long idUser);
    boolean exitUserWithAcceccc(Long idUser,Long idRole,Long idContext,Long idCouper);
    List<Long> getUserWithAcceccc(Long idUser,Long idRole,Long idContext,Long idCouper);
    boolean exitUserEnrol(Long idUser,Long idContext,Long idCouper);
     /**
      * Returns an untyped Object[]. The order and types of its slots are fixed only by the
      * implementation, so callers must cast each element.
      */
     Object[] getLastInfoAccessConsolidated(Long idUser,Long idRole,Long idContext);
    Long getLastInfoTimeAccessConsolidated(Long idUser,Long idRole,Long idContext);
     Object[] getNewInfoAccessConsolidated(Long idUser,Long idRole,Long idContext,Long idMethodEnrol,Long status);
    Long getNewInfoTimeAccessConsolidated(Long idUser,Long idRole,Long idContext,Long idMethodEnrol,Long status);
    public int updateInfoAccessConsolidated(GmoodleMdlRoleAssignments roleAssignments);
    public int updateInfoTimeAccessConsolidated(Long idUser,Long idRole,Long idContext,Long idCouper);
    public int updateMention(List<GmoodleMdlRoleAssignments> mudlRoleAssignments,Long mention);
    public Date getFirstaccess(Long idUser,Long idContext,Long idPortal);
    Long searchUserCount(GmoodleMdlRoleAssignmentsDTOP filter);
    List<GmoodleMdlUser>  searchUser(GmoodleMdlRoleAssignmentsDTOP filter);
    List<GmoodleMdlUser>  searchUserOnly(GmoodleMdlRoleAssignmentsDTOP filter);
    Map<String,Object>  searchData(GmoodleMdlRoleAssignmentsDTOP filter,String metodoAcess);
    public Long getEnrolid(Long idUser,Long idCurse);
}
