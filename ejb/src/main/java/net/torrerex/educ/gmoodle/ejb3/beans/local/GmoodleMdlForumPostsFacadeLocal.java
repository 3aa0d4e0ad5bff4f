package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface. Entities passed in are shared by reference with the bean.
 */
@Local
public interface GmoodleMdlForumPostsFacadeLocal {

    void create(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    void edit(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    void remove(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    /**
     * The key is typed Object, so its type is not checked at compile time.
     */
    GmoodleMdlForumPosts find(Object id);

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    List<GmoodleMdlForumPosts> findAll();

    Long searchCount(GmoodleMdlForumPostsDTOP gmoodleMdlForumPostsDTOP);

    List<GmoodleMdlForumPosts> search(GmoodleMdlForumPostsDTOP gmoodleMdlForumPostsDTOP);

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlForumPostsDTOP gmoodleMdlForumPostsDTOP) throws Exception;

    List<GmoodleMdlForumPosts> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlForumPostsDTOP gmoodleMdlForumPostsDTOP) throws Exception;

    /**
     * The caller supplies the JDBC Statement and portal that the remote read runs through.
     */
    List<GmoodleMdlForumPosts> findRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    void createForImport(GmoodleMdlForumPosts gmoodleMdlForumPosts);

    Long getLastTimemodified(Long idPortal);

    /////////// remote ////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal) throws Exception;

    /**
     * HTTP-client variant that takes a GMoodleHttpSyncDTO instead of a Statement and portal.
     */
    List<GmoodleMdlForumPosts> findRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal, Integer offset, Integer limit) throws Exception;
}
