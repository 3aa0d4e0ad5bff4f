package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the course-section facade. Most lookups come in a local form and a Remote
 * form that reads through a caller-supplied JDBC Statement and portal.
 */
@Remote
public interface GmoodleMdlCourseSectionsFacadeRemote {

    void create(GmoodleMdlCourseSections entity);

    void edit(GmoodleMdlCourseSections entity);

    void remove(GmoodleMdlCourseSections entity);

    GmoodleMdlCourseSections find(Object id);

    List<GmoodleMdlCourseSections> findAll();

    boolean exist(Long id);

    /**
     * The count and the paged fetch take the same mode and lastMdlId. Pass identical values to
     * both when paging with offset and limit, or the total will not describe the pages.
     */
    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlCourseSections> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;
    
    /**
     * The ids list is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlCourseSections> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, List ids) throws Exception;

    /**
     * The result is a boxed Long, so unboxing it without a null check throws if an implementation
     * returns null.
     */
    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseSectionsDTOP reqData);

    List<GmoodleMdlCourseSections> search(GmoodleMdlCourseSectionsDTOP reqData);

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlCourseSectionsDTOP reqData) throws Exception;

    List<GmoodleMdlCourseSections> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlCourseSectionsDTOP reqData) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourseSections entity);
    
    int updateInfoForImport(GmoodleMdlCourseSections entity);
    
    void createForImport(GmoodleMdlCourseSections entity);

    /**
     * The result is keyed by Long and holds one GmoodleRLogDTO per key.
     */
    Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseSectionsLogDTOP reqData);

    Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlCourseSectionsLogDTOP reqData) throws Exception;

    /**
     * The caller supplies the Connection and must handle the checked Exception this declares.
     */
    int updateInfoAccessConsolidated(Connection connection, Long id) throws Exception;

    /**
     * These HTTP overloads take the same mode, lastMdlId, offset and limit as the Statement forms.
     * Their source is the sync DTO instead of a Statement and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlCourseSections> findRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

}
