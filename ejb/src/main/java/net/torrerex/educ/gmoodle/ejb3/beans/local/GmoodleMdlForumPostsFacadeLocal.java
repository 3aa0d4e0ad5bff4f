/*
 * Declares the local EJB contract for forum-post records: entity CRUD, local and Statement-based
 * search, count and list pairs for import through a Statement or a GMoodleHttpSyncDTO, and import
 * writes. It lacks the updateInfoForImport, raw-list findRemoteForImport and consolidation methods
 * that the forum-discussion facade has.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlForumPostsFacadeLocal {

    void create(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    void edit(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    void remove(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    GmoodleMdlForumPosts find(Object id);

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    List<GmoodleMdlForumPosts> findAll();

    Long searchCount(GmoodleMdlForumPostsDTOP pesq);

    List<GmoodleMdlForumPosts> search(GmoodleMdlForumPostsDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumPostsDTOP pesq) throws Exception;

    List<GmoodleMdlForumPosts> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumPostsDTOP pesq) throws Exception;

    /**
     * The Integer paging arguments accept null. The count for the same operacao and filtroOperacao
     * comes from the next method.
     */
    List<GmoodleMdlForumPosts> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForumPosts o);

    void createForImport(GmoodleMdlForumPosts o);

    Long getLastTimemodified(Long idPortal);

    /////////// remote ////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    /**
     * The section label above says remote, but these overloads take a GMoodleHttpSyncDTO where the
     * ones above take a Statement and a portal.
     */
    List<GmoodleMdlForumPosts> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
}
