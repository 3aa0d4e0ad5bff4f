/*
 * Declares the remote EJB contract for forum post records: entity create, edit, remove and lookup,
 * searches driven by a GmoodleMdlForumPostsDTOP, and helpers for importing posts per portal.
 * Import reads come either from a JDBC Statement with a portal or from an HTTP sync DTO, each as a
 * count paired with a paged fetch, next to createForImport and updateForImport.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Remote
public interface GmoodleMdlForumPostsFacadeRemote {

    void create(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    void edit(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    void remove(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    GmoodleMdlForumPosts find(Object id);

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);
    
    List<GmoodleMdlForumPosts> findAll();

    Long searchCount(GmoodleMdlForumPostsDTOP pesq);

    List<GmoodleMdlForumPosts> search(GmoodleMdlForumPostsDTOP pesq);

    /**
     * The Remote search forms run on a caller-supplied Statement for the given portal and declare
     * a checked Exception. Pass the same DTO to the count and the list when the total should
     * describe the list.
     */
    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumPostsDTOP pesq) throws Exception;

    List<GmoodleMdlForumPosts> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumPostsDTOP pesq) throws Exception;

    /**
     * Pair this fetch with the count below using the same operacao and filtroOperacao, so paginarX
     * and paginarY page over the counted rows.
     */
    List<GmoodleMdlForumPosts> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    Long getMaxMdlId(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForumPosts o);
    
    void createForImport(GmoodleMdlForumPosts o);
    
    Long getLastTimemodified(Long idPortal);

    /**
     * These HTTP overloads take the sync DTO where the Statement forms take a Statement and
     * portal, and keep the same operacao, filtroOperacao, paginarX and paginarY.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlForumPosts> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
