/*
 * Declares the local EJB business view of role-assignment records, which callers in the same
 * application reach without a remote interface. The methods come in three groups: local calls
 * keyed by entity, portal or course ids; calls that work through a JDBC Statement or Connection
 * that the caller passes in, together with a GmoodlePortal; and calls that take a
 * GMoodleHttpSyncDTO instead. Every method that takes a Statement, Connection or
 * GMoodleHttpSyncDTO declares throws Exception, so callers must handle a checked failure, while
 * the id-only calls declare none. Many reads come in count and list pairs that take the same
 * search object, so a caller can ask for a total and then for the rows.
 */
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

    public void create(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    public void edit(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    public void remove(GmoodleMdlRoleAssignments gmoodleMdlRoleAssignments);

    /**
     * The key is typed Object, so the compiler accepts any key type here, while exist below takes
     * a Long.
     */
    public GmoodleMdlRoleAssignments find(Object id);

    public java.util.List<GmoodleMdlRoleAssignments> findAll();
    
    boolean exist(Long id);
    
    /**
     * Paged import read through a JDBC Statement that the caller supplies. operacao is a primitive
     * and always carries a value, while paginarX and paginarY are boxed and may be null.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
    
    /**
     * Count counterpart of the paged import read. It takes the same portal, operacao and filtroOperacao but
     * no paginarX or paginarY.
     */
    public Long  findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao)  throws Exception;
    
    public Long  getMaxMdlId(Long idPortal);
    
    /**
     * Both calls go through the Statement the caller passes in. saveRemote returns a Long and
     * removeRemote returns an int.
     */
    public Long saveRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception;
    public int removeRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception;
    
    public boolean existIdCurse(Long idPortal, Long idCourse);
    
    /**
     * search and searchCount are each overloaded on two unrelated DTOP types, and the argument's
     * static type picks the overload. For example, search(null) matches both and does not compile,
     * so a null search object needs a cast.
     */
    public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP pesq);

    public Long searchCount(GmoodleMdlRoleAssignmentsDTOP pesq);
    
     public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsActivityDTOP pesq);

    public Long searchCount(GmoodleMdlRoleAssignmentsActivityDTOP pesq);
    
    /**
     * The two searchRemote overloads, and the two searchCountRemote ones after them, resolve by
     * DTOP type in the same way as the local search pair.
     */
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception;
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception;
    
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsDTOP pesq) throws Exception;
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception;
    
     public int deleteByIdPortal(Long idPortal);
     public boolean existByPortal(Long idPortal);
     
    /**
     * The create and update import calls return nothing, while updateInfoForImport returns an int.
     */
    void updateForImport(GmoodleMdlRoleAssignments o);
    void createForImport(GmoodleMdlRoleAssignments o);
    int updateInfoForImport(GmoodleMdlRoleAssignments o);
    /**
     * courses and users are raw Lists, so the compiler checks no element type. Callers and the
     * implementation must agree on it.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal, List courses, List users)  throws Exception;
    /**
     * Same shape as the raw-list import above, but courses narrows to a single Long course. users
     * stays a raw List.
     */
    List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal, Long course, List users)  throws Exception;
    public Long  getLastTimemodified(Long idPortal);
    
    Long searchGradeCount(GmoodleMdlRoleAssignmentsGradeDTOP pesq);
    List<GmoodleMdlRoleAssignments> searchGrade(GmoodleMdlRoleAssignmentsGradeDTOP pesq);
    /**
     * updateStatus is overloaded on a single Long id versus a list of entities. Both forms take
     * the same Long status and return an int.
     */
    int updateStatus(Long id,Long status);
    int updateStatus(List<GmoodleMdlRoleAssignments> list,Long status);
    /**
     * id, idStatusRoleassignmen and the two scores are boxed and may be null. The list overload below takes
     * grade as a per-key Map instead of a single score.
     */
    public int updateMention(Long id, List<GmoodleMencao> listMention, Long idStatusRoleassignmen,Double grade,Double maxgrade);
    /**
     * A Map from Long key to score replaces the single Double grade of the id form. A third
     * overload further down takes only a Long mention and no grades.
     */
    public  int updateMention(List<GmoodleMdlRoleAssignments> listRa,List<GmoodleMencao> listMention,Map<Long,Double> grade,Double maxgrade);
    public Long searchGradeCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception;
    public List<GmoodleMdlRoleAssignments> searchGradeRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception;
    
    /**
     * importUpdateCancel has three overloads: this one goes through a Statement and portal, and
     * the two id-based ones take a Map<Long,Long> of remote ids. configStatus is a raw List in all
     * three.
     */
    int importUpdateCancel(Statement stm,GmoodlePortal portal,Long defaultCanceledStatus,List configStatus) throws Exception;
    /**
     * getAllId with portal ids returns a raw List, while the Statement and sync overloads return a
     * Map<Long,Long>.
     */
    List getAllId(Long entity,Long idPortal,List configStatus);
    Map<Long,Long>  getAllId(Statement stm, GmoodlePortal portal)  throws Exception;
    int importUpdateCancel(Long entity,Long idPortal,Map<Long,Long> mlistIdRemote,List configStatus,Long defaultCanceledStatus);
    /**
     * Count and list pair that take the same search object and the same primitive int item.
     */
    Long searchCountByItem(GmoodleMdlRoleAssignmentsDTOP pesq,int item);
    List<GmoodleItemDTO> searchByItem(GmoodleMdlRoleAssignmentsDTOP pesq,int item);
    /**
     * itemFilter and itemGroup are primitive ints and cannot be null, unlike the boxed arguments used
     * elsewhere in this interface.
     */
    Map<String,Long>  searchByFlux(GmoodleMdlRoleAssignmentsDTOP pesq,List<Long> listItemFilter,int itemFilter,int itemGroup);
    /**
     * These two updates take a java.sql.Connection rather than a Statement, with the course and an
     * idx/idy pair as Long values.
     */
    int updateInfoAccessConsolidated(Connection conn,Long course,Long idx, Long idy) throws Exception;
    int updateInfoTimeAccessConsolidated(Connection conn,Long course,Long idx, Long idy) throws Exception;
    /**
     * Sync-DTO counterparts of the Statement-based import reads. No separate GmoodlePortal is
     * passed here.
     */
    public Long  findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao)  throws Exception;
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
    public Map<Long,Long>  getAllId(GMoodleHttpSyncDTO syncDto)  throws Exception ;
    public Long  countRecord(Long idPortal);
    public Long  countNullDateCrtDeleted(Long idPortal) ;
    public int updateTimeCrtDeleted(Long id,Date date);
    public int startDateCrtDeleted(Long idPortal);
    public Date getMinDateCheckDelete(Long idPortal) ;
    public Long getMaxIdCheckDelete(Long idPortal,Date dateUpadate);
    /**
     * getIdRemote takes the same Long x and y bounds in its Statement form and in its sync form.
     */
    public Map<Long,Long> getIdRemote(Statement stm, GmoodlePortal portal, Long x, Long y) throws Exception ;
    public Map<Long,Long> getIdRemote(GMoodleHttpSyncDTO syncDto, Long x, Long y) throws Exception ;
    public Long countIdToCheckDelete(Long idPortal,Long idAssignments);
    public List getIdToCheckDelete(Long idPortal,Long idAssignmentsX,Long idAssignmentsY);
    int importUpdateCancel(Long idPortal,Map<Long,Long> mlistIdRemote,List listIdLocal,List configStatus,Long defaultCanceledStatus);
    /**
     * exitUserWithAcceccc and getUserWithAcceccc take the same four arguments. One returns a
     * boolean and the other a List<Long>.
     */
    boolean exitUserWithAcceccc(Long idPortal,Long course,Long idx,Long idy);
    List<Long> getUserWithAcceccc(Long idPortal,Long course,Long idx,Long idy);
    boolean exitUserEnrol(Long idPortal,Long course,Long userid);
     /**
      * The result is an untyped Object[], so callers must know its element order. The Time variant
      * on the next line returns a single Long.
      */
     Object[] getLastInfoAccessConsolidated(Long idPortal,Long course,Long userid);
    Long getLastInfoTimeAccessConsolidated(Long idPortal,Long course,Long userid);
     Object[] getNewInfoAccessConsolidated(Long idPortal,Long course,Long userid,Long idx,Long idy);
    Long getNewInfoTimeAccessConsolidated(Long idPortal,Long course,Long userid,Long idx,Long idy);
    public int updateInfoAccessConsolidated(GmoodleMdlRoleAssignments o);
    public int updateInfoTimeAccessConsolidated(Long idPortal,Long course,Long userid,Long timeAccess);
    public int updateMention(List<GmoodleMdlRoleAssignments> listRa,Long mention);
    public Date getFirstaccess(Long idPortal,Long course,Long userid);
    Long searchUserCount(GmoodleMdlRoleAssignmentsDTOP pesq);
    List<GmoodleMdlUser>  searchUser(GmoodleMdlRoleAssignmentsDTOP pesq);
    List<GmoodleMdlUser>  searchUserOnly(GmoodleMdlRoleAssignmentsDTOP pesq);
    /**
     * The values in the returned map are untyped Object, and the String campo argument selects the
     * field.
     */
    Map<String,Object>  searchData(GmoodleMdlRoleAssignmentsDTOP pesq,String campo);
    public Long getEnrolid(Long courseid,Long userid);
}
