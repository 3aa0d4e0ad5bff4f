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

/**
 * Local EJB view of the user facade. Most remote operations come in pairs, with and without a
 * caller-supplied Statement.
 */
@Local
public interface GmoodleMdlUserFacadeLocal {

    public void create(GmoodleMdlUser entity);

    public void edit(GmoodleMdlUser entity);

    public void remove(GmoodleMdlUser entity);

    public GmoodleMdlUser find(Object id);

    public java.util.List<GmoodleMdlUser> findAll();

    /**
     * Overloads find(Object). A Long-typed argument binds here at compile time, and any other
     * static type binds to find(Object).
     */
    public GmoodleMdlUser find(Long id);

    public void editUsuarioSistema(GmoodleMdlUser mdlUser, GmoodleUsuario usuario);

    /**
     * Three changeRemotePassword overloads. Only the last takes the current password, and all
     * require the primitive traditionalMd5 flag.
     */
    public int changeRemotePassword(GmoodlePortal portal, Long idUser, String novaSenha, boolean traditionalMd5) throws Exception;

    public int changeRemotePassword(Statement statement, GmoodlePortal portal, Long idUser, String novaSenha, boolean traditionalMd5) throws Exception;

    public int changeRemotePassword(Statement statement, GmoodlePortal portal, Long idUser, String novaSenha, String actualPassword, boolean traditionalMd5) throws Exception;

    public int updateLogin(Long idUser, String login);

    public Long saveRemote(GmoodlePortal portal, GmoodleMdlUser dado) throws Exception;

    public Long saveRemote(Statement statement, GmoodlePortal portal, GmoodleMdlUser dado) throws Exception;

    public int editRemote(Statement statement, GmoodlePortal portal, GmoodleMdlUser dado) throws Exception;

    public boolean exist(Long id);

    /**
     * Each login and email check exists with and without a Statement. All of them declare
     * Exception.
     */
    public boolean existRemoteLogin(Statement statement, GmoodlePortal portal, String login) throws Exception;

    public boolean existRemoteLogin(GmoodlePortal portal, String login) throws Exception;

    public boolean existEditRemoteLogin(Statement statement, GmoodlePortal portal, Long idUser, String login) throws Exception;

    public boolean existEditRemoteLogin(GmoodlePortal portal, Long idUser, String login) throws Exception;

    public boolean existRemoteEmail(Statement statement, GmoodlePortal portal, String email) throws Exception;

    public boolean existRemoteEmail(GmoodlePortal portal, String email) throws Exception;

    public boolean existEditRemoteEmail(Statement statement, GmoodlePortal portal, Long idUser, String email) throws Exception;

    public boolean existEditRemoteEmail(GmoodlePortal portal, Long idUser, String email) throws Exception;

    public List<GmoodleMdlUser> search(GmoodleMdlUserDTOP filter);

    public Long searchCount(GmoodleMdlUserDTOP filter);

    public List<GmoodleMdlUser> searchRemote(GmoodlePortal portal, GmoodleMdlUserDTOP filter) throws Exception;

    public List<GmoodleMdlUser> searchRemote(Statement statement, GmoodlePortal portal, GmoodleMdlUserDTOP filter) throws Exception;

    public Long searchCountRemote(GmoodlePortal portal, GmoodleMdlUserDTOP filter) throws Exception;

    public Long searchCountRemote(Statement statement, GmoodlePortal portal, GmoodleMdlUserDTOP filter) throws Exception;

    public int deleteByIdPortal(Long idPortal);

    public Long findCountRemoteForImport(Statement statement, GmoodlePortal portal, int limit, Long minMdlId) throws Exception;

    List<GmoodleMdlUser> findRemoteForImport(Statement statement, GmoodlePortal portal, int limit, Long minMdlId, Integer offset, Integer size) throws Exception;

    /**
     * ids is a raw List, so the compiler checks no element type.
     */
    List<GmoodleMdlUser> findRemoteForImport(Statement statement, GmoodlePortal portal, List ids) throws Exception;

    public Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlUser record);

    int updateInfoForImport(GmoodleMdlUser record);

    void createForImport(GmoodleMdlUser record);

    public Long count(Long idPortal);

    public Long countSyncronized(Long idPortal);

    public Long countSyncronized(Long idPortal, Long idCurse);

    /**
     * type is a primitive int and cannot be null.
     */
    public Long countHasUpadate(Long idPortal, Date time, int type);

    public Long countHasUpadateRemote(Statement statement, GmoodlePortal portal, Date timeAccess) throws Exception;

    public Long countSyncronizedHasUpadate(Long idPortal, Date timeAccess);

    public Long getLastTimemodified(Long idPortal);

    boolean checkRemotePassword(Statement statement, GmoodlePortal portal, Long idUser, String login) throws Exception;

    public Long countByPortal(Long idPortal);

    public List<Long> getIdByPortal(Long idPortal);

    /**
     * cursoIds is a raw List, so the compiler checks no element type.
     */
    public List<Long> getIdByPortalExcept(Long idPortal, List cursoIds);

    public Map<Long, Long> getMaxIdLogUpdatedTimeAccess(Long idCurse, Long idPortal, List ids);

    public Map<Long, Long> getMaxIdLogUpdated(Long idCurse, Long idPortal, List ids);

    public Map<Long, Long> getCourseCount(Long idPortal, List ids);

    /**
     * Map values are untyped Object[]. Their slot layout is fixed only by the implementation.
     */
    Map<Long, Object[]> getLastInfoAccessConsolidated(Long idPortal, List ids);

    Map<Long, Long> getLastInfoTimeAccessConsolidated(Long idPortal, List ids);

    int updateInfoAccessConsolidated(GmoodleMdlUser mdlUser, Long idLogConsolidated, Long idCurse);

    int updateInfoTimeAccessConsolidated(Long idLogConsolidated, Long time, Long idCurse, Long logType);

    /**
     * Takes a caller-supplied JDBC Connection rather than a Statement, and declares Exception.
     */
    public int updateConsolidated(Connection conn, List<GmoodleMdlUser> usuarios) throws Exception;

    public Long findCountRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId) throws Exception;

    public List<GmoodleMdlUser> findRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId, Integer offset, Integer size) throws Exception;

    /**
     * Each element of listCurces is an untyped Object[] row, so callers must build rows in the
     * layout the implementation expects.
     */
    public Map<Long, Long> getMaxIdLogUpdated(List<Object[]> listCurces);

    public Map<Long, Long> getMaxIdLogUpdatedTimeAccess(List<Object[]> listCurces);

    Long getMaxIdLog(Long idPortal, List ids, Long acess);

    Long getMaxIdLogTimeComputed(Long idPortal, List ids, Long time);

    public Map<Long, String> getNames(List ids);

    public Long getMaxIdLog(Long idPortal, Long idUser);

    public Long getMaxIdTimeComputed(Long idPortal, Long idUser);

    public Object[] getLastInfoAccessConsolidated(Long idPortal);

    public Long getLastInfoTimeAccessConsolidated(Long idPortal);

    public Long getCourseCount(Long idPortal, Long idUser);

    public int updateCourseCount(Long idPortal, Long idUser);

    public int updateTimeAccess(Long idPortal, Long idUser);

    public List<Long> getListIdWitoutFirstAccess(Long idPortal);
}
