package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote view of the GmoodleMdlCourse bean. Entities passed to create, edit and the import methods
 * are copies.
 */
@Remote
public interface GmoodleMdlCourseFacadeRemote {

    public void create(GmoodleMdlCourse course);

    public void edit(GmoodleMdlCourse course);

    public void remove(GmoodleMdlCourse course);

    public GmoodleMdlCourse find(Object id);

    public List<GmoodleMdlCourse> findAll();

    public boolean exist(Long id);

    List<GmoodleMdlCourse> findRemoteForImport(Statement st, GmoodlePortal portal, int dimensionImport, Long idMdl, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement st, GmoodlePortal portal, int dimensionImport, Long idMdl) throws Exception;

    /**
     * This overload fetches by a raw List of remote ids instead of dimensionImport and paging.
     */
    List<GmoodleMdlCourse> findRemoteForImport(Statement st, GmoodlePortal portal, List idRemotes) throws Exception;

    Long getMaxMdlId(Long idPortal);

    List<GmoodleMdlCourse> search(GmoodleMdlCourseDTOP dto);

    Long searchCount(GmoodleMdlCourseDTOP dto);

    List<GmoodleMdlCourse> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseDTOP dto) throws Exception;

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseDTOP dto) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourse entity);

    int updateInfoForImport(GmoodleMdlCourse entity);

    void createForImport(GmoodleMdlCourse entity);

    Long getLastTimemodified(Long idPortal);

    List<Long> getIdByLockStatus(Long idPortal, String status);

    /**
     * updateStatusLock works either on a whole portal or on an explicit List<Long> of ids. Both
     * take the same status String that getIdByLockStatus filters on.
     */
    int updateStatusLock(Long idPortal, String status);

    int updateStatusLock(List<Long> ids, String status);

    /**
     * getLastMdlLogCslt returns Object[] for a whole portal, or a raw List when narrowed to a list
     * of courses.
     */
    Object[] getLastMdlLogCslt(Long idPortal);

    Long getMaxIdLog(Long idPortal);

    Long getTimeAccess(Long entityId, Long idPortal, Long lastMdlIdTimeCsltIdCourse);

    Long getMaxIdTimeComputed(Long idPortal);

    /**
     * lockConsolidado is a primitive int, so it cannot be null, unlike the boxed ids.
     */
    int cancelAllStatusLock(Long idPortal, int lockConsolidado);

    Map<Long, Long> getMaxIdLogUpdated(Long idPortal, Long maxIdLog, List idCourses);

    Long getMinIdLogConsolidate(Long idPortal, List courses);

    /**
     * The Exception is passed as data. Across a remote call it is serialized, so its class must
     * also be loadable on the bean's side.
     */
    int updateErrorConsolidate(Long idCse, Exception e);

    List getLastMdlLogCslt(Long idPortal, List courses);

    Map<Long, Long> getRACount(Long idPortal, List ids);

    Map<Long, Long> getUserAccessCount(Long idPortal, List idCrs);

    Map<Long, Long> getRaAccessCount(Long idPortal, List idCrs);

    Map<Long, Object[]> getLastInfoAccessConsolidated(Long idPortal, List crs);

    int updateInfoAccessConsolidated(Connection connection, GmoodleMdlCourse entity, Long idPortal, Long idCourse) throws Exception;

    List<Long> getIdByPortalExcept(Long idPortal, List idMdLIsNull);

    List<Long> getIdByPortal(Long idPortal);

    Long countByPortal(Long idPortal);

    Map<Long, Long> getMaxIdLogUpdatedTimeAccess(Long idPortal, Long maxIdLog, List idCourses);

    int updateInfoTimeAccessConsolidated(Connection connection, Long idPortal, Long idCourse, Long lastMdlIdLog, Long time) throws Exception;

    Map<Long, Long> getLastInfoTimeAccessConsolidated(Long idPortal, List crsVsTime);

    /**
     * The parameter named stmt is a Connection. The list of courses arrives as a copy.
     */
    int updateConsolidated(Connection stmt, List<GmoodleMdlCourse> csltCounter) throws Exception;

    Long findCountRemoteForImport(GMoodleHttpSyncDTO connection, int dimensionImport, Long idLocalMaxMdl) throws Exception;

    List<GmoodleMdlCourse> findRemoteForImport(GMoodleHttpSyncDTO connection, int dimensionImport, Long idLocalMaxMdl, Integer offset, Integer limit) throws Exception;

}
