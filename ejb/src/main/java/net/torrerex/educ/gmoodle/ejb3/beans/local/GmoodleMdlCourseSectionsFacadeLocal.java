package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface. Entities passed in are shared by reference with the bean.
 */
@Local
public interface GmoodleMdlCourseSectionsFacadeLocal {
    void create(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    void edit(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    void remove(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    GmoodleMdlCourseSections find(Object id);

    List<GmoodleMdlCourseSections> findAll();

    boolean exist(Long id);

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal) throws Exception;

    List<GmoodleMdlCourseSections> findRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    /**
     * The ids list is raw, so a wrong element type compiles and can only fail at run time.
     */
    List<GmoodleMdlCourseSections> findRemoteForImport(Statement stmt, GmoodlePortal portal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseSectionsDTOP gmoodleMdlCourseSectionsDTOP);

    List<GmoodleMdlCourseSections> search(GmoodleMdlCourseSectionsDTOP gmoodleMdlCourseSectionsDTOP);

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP gmoodleMdlCourseSectionsDTOP) throws Exception;

    List<GmoodleMdlCourseSections> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP gmoodleMdlCourseSectionsDTOP) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    int updateInfoForImport(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    void createForImport(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseSectionsLogDTOP dto);

    Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseSectionsLogDTOP dto) throws Exception;

    /**
     * Takes only the connection and portal id, unlike the course-modules and forum versions, which
     * also take course and user ids.
     */
    int updateInfoAccessConsolidated(Connection conPgPartition, Long idPortal) throws Exception;

    //////////////////http client/////////////////////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal) throws Exception;

    /**
     * HTTP-client variant that takes a GMoodleHttpSyncDTO instead of a Statement and portal.
     */
    List<GmoodleMdlCourseSections> findRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    /**
     * Takes a course-section id, not the portal id that the course facade's getName takes.
     */
    public String getName(Long idCourseSection);
}
