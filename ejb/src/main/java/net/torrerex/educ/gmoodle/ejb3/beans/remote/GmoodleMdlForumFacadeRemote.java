package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the forum facade. It has the same method set as the forum-discussion facade,
 * typed to GmoodleMdlForum.
 */
@Remote
public interface GmoodleMdlForumFacadeRemote {

    void create(GmoodleMdlForum entity);

    void edit(GmoodleMdlForum entity);

    void remove(GmoodleMdlForum entity);

    GmoodleMdlForum find(Object id);

    List<GmoodleMdlForum> findAll();

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    Long searchCount(GmoodleMdlForumDTOP reqData);

    List<GmoodleMdlForum> search(GmoodleMdlForumDTOP reqData);

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlForumDTOP reqData) throws Exception;

    List<GmoodleMdlForum> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlForumDTOP reqData) throws Exception;

    /**
     * Use the same mode and lastMdlId for this fetch and the count below, so offset and limit page
     * through the set that was counted.
     */
    List<GmoodleMdlForum> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId) throws Exception;
    
    /**
     * The ids list is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlForum> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForum entity);
    
    int updateInfoForImport(GmoodleMdlForum entity);
    
    void createForImport(GmoodleMdlForum entity);

    /**
     * The result is a boxed Long, so unboxing it without a null check can throw.
     */
    Long getLastTimemodified(Long id);

    /**
     * The caller supplies the Connection. The course, user and forum ids are boxed and may be
     * passed as null.
     */
    int updateInfoAccessConsolidated(Connection connection, Long idCourse, Long idUser, Long idForum) throws Exception;

    int updateInfoTimeAccessConsolidated(Connection connection, Long idCourse, Long idUser, Long idForum) throws Exception;

    /**
     * These HTTP overloads take the sync DTO in place of the Statement and portal. The paging
     * parameters are the same.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlForum> findRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

}
