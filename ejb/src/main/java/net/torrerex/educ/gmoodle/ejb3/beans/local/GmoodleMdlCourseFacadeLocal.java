package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface, so callers in the same application reach it by injection and arguments
 * pass by reference: changing a GmoodleMdlCourse after passing it in changes the object the bean
 * holds.
 */
@Local
public interface GmoodleMdlCourseFacadeLocal {
    void create(GmoodleMdlCourse gmoodleMdlCourse);

    void edit(GmoodleMdlCourse gmoodleMdlCourse);

    void remove(GmoodleMdlCourse gmoodleMdlCourse);

    /**
     * The key is typed Object, so the compiler does not check that a Long id is passed.
     */
    GmoodleMdlCourse find(Object id);

    List<GmoodleMdlCourse> findAll();

    boolean exist(Long id);

    List<GmoodleMdlCourse> findRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal) throws Exception;

    /**
     * The ids list is raw, so a list of any element type compiles and a mismatch can only show up
     * at run time.
     */
    List<GmoodleMdlCourse> findRemoteForImport(Statement stmt, GmoodlePortal portal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseDTOP gmoodleMdlCourseDTOP);

    List<GmoodleMdlCourse> search(GmoodleMdlCourseDTOP gmoodleMdlCourseDTOP);

    List<GmoodleMdlCourse> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseDTOP gmoodleMdlCourseDTOP) throws Exception;

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseDTOP gmoodleMdlCourseDTOP) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourse gmoodleMdlCourse);

    int updateInfoForImport(GmoodleMdlCourse gmoodleMdlCourse);

    void createForImport(GmoodleMdlCourse gmoodleMdlCourse);

    Long getLastTimemodified(Long idPortal);

    List<Long> getIdByLockStatus(Long idPortal, String typeLock);

    int updateStatusLock(Long idPortal, String typeUpdate);

    /**
     * A null first argument matches both updateStatusLock overloads and does not compile; cast it
     * to Long or List.
     */
    int updateStatusLock(List<Long> idsCourses, String updateStatus);

    /**
     * With a course-id list the same name returns a raw List instead of this Object[], so the two
     * overloads cannot be swapped.
     */
    Object[] getLastMdlLogCslt(Long idPortal);

    Long getMaxIdLog(Long idPortal);

    Long getTimeAccess(Long idPortal, Long idCourse, Long idUser);

    Long getMaxIdTimeComputed(Long idPortal);

    int cancelAllStatusLock(Long idPortal, int typeFacade);

    Map<Long, Long> getMaxIdLogUpdated(Long idPortal, Long idLogCslt, List listCourseMdlId);

    Long getMinIdLogConsolidate(Long idPortal, List listCourseMdlId);

    int updateErrorConsolidate(Long idPortal, Exception e);

    List getLastMdlLogCslt(Long idPortal, List listCourseMdlId);

    Map<Long, Long> getRACount(Long idPortal, List listCourseMdlId);

    Map<Long, Long> getUserAccessCount(Long idPortal, List listCourseMdlId);

    Map<Long, Long> getRaAccessCount(Long idPortal, List listCourseMdlId);

    Map<Long, Object[]> getLastInfoAccessConsolidated(Long idPortal, List listCourseMdlId);

    int updateInfoAccessConsolidated(Connection conPgPartition, GmoodleMdlCourse mdlCourse, Long idCourse, Long idPortal) throws Exception;

    List<Long> getIdByPortalExcept(Long idPortal, List lisIdCourseNotInclude);

    List<Long> getIdByPortal(Long idPortal);

    Long countByPortal(Long idPortal);

    Map<Long, Long> getMaxIdLogUpdatedTimeAccess(Long idPortal, Long idLogCslt, List listCourseMdlId);

    /**
     * Four Long ids in a row; the compiler cannot catch a swapped course, consolidated course,
     * user or log id.
     */
    int updateInfoTimeAccessConsolidated(Connection conPg, Long idCourse, Long idCourseCslt, Long idUser, Long idLog) throws Exception;

    Map<Long, Long> getLastInfoTimeAccessConsolidated(Long idPortal, List listCourseMdlId);

    int updateConsolidated(Connection conPartition, List<GmoodleMdlCourse> lisGmoodleMdlCourse) throws Exception;

//////////////////////////////////http client////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal) throws Exception;

    /**
     * HTTP-client variant of the paged import read, driven by a GMoodleHttpSyncDTO instead of a
     * JDBC Statement and portal.
     */
    List<GmoodleMdlCourse> findRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    public String getName(Long idPortal);

    Map<Long, Long> getMaxIdLogUpdated(List<Object[]> listarg);

    Map<Long, Long> getMaxIdLogUpdatedTimeAccess(List<Object[]> infomax);

    public Long getMaxIdLog(Long idPortal, List listCourseMdlId, Long timeComputedProcess);

    public Long getMaxIdLogTimeComputed(Long idPortal, List listCourseMdlId, Long timeComputedProcess);

    public Map<Long, String> getNames(List listGmoodleMdlCourseId);

    public Long getMaxIdLog(Long idPortal, Long timeComputedProcess);

    public Long getMaxIdTimeComputed(Long idPortal, Long timeComputedProcess);

    /**
     * The course id comes first and the portal id second, the reverse of the List overload. Both
     * are Long, so a swap compiles. A null second argument matches both overloads and needs a
     * cast.
     */
    public Long getUserAccessCount(Long idCourse, Long idPortal);

    public Object[] getLastInfoAccessConsolidated(Long idPortal);

    /**
     * Same argument order and null rule as getUserAccessCount(Long, Long).
     */
    public Long getRACount(Long idCourse, Long idPortal);

    /**
     * Course id first, portal id second, as in getRACount(Long, Long).
     */
    int updateRACount(Long idCourse, Long idPortal);

    public Long getLastInfoTimeAccessConsolidated(Long idPortal);
}
