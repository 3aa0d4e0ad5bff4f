/*
 * Declares the EJB remote business interface for role-assignment entities. Besides CRUD, it offers
 * search and count pairs over three filter types (plain, activity and grade DTOs), each with a
 * Remote form that takes a java.sql.Statement and a GmoodlePortal. Import calls page with operacao
 * and filtroOperacao or select by courses and users. saveRemote and removeRemote take the caller's
 * Statement, while updateStatus, updateMention and the consolidated-info updates return an int,
 * the last two taking a java.sql.Connection.
 */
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

@Remote
public interface GmoodleMdlRoleAssignmentsFacadeRemote {

    void create(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    void edit(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    void remove(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    GmoodleMdlRoleAssignments find(Object id);

    List<GmoodleMdlRoleAssignments> findAll();

    boolean exist(Long id);

    /**
     * Pages use paginarX and paginarY. findCountRemoteForImport below takes the same operacao and filtroOperacao to
     * count the full set.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    Long getMaxMdlId(Long idPortal);

    /**
     * saveRemote returns a Long and removeRemote an int, and both take a Statement and portal with
     * the entity, unlike create and remove, which take the entity alone.
     */
    Long saveRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception;

    int removeRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception;

    /**
     * existIdCurse checks idPortal and idCourse together and answers only true or false.
     */
    boolean existIdCurse(Long idPortal, Long idCourse);

    /**
     * search and searchCount are overloaded on the filter type, so the DTO class picks the
     * overload at compile time and a bare null literal would be ambiguous.
     */
    List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP pesq);

    Long searchCount(GmoodleMdlRoleAssignmentsDTOP pesq);

    List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsActivityDTOP pesq);

    Long searchCount(GmoodleMdlRoleAssignmentsActivityDTOP pesq);

    List<GmoodleMdlRoleAssignments> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception;

    List<GmoodleMdlRoleAssignments> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);
    
    void updateForImport(GmoodleMdlRoleAssignments o);
    
    void createForImport(GmoodleMdlRoleAssignments o);
    
    /**
     * updateInfoForImport returns an int, where updateForImport and createForImport return
     * nothing.
     */
    int updateInfoForImport(GmoodleMdlRoleAssignments o);
    
    /**
     * courses and users are raw Lists, so wrong element types are not caught at compile time.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm, GmoodlePortal portal, List courses, List users) throws Exception;
    
    /**
     * This overload narrows courses to one Long course while keeping users as a raw List.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm, GmoodlePortal portal, Long course, List users) throws Exception;
    
    Long getLastTimemodified(Long idPortal);
    
    Long searchGradeCount(GmoodleMdlRoleAssignmentsGradeDTOP pesq);
    
    List<GmoodleMdlRoleAssignments> searchGrade(GmoodleMdlRoleAssignmentsGradeDTOP pesq);
    
    /**
     * updateStatus takes the status as a Long, for one id or for a list of entities, and returns
     * an int either way.
     */
    int updateStatus(Long id, Long status);
    
    int updateStatus(List<GmoodleMdlRoleAssignments> list, Long status);
    
    /**
     * The single-id form takes the status id, one grade and maxgrade; the list form below has no
     * status id parameter.
     */
    int updateMention(Long id, List<GmoodleMencao> listMention, Long idStatusRoleassignmen, Double grade, Double maxgrade);
    
    /**
     * Unlike the overload above, grade here is a Map from Long to Double, not a single
     * Double.
     */
    int updateMention(List<GmoodleMdlRoleAssignments> listRa, List<GmoodleMencao> listMention, Map<Long, Double> grade, Double maxgrade);
    
    Long searchGradeCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsGradeDTOP pesq)throws Exception;
    
    List<GmoodleMdlRoleAssignments> searchGradeRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception;
    
    /**
     * This overload takes defaultCanceledStatus third and configStatus last, while the Long-based
     * overload further down puts configStatus before defaultCanceledStatus.
     */
    int importUpdateCancel(Statement stm,GmoodlePortal portal, Long defaultCanceledStatus, List configStatus) throws Exception;
    
    /**
     * Given entity, idPortal and configStatus, getAllId returns a raw List; the
     * Statement-and-portal form and the sync form return a Map<Long, Long>.
     */
    List getAllId(Long entity, Long idPortal, List configStatus);
    
    Map<Long, Long> getAllId(Statement stm, GmoodlePortal portal) throws Exception;
    
    /**
     * mlistIdRemote has the same Map<Long, Long> type that getAllId returns. This overload declares no
     * checked exception.
     */
    int importUpdateCancel(Long entity,Long idPortal,Map<Long,Long> mlistIdRemote,List configStatus,Long defaultCanceledStatus);
    
    Long searchCountByItem(GmoodleMdlRoleAssignmentsDTOP pesq,int item);
    
    List<GmoodleItemDTO> searchByItem(GmoodleMdlRoleAssignmentsDTOP pesq, int item);
    
    /**
     * searchByFlux returns a Map of String to Long and takes a typed List<Long> of filter values
     * with two int selectors; it declares no checked exception.
     */
    Map<String,Long> searchByFlux(GmoodleMdlRoleAssignmentsDTOP pesq,List<Long> listItemFilter,int itemFilter,int itemGroup) ;
    
    /**
     * course, idx and idy are all Long, so a swap compiles silently.
     */
    int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;
    
    /**
     * Takes the same four parameters in the same order as updateInfoAccessConsolidated.
     */
    int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;
    
    /**
     * The sync count and the list overload below both name that position filtroOperacao.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;
    
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
    
    /**
     * The sync form of getAllId takes only the GMoodleHttpSyncDTO and returns the same Map<Long,
     * Long> type as the Statement form.
     */
    public Map<Long, Long> getAllId(GMoodleHttpSyncDTO syncDto) throws Exception;
}
