package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the forum-post facade. Unlike the forum facades, it has no id-list fetch and
 * no Connection-based updates.
 */
@Remote
public interface GmoodleMdlForumPostsFacadeRemote {

    void create(GmoodleMdlForumPosts entity);

    void edit(GmoodleMdlForumPosts entity);

    void remove(GmoodleMdlForumPosts entity);

    GmoodleMdlForumPosts find(Object id);

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);
    
    List<GmoodleMdlForumPosts> findAll();

    Long searchCount(GmoodleMdlForumPostsDTOP reqData);

    List<GmoodleMdlForumPosts> search(GmoodleMdlForumPostsDTOP reqData);

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlForumPostsDTOP reqData) throws Exception;

    List<GmoodleMdlForumPosts> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlForumPostsDTOP reqData) throws Exception;

    /**
     * Pair this fetch with the count below using the same mode and lastMdlId, so offset and limit
     * page over the counted rows.
     */
    List<GmoodleMdlForumPosts> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId) throws Exception;

    Long getMaxMdlId(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForumPosts entity);
    
    void createForImport(GmoodleMdlForumPosts entity);
    
    /**
     * The result is a boxed Long, so check it for null before unboxing.
     */
    Long getLastTimemodified(Long id);

    /**
     * These HTTP overloads take the sync DTO in place of the Statement and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlForumPosts> findRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

}
