package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDiscussionsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface. Entities passed in are shared by reference with the bean.
 */
@Local
public interface GmoodleMdlForumDiscussionsFacadeLocal {

    void create(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    void edit(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    void remove(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    /**
     * The key is typed Object, so its type is not checked at compile time.
     */
    GmoodleMdlForumDiscussions find(Object id);

    List<GmoodleMdlForumDiscussions> findAll();

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    Long searchCount(GmoodleMdlForumDiscussionsDTOP gmoodleMdlForumDiscussionsDTOP);

    List<GmoodleMdlForumDiscussions> search(GmoodleMdlForumDiscussionsDTOP gmoodleMdlForumDiscussionsDTOP);

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP gmoodleMdlForumDiscussionsDTOP) throws Exception;

    List<GmoodleMdlForumDiscussions> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP gmoodleMdlForumDiscussionsDTOP) throws Exception;

    List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal) throws Exception;

    /**
     * The ids list is raw, so a wrong element type compiles and can only fail at run time.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stmt, GmoodlePortal portal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    int updateInfoForImport(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    void createForImport(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    Long getLastTimemodified(Long idPortal);

    /**
     * Order is portal, course, user, while updateInfoTimeAccessConsolidated puts the course id
     * before the portal id. All are Long, so a swap compiles.
     */
    int updateInfoAccessConsolidated(Connection conPgPartition, Long idPortal, Long idCourse, Long idUser) throws Exception;

    /**
     * Course id first, then portal id, the reverse of updateInfoAccessConsolidated.
     */
    int updateInfoTimeAccessConsolidated(Connection conPg, Long idCourse, Long idPortal, Long idUser) throws Exception;

    //////////////////http client/////////////////////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal) throws Exception;

    /**
     * HTTP-client variant that takes a GMoodleHttpSyncDTO instead of a Statement and portal.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal, Integer offset, Integer limit) throws Exception;
}
