package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote view of the GmoodleMdlCourseModules bean. Entities passed in are copies.
 */
@Remote
public interface GmoodleMdlCourseModulesFacadeRemote {

    public void create(GmoodleMdlCourseModules module);

    public void edit(GmoodleMdlCourseModules module);

    public void remove(GmoodleMdlCourseModules module);

    public GmoodleMdlCourseModules find(Object id);

    public List<GmoodleMdlCourseModules> findAll();

    public boolean exist(Long id);

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int dimensionImport, Long idMdl) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(Statement stmt, GmoodlePortal portal, int dimensionImport, Long idMdl, Integer offset, Integer limit) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(Statement stmt, GmoodlePortal portal, List idRemotes) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseModulesDTOP dto);

    List<GmoodleMdlCourseModules> search(GmoodleMdlCourseModulesDTOP dto);

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP dto) throws Exception;

    List<GmoodleMdlCourseModules> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP dto) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    /**
     * This view has updateInfoForImport returning int but no void updateForImport, unlike the
     * course and category views.
     */
    int updateInfoForImport(GmoodleMdlCourseModules entity);

    void createForImport(GmoodleMdlCourseModules entity);

    Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseModulesLogDTOP dto);

    /**
     * This is the remote form of msearchLog. It takes a Statement named c1 and a portal, and
     * returns the same Long to GmoodleRLogDTO map.
     */
    Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement c1, GmoodlePortal portal, GmoodleMdlCourseModulesLogDTOP dto) throws Exception;

    /**
     * Both consolidated updates write through a Connection the caller supplies and declare
     * Exception.
     */
    int updateInfoAccessConsolidated(Connection connection, Long idCourse, Long idModule, Long time) throws Exception;

    int updateInfoTimeAccessConsolidated(Connection connection, Long idCourse, Long idModule, Long lastMdlIdLogslt) throws Exception;

    Long findCountRemoteForImport(GMoodleHttpSyncDTO connection, int dimensionImport, Long idLocalMaxMdl) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(GMoodleHttpSyncDTO connection, int dimensionImport, Long idLocalMaxMdl, Integer offset, Integer limit) throws Exception;
    
}
