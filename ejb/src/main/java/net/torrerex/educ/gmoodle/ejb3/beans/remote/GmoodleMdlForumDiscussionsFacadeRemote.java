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

    void create(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    void edit(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    void remove(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    GmoodleMdlForumDiscussions find(Object id);

    List<GmoodleMdlForumDiscussions> findAll();

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    Long searchCount(GmoodleMdlForumDiscussionsDTOP pesq);

    List<GmoodleMdlForumDiscussions> search(GmoodleMdlForumDiscussionsDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP pesq) throws Exception;

    List<GmoodleMdlForumDiscussions> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP pesq) throws Exception;

    /**
     * The page fetch and the count below take the same operacao and filtroOperacao. Keep them equal
     * across one paging run so the count matches the pages.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;
    
    /**
     * The list is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForumDiscussions o);
    
    int updateInfoForImport(GmoodleMdlForumDiscussions o);
    
    void createForImport(GmoodleMdlForumDiscussions o);

    /**
     * The result is a boxed Long, so check it for null before unboxing.
     */
    Long getLastTimemodified(Long idPortal);

    /**
     * This and the next method take the same course, idx and idy on a caller-supplied Connection.
     * Both declare a checked Exception.
     */
    int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    /**
     * These HTTP overloads mirror the Statement forms, with the sync DTO in place of the Statement
     * and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlForumDiscussions> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
