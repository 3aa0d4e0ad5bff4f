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

    public void create(GmoodleMdlCourse gmoodleMdlCourse);

    public void edit(GmoodleMdlCourse gmoodleMdlCourse);

    public void remove(GmoodleMdlCourse gmoodleMdlCourse);

    public GmoodleMdlCourse find(Object id);

    public List<GmoodleMdlCourse> findAll();

    public boolean exist(Long id);

    List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * This overload fetches by a raw List of remote ids instead of operacao and paging.
     */
    List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    List<GmoodleMdlCourse> search(GmoodleMdlCourseDTOP pesq);

    Long searchCount(GmoodleMdlCourseDTOP pesq);

    List<GmoodleMdlCourse> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourse o);

    int updateInfoForImport(GmoodleMdlCourse o);

    void createForImport(GmoodleMdlCourse o);

    Long getLastTimemodified(Long idPortal);

    List<Long> getIdByLockStatus(Long idPortal, String statusLock);

    /**
     * updateStatusLock works either on a single id or on an explicit List<Long> of ids. Both
     * take the same status String that getIdByLockStatus filters on.
     */
    int updateStatusLock(Long id, String statusLock);

    int updateStatusLock(List<Long> list, String statusLock);

    /**
     * getLastMdlLogCslt returns Object[] for a single id, or a raw List when narrowed to a list
     * of courses.
     */
    Object[] getLastMdlLogCslt(Long id);

    Long getMaxIdLog(Long idCourse);

    Long getTimeAccess(Long course, Long idx, Long idy);

    Long getMaxIdTimeComputed(Long idCourse);

    /**
     * minuteLocked is a primitive int, so it cannot be null, unlike the boxed ids.
     */
    int cancelAllStatusLock(Long idPortal, int minuteLocked);

    Map<Long, Long> getMaxIdLogUpdated(Long idPortal, Long minId, List ids);

    Long getMinIdLogConsolidate(Long idPortal, List ids);

    /**
     * The Exception is passed as data. Across a remote call it is serialized, so its class must
     * also be loadable on the bean's side.
     */
    int updateErrorConsolidate(Long id, Exception ex);

    List getLastMdlLogCslt(Long idPortal, List ids);

    Map<Long, Long> getRACount(Long idPortal, List ids);

    Map<Long, Long> getUserAccessCount(Long idPortal, List ids);

    Map<Long, Long> getRaAccessCount(Long idPortal, List ids);

    Map<Long, Object[]> getLastInfoAccessConsolidated(Long idPortal, List ids);

    int updateInfoAccessConsolidated(Connection conn, GmoodleMdlCourse o, Long idx, Long idy) throws Exception;

    List<Long> getIdByPortalExcept(Long idPortal, List ids);

    List<Long> getIdByPortal(Long idPortal);

    Long countByPortal(Long idPortal);

    Map<Long, Long> getMaxIdLogUpdatedTimeAccess(Long idPortal, Long minId, List ids);

    int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long lastTimeAccess, Long idx, Long idy) throws Exception;

    Map<Long, Long> getLastInfoTimeAccessConsolidated(Long idPortal, List ids);

    /**
     * conn is a Connection. The list of courses arrives as a copy.
     */
    int updateConsolidated(Connection conn, List<GmoodleMdlCourse> lreg) throws Exception;

    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlCourse> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
