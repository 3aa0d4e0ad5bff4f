/*
 * Declares the local EJB view of user records. It combines local persistence with remote
 * operations that reach a portal's data through a caller-supplied JDBC Statement, a GmoodlePortal
 * alone, or a GMoodleHttpSyncDTO. Many remote checks and writes come in pairs that differ only by
 * whether a Statement is passed. Portal-scoped statistics and consolidation calls return maps
 * keyed by Long, some of them holding untyped Object[] rows. Every call that takes a Statement,
 * Connection or sync DTO declares throws Exception, as do the portal-only remote calls.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlUserFacadeLocal {

    public void create(GmoodleMdlUser gmoodleMdlUser);

    public void edit(GmoodleMdlUser gmoodleMdlUser);

    public void remove(GmoodleMdlUser gmoodleMdlUser);

    /**
     * find is overloaded on Object and Long. A call such as find(5L) binds to this Object form
     * after autoboxing. It binds to find(Long) below only when the argument's static type is
     * already Long.
     */
    public GmoodleMdlUser find(Object id);

    public java.util.List<GmoodleMdlUser> findAll();

    public GmoodleMdlUser find(Long id);

    /**
     * Takes both the remote-side user and a GmoodleUsuario, and returns nothing.
     */
    public void editUsuarioSistema(GmoodleMdlUser mdlUser, GmoodleUsuario usuario);

    /**
     * Three changeRemotePassword overloads. Only the last takes the login, and all
     * require the primitive forcePassword flag.
     */
    public int changeRemotePassword(GmoodlePortal portal, Long idUser, String password, boolean forcePassword) throws Exception;

    public int changeRemotePassword(Statement stm, GmoodlePortal portal, Long idUser, String password, boolean forcePassword) throws Exception;

    public int changeRemotePassword(Statement stm, GmoodlePortal portal, Long idUser, String login, String password, boolean forcePassword) throws Exception;

    public int updateLogin(Long id, String login);

    /**
     * saveRemote comes in two forms, one with only the portal and one through a caller-passed
     * Statement. Both return a Long and declare throws Exception.
     */
    public Long saveRemote(GmoodlePortal portal, GmoodleMdlUser usr) throws Exception;

    public Long saveRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUser usr) throws Exception;

    public int editRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUser usr) throws Exception;

    public boolean exist(Long id);

    /**
     * Each existence check below has a Statement form and a portal-only form. The Edit variants
     * add idUser, so the check is made in the context of that user.
     */
    public boolean existRemoteLogin(Statement stmRemoto, GmoodlePortal portal, String login) throws Exception;

    public boolean existRemoteLogin(GmoodlePortal portal, String login) throws Exception;

    public boolean existEditRemoteLogin(Statement stmRemoto, GmoodlePortal portal, Long idUser, String login) throws Exception;

    public boolean existEditRemoteLogin(GmoodlePortal portal, Long idUser, String login) throws Exception;

    public boolean existRemoteEmail(Statement stmRemoto, GmoodlePortal portal, String email) throws Exception;

    public boolean existRemoteEmail(GmoodlePortal portal, String email) throws Exception;

    public boolean existEditRemoteEmail(Statement stmRemoto, GmoodlePortal portal, Long idUser, String email) throws Exception;

    public boolean existEditRemoteEmail(GmoodlePortal portal, Long idUser, String email) throws Exception;

    public List<GmoodleMdlUser> search(GmoodleMdlUserDTOP pesq);

    public Long searchCount(GmoodleMdlUserDTOP pesq);

    /**
     * Remote search and count, each with and without a Statement. The local pair above takes the
     * same GmoodleUserDTOP and throws nothing.
     */
    public List<GmoodleMdlUser> searchRemote(GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception;

    public List<GmoodleMdlUser> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception;

    public Long searchCountRemote(GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception;

    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlUserDTOP pesq) throws Exception;

    public int deleteByIdPortal(Long idPortal);

    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlUser> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    /**
     * users is a raw List, so the compiler checks no element type.
     */
    List<GmoodleMdlUser> findRemoteForImport(Statement stm, GmoodlePortal portal, List users) throws Exception;

    public Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlUser o);

    int updateInfoForImport(GmoodleMdlUser o);

    void createForImport(GmoodleMdlUser o);

    /**
     * count and countSyncronized take a Long entity, and the second countSyncronized also narrows
     * by idUserSystem.
     */
    public Long count(Long entity);

    public Long countSyncronized(Long entity);

    public Long countSyncronized(Long entity, Long idUserSystem);

    /**
     * type is a primitive int, so it always carries a value. The remote variant on the next line
     * takes a Statement and a Date timeAccess instead.
     */
    public Long countHasUpadate(Long idPortal, Date time, int type);

    public Long countHasUpadateRemote(Statement statement, GmoodlePortal portal, Date timeAccess) throws Exception;

    public Long countSyncronizedHasUpadate(Long entity, Date data);

    public Long getLastTimemodified(Long idPortal);

    boolean checkRemotePassword(Statement stm, GmoodlePortal portal, Long idUser, String password) throws Exception;

    public Long countByPortal(Long idPortal);

    public List<Long> getIdByPortal(Long idPortal);

    public List<Long> getIdByPortalExcept(Long idPortal, List ids);

    /**
     * These two map lookups take a portal, a minimum id and a raw List of ids. The overloads
     * further down take pre-built Object[] rows instead.
     */
    public Map<Long, Long> getMaxIdLogUpdatedTimeAccess(Long idPortal, Long minId, List ids);

    public Map<Long, Long> getMaxIdLogUpdated(Long idPortal, Long minId, List ids);

    public Map<Long, Long> getCourseCount(Long idPortal, List ids);

    /**
     * Each map value is an untyped Object[], so callers must know its element order. The Time
     * variant below maps to a single Long.
     */
    Map<Long, Object[]> getLastInfoAccessConsolidated(Long idPortal, List ids);

    Map<Long, Long> getLastInfoTimeAccessConsolidated(Long idPortal, List ids);

    /**
     * Both consolidated updates take the idx/idy pair as Long values and return an int.
     */
    int updateInfoAccessConsolidated(GmoodleMdlUser user, Long idx, Long idy);

    int updateInfoTimeAccessConsolidated(Long userid, Long timeAccess, Long idx, Long idy);

    /**
     * Batch form that works through a caller-passed Connection and declares throws Exception.
     */
    public int updateConsolidated(Connection conn, List<GmoodleMdlUser> list) throws Exception;

    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    public List<GmoodleMdlUser> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    /**
     * Each element of list is an untyped Object[] row, so callers must build rows in the
     * layout the implementation expects.
     */
    public Map<Long, Long> getMaxIdLogUpdated(List<Object[]> list);

    public Map<Long, Long> getMaxIdLogUpdatedTimeAccess(List<Object[]> list);

    /**
     * The portal-level getMaxIdLog takes a raw id List and a minLastId. The per-user overload
     * further down takes a single user id and lastIdProcess.
     */
    Long getMaxIdLog(Long idPortal, List ids, Long minLastId);

    Long getMaxIdLogTimeComputed(Long idPortal, List ids, Long minLastId);

    public Map<Long, String> getNames(List ids);

    public Long getMaxIdLog(Long idUser, Long lastIdProcess);

    public Long getMaxIdTimeComputed(Long idUser, Long lastIdProcess);

    /**
     * Single-id forms of the consolidated lookups: an Object[] row for access and a Long for time.
     */
    public Object[] getLastInfoAccessConsolidated(Long id);

    public Long getLastInfoTimeAccessConsolidated(Long id);

    public Long getCourseCount(Long idPortal, Long userid);

    public int updateCourseCount(Long user, Long coursecount);

    public int updateTimeAccess(Long user, Long timeAccess);

    public List<Long> getListIdWitoutFirstAccess(Long idPortal);
}
