package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the group facade. It has an id-list fetch and one Connection-based update
 * keyed by course.
 */
@Remote
public interface GmoodleMdlGroupsFacadeRemote {

    void create(GmoodleMdlGroups entity);

    void edit(GmoodleMdlGroups entity);

    void remove(GmoodleMdlGroups entity);

    GmoodleMdlGroups find(Object id);

    List<GmoodleMdlGroups> findAll();

    boolean exist(Long id);

    /**
     * Use the same mode and lastMdlId for this count and the fetch below when paging with offset
     * and limit.
     */
    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlGroups> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;
    
    /**
     * The ids list is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlGroups> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlGroupsDTOP reqData);

    List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP reqData);

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlGroupsDTOP reqData) throws Exception;

    List<GmoodleMdlGroups> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlGroupsDTOP reqData) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlGroups entity);

    int updateInfoForImport(GmoodleMdlGroups entity);
    
    void createForImport(GmoodleMdlGroups entity);

    /**
     * The result is a boxed Long, so check it for null before unboxing.
     */
    Long getLastTimemodified(Long id);

    /**
     * The caller supplies the Connection and must handle the checked Exception. idCourse is boxed
     * and may be passed as null.
     */
    int updateInfoAccessConsolidated(Connection connection, Long idCourse) throws Exception;

    /**
     * These HTTP overloads take the sync DTO in place of the Statement and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlGroups> findRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

}
