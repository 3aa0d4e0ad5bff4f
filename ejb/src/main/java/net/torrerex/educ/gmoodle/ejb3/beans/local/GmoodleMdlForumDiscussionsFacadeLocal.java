/*
 * Declares the local EJB contract for forum-discussion records. It covers entity CRUD, local and
 * Statement-based search, count and list pairs for import through a Statement or a
 * GMoodleHttpSyncDTO, import writes, and two consolidation updates over a caller-supplied
 * Connection. Every import read declares Exception and needs either a Statement with a portal or a
 * sync DTO.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDiscussionsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlForumDiscussionsFacadeLocal {

    void create(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    void edit(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    void remove(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions);

    /**
     * Takes Object, so an id of the wrong type compiles, while exist takes a Long.
     */
    GmoodleMdlForumDiscussions find(Object id);

    List<GmoodleMdlForumDiscussions> findAll();

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    Long searchCount(GmoodleMdlForumDiscussionsDTOP pesq);

    List<GmoodleMdlForumDiscussions> search(GmoodleMdlForumDiscussionsDTOP pesq);

    /**
     * Count half of a pair with searchRemote; both take the same Statement, portal and DTOP.
     */
    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP pesq) throws Exception;

    List<GmoodleMdlForumDiscussions> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP pesq) throws Exception;

    /**
     * paginarX and paginarY are Integer, so null compiles. The count for the same operacao and
     * filtroOperacao comes from the next method.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * The list is raw, so a wrong element type compiles and can only fail at run time.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForumDiscussions o);

    /**
     * Returns an int, while updateForImport and createForImport return nothing.
     */
    int updateInfoForImport(GmoodleMdlForumDiscussions o);

    void createForImport(GmoodleMdlForumDiscussions o);

    Long getLastTimemodified(Long idPortal);

    /**
     * Order is course, idx, idy, the same as in updateInfoTimeAccessConsolidated. All are Long,
     * so a swap compiles.
     */
    int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    /**
     * Course id first, then idx and idy, the same order as updateInfoAccessConsolidated.
     */
    int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    //////////////////http client/////////////////////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    /**
     * Takes five arguments, against six in the Statement form and three in the raw-list form, so
     * arity picks the overload.
     */
    List<GmoodleMdlForumDiscussions> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
}
