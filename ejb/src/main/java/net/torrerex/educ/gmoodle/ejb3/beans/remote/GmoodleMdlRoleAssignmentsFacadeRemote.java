package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of role assignments. On remote calls, values are passed by value, so changes to
 * a returned entity persist only through edit, updateForImport or the update methods.
 */
@Remote
public interface GmoodleMdlRoleAssignmentsFacadeRemote {

    void create(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    void edit(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    void remove(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    GmoodleMdlRoleAssignments find(Object id);

    List<GmoodleMdlRoleAssignments> findAll();

    boolean exist(Long id);

    /**
     * Pages use first and max. findCountRemoteForImport below takes the same offset and last to
     * count the full set.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int offset, Long last, Integer first, Integer max) throws Exception;

    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int offset, Long last) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long saveRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments) throws Exception;

    int removeRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments) throws Exception;

    boolean existIdCurse(Long idPortal, Long idCourse);

    List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP gmoodleMdlRoleAssignmentsDTOP);

    Long searchCount(GmoodleMdlRoleAssignmentsDTOP gmoodleMdlRoleAssignmentsDTOP);

    /**
     * search and searchCount are overloaded on DTOP and ActivityDTOP. A null argument needs a cast
     * to pick one.
     */
    List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsActivityDTOP gmoodleMdlRoleAssignmentsDTOP);

    Long searchCount(GmoodleMdlRoleAssignmentsActivityDTOP gmoodleMdlRoleAssignmentsDTOP);

    List<GmoodleMdlRoleAssignments> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlRoleAssignmentsDTOP gmoodleMdlRoleAssignmentsDTOP) throws Exception;

    List<GmoodleMdlRoleAssignments> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlRoleAssignmentsActivityDTOP gmoodleMdlRoleAssignmentsActivityDTOP) throws Exception;

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlRoleAssignmentsDTOP gmoodleMdlRoleAssignmentsDTOP) throws Exception;

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlRoleAssignmentsActivityDTOP gmoodleMdlRoleAssignmentsActivityDTOP) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);
    
    void updateForImport(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);
    
    void createForImport(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);
    
    int updateInfoForImport(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);
    
    /**
     * idsCourse and idsUser are raw Lists, so wrong element types are not caught at compile time.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, List idsCourse, List idsUser) throws Exception;
    
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, Long timemodified, List idsUser) throws Exception;
    
    Long getLastTimemodified(Long idPortal);
    
    Long searchGradeCount(GmoodleMdlRoleAssignmentsGradeDTOP dtop);
    
    List<GmoodleMdlRoleAssignments> searchGrade(GmoodleMdlRoleAssignmentsGradeDTOP dtop);
    
    int updateStatus(Long idPortal, Long id);
    
    int updateStatus(List<GmoodleMdlRoleAssignments> l, Long id);
    
    int updateMention(Long idPortal, List<GmoodleMencao> mentionsSite, Long mention, Double final_grade, Double grade);
    
    /**
     * Unlike the portal overload above, mention here is a Map from Long to Double, not a single
     * Long.
     */
    int updateMention(List<GmoodleMdlRoleAssignments> l, List<GmoodleMencao> mentionsSite, Map<Long, Double> mention, Double grade);
    
    Long searchGradeCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlRoleAssignmentsGradeDTOP dtop)throws Exception;
    
    List<GmoodleMdlRoleAssignments> searchGradeRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlRoleAssignmentsGradeDTOP dtop) throws Exception;
    
    int importUpdateCancel(Statement statement,GmoodlePortal gmoodlePortal, Long idPortal, List listImport) throws Exception;
    
    /**
     * getAllId returns a raw List here. The Statement and sync overloads return Map<Long, Long>.
     */
    List getAllId(Long idPortal, Long idCourse, List ids);
    
    Map<Long, Long> getAllId(Statement statement, GmoodlePortal portal) throws Exception;
    
    /**
     * mapIds has the same Map<Long, Long> type that getAllId returns. This overload declares no
     * checked exception.
     */
    int importUpdateCancel(Long idPortal,Long importUpdate,Map<Long,Long> mapIds,List listImport,Long now);
    
    Long searchCountByItem(GmoodleMdlRoleAssignmentsDTOP dtop,int item);
    
    List<GmoodleItemDTO> searchByItem(GmoodleMdlRoleAssignmentsDTOP gmoodleMdlRoleAssignmentsDTOP, int item);
    
    Map<String,Long> searchByFlux(GmoodleMdlRoleAssignmentsDTOP dtop,List<Long> listIdCourse,int item,int id) ;
    
    /**
     * Argument order differs from the next method: idUser comes before idCourse here, and after it
     * there. All of these are Long, so a swap compiles silently.
     */
    int updateInfoAccessConsolidated(Connection con, Long idPortal, Long idUser, Long idCourse) throws Exception;
    
    int updateInfoTimeAccessConsolidated(Connection con, Long idPortal, Long idCourse, Long idUser) throws Exception;
    
    /**
     * The sync count takes mdlId, while the list overload below names that position offset.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO sync, int start, Long mdlId) throws Exception;
    
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(GMoodleHttpSyncDTO sync,int start, Long offset, Integer first, Integer max) throws Exception;
    
    public Map<Long, Long> getAllId(GMoodleHttpSyncDTO sync) throws Exception;
}
