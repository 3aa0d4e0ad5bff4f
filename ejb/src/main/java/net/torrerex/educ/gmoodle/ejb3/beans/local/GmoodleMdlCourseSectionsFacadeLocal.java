/*
 * Declares the local EJB contract for course-section records in the shared facade shape. It covers
 * entity CRUD, Statement and GMoodleHttpSyncDTO count and list pairs for import, import writes,
 * and a log search that returns Map<Long, GmoodleRLogDTO>, either locally or through a Statement.
 * Its one consolidation update takes only a Connection and a course id.
 */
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

@Local
public interface GmoodleMdlCourseSectionsFacadeLocal {
    void create(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    void edit(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    void remove(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    /**
     * Takes Object, so an id of the wrong type compiles, while exist below takes a Long.
     */
    GmoodleMdlCourseSections find(Object id);

    List<GmoodleMdlCourseSections> findAll();

    boolean exist(Long id);

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * Paged list paired with findCountRemoteForImport on the line above; paginarX and paginarY are
     * Integer, so null compiles.
     */
    List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    /**
     * list is raw, so a wrong element type compiles and can only fail at run time.
     */
    List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseSectionsDTOP pesq);

    List<GmoodleMdlCourseSections> search(GmoodleMdlCourseSectionsDTOP pesq);

    /**
     * searchCountRemote and searchRemote take the same Statement, portal and DTOP, so a count and
     * its rows can share one filter.
     */
    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP pesq) throws Exception;

    List<GmoodleMdlCourseSections> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourseSections o);

    int updateInfoForImport(GmoodleMdlCourseSections o);

    void createForImport(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    /**
     * Local log search. msearchLogRemote returns the same map type but needs a Statement and a
     * portal.
     */
    Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseSectionsLogDTOP pesq);

    Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsLogDTOP pesq) throws Exception;

    /**
     * Takes only the connection and course id, unlike the course-modules and forum versions, which
     * also take idx and idy.
     */
    int updateInfoAccessConsolidated(Connection conn, Long course) throws Exception;

    //////////////////http client/////////////////////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    /**
     * Takes five arguments against six in the Statement form, so arity picks the overload.
     */
    List<GmoodleMdlCourseSections> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    /**
     * Takes a course-section id, not the course id that the course facade's getName takes.
     */
    public String getName(Long id);
}
