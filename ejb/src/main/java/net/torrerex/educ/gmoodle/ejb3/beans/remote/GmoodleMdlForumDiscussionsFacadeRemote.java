package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDiscussionsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the forum-discussion facade. Remote lookups take either a JDBC Statement with
 * a portal or an HTTP sync DTO.
 */
@Remote
public interface GmoodleMdlForumDiscussionsFacadeRemote {

    void create(GmoodleMdlForumDiscussions entity);

    void edit(GmoodleMdlForumDiscussions entity);

    void remove(GmoodleMdlForumDiscussions entity);

    GmoodleMdlForumDiscussions find(Object id);

    List<GmoodleMdlForumDiscussions> findAll();

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    Long searchCount(GmoodleMdlForumDiscussionsDTOP reqData);

    List<GmoodleMdlForumDiscussions> search(GmoodleMdlForumDiscussionsDTOP reqData);

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlForumDiscussionsDTOP reqData) throws Exception;

    List<GmoodleMdlForumDiscussions> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlForumDiscussionsDTOP reqData) throws Exception;

    /**
     * The page fetch and the count below take the same mode and lastMdlId. Keep them equal across
     * one paging run so the count matches the pages.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId) throws Exception;
    
    /**
     * The ids list is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForumDiscussions entity);
    
    int updateInfoForImport(GmoodleMdlForumDiscussions entity);
    
    void createForImport(GmoodleMdlForumDiscussions entity);

    /**
     * The result is a boxed Long, so check it for null before unboxing.
     */
    Long getLastTimemodified(Long id);

    /**
     * This and the next method take the same course, user and forum ids on a caller-supplied
     * Connection. Both declare a checked Exception.
     */
    int updateInfoAccessConsolidated(Connection connection, Long idCourse, Long idUser, Long idForum) throws Exception;

    int updateInfoTimeAccessConsolidated(Connection connection, Long idCourse, Long idUser, Long idForum) throws Exception;

    /**
     * These HTTP overloads mirror the Statement forms, with the sync DTO in place of the Statement
     * and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlForumDiscussions> findRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

}
