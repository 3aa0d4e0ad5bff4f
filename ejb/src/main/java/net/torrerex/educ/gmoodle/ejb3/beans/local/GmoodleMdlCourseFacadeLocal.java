/*
 * Declares the local EJB contract for course records, which callers in the same application reach
 * through the container. Its methods fall into these groups: plain entity CRUD; count and list
 * pairs that read course rows for import, either through a caller-supplied java.sql.Statement or
 * through a GMoodleHttpSyncDTO; import writes; lock-status updates on course ids; and log and
 * access consolidation reads. The consolidation reads return maps keyed by Long for a portal and a
 * list of ids, and each has a single-course overload. Update methods that take a
 * java.sql.Connection return an int, and the caller supplies every Statement and Connection.
 */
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

@Local
public interface GmoodleMdlCourseFacadeLocal {
    void create(GmoodleMdlCourse gmoodleMdlCourse);

    void edit(GmoodleMdlCourse gmoodleMdlCourse);

    void remove(GmoodleMdlCourse gmoodleMdlCourse);

    /**
     * Takes Object, so an id of the wrong type compiles, while exist below takes a Long.
     */
    GmoodleMdlCourse find(Object id);

    List<GmoodleMdlCourse> findAll();

    boolean exist(Long id);

    /**
     * Paged counterpart of findCountRemoteForImport on the next line, and both take the same
     * operacao and filtroOperacao. paginarX and paginarY are Integer, so null compiles where an
     * int would not.
     */
    List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * list is raw, so a list of any element type compiles and a mismatch can only show up
     * at run time.
     */
    List<GmoodleMdlCourse> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseDTOP pesq);

    List<GmoodleMdlCourse> search(GmoodleMdlCourseDTOP pesq);

    List<GmoodleMdlCourse> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourse o);

    int updateInfoForImport(GmoodleMdlCourse o);

    void createForImport(GmoodleMdlCourse o);

    Long getLastTimemodified(Long idPortal);

    List<Long> getIdByLockStatus(Long idPortal, String statusLock);

    int updateStatusLock(Long id, String statusLock);

    /**
     * updateStatusLock(null, s) does not compile, because null fits both this List<Long> overload
     * and the Long one; cast the null to choose.
     */
    int updateStatusLock(List<Long> list, String statusLock);

    /**
     * Single-course form that returns one Object[]; the overload taking idPortal and a List
     * returns a raw List instead.
     */
    Object[] getLastMdlLogCslt(Long id);

    Long getMaxIdLog(Long idCourse);

    Long getTimeAccess(Long course, Long idx, Long idy);

    Long getMaxIdTimeComputed(Long idCourse);

    int cancelAllStatusLock(Long idPortal, int minuteLocked);

    Map<Long, Long> getMaxIdLogUpdated(Long idPortal, Long minId, List ids);

    Long getMinIdLogConsolidate(Long idPortal, List ids);

    int updateErrorConsolidate(Long id, Exception ex);

    List getLastMdlLogCslt(Long idPortal, List ids);

    Map<Long, Long> getRACount(Long idPortal, List ids);

    Map<Long, Long> getUserAccessCount(Long idPortal, List ids);

    Map<Long, Long> getRaAccessCount(Long idPortal, List ids);

    Map<Long, Object[]> getLastInfoAccessConsolidated(Long idPortal, List ids);

    /**
     * Takes a Connection and one course entity, while updateConsolidated takes a typed
     * List<GmoodleMdlCourse>. Both declare Exception, so callers must catch or rethrow it.
     */
    int updateInfoAccessConsolidated(Connection conn, GmoodleMdlCourse o, Long idx, Long idy) throws Exception;

    List<Long> getIdByPortalExcept(Long idPortal, List ids);

    List<Long> getIdByPortal(Long idPortal);

    Long countByPortal(Long idPortal);

    Map<Long, Long> getMaxIdLogUpdatedTimeAccess(Long idPortal, Long minId, List ids);

    /**
     * Four Long values in a row; the compiler cannot catch a swapped course, lastTimeAccess,
     * idx or idy.
     */
    int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long lastTimeAccess, Long idx, Long idy) throws Exception;

    Map<Long, Long> getLastInfoTimeAccessConsolidated(Long idPortal, List ids);

    int updateConsolidated(Connection conn, List<GmoodleMdlCourse> lreg) throws Exception;

//////////////////////////////////http client////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    /**
     * Overloads differ by parameter count: the Statement form takes six, this DTO form five and
     * the raw-list form three, so arity rather than argument type picks the findRemoteForImport
     * variant.
     */
    List<GmoodleMdlCourse> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    public String getName(Long id);

    /**
     * Same name as the idPortal, minId and ids form, but it takes a List<Object[]>; the arities
     * differ, so no call is ambiguous.
     */
    Map<Long, Long> getMaxIdLogUpdated(List<Object[]> lid);

    Map<Long, Long> getMaxIdLogUpdatedTimeAccess(List<Object[]> lid);

    public Long getMaxIdLog(Long idPortal, List ids, Long minLastId);

    public Long getMaxIdLogTimeComputed(Long idPortal, List ids, Long minLastId);

    public Map<Long, String> getNames(List ids);

    public Long getMaxIdLog(Long course, Long lastIdProcess);

    public Long getMaxIdTimeComputed(Long course, Long lastIdProcess);

    /**
     * The portal id comes first and the course id second, as in the List overload. Both
     * are Long, so a swap compiles. A null second argument matches both overloads and needs a
     * cast.
     */
    public Long getUserAccessCount(Long idPortal, Long course);

    public Object[] getLastInfoAccessConsolidated(Long course);

    /**
     * As with getUserAccessCount, a null course matches both this Long overload and the List one
     * and needs a cast.
     */
    public Long getRACount(Long idPortal, Long course);

    /**
     * racount first, course id second.
     */
    int updateRACount(Long racount, Long course);

    /**
     * Returns one Long for a course, while the idPortal and List form returns a Map<Long, Long>.
     */
    public Long getLastInfoTimeAccessConsolidated(Long course);
}
