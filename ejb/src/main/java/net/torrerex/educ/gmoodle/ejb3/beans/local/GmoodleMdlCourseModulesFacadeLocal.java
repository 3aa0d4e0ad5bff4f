package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface. Entities passed in are shared by reference with the bean.
 */
@Local
public interface GmoodleMdlCourseModulesFacadeLocal {
    void create(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    void edit(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    void remove(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    /**
     * The key is typed Object, so its type is not checked at compile time.
     */
    GmoodleMdlCourseModules find(Object id);

    List<GmoodleMdlCourseModules> findAll();

    boolean exist(Long id);

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(Statement stmt, GmoodlePortal portal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseModulesDTOP gmoodleMdlCourseModulesDTOP);

    List<GmoodleMdlCourseModules> search(GmoodleMdlCourseModulesDTOP gmoodleMdlCourseModulesDTOP);

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP gmoodleMdlCourseModulesDTOP) throws Exception;

    List<GmoodleMdlCourseModules> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP gmoodleMdlCourseModulesDTOP) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    void createForImport(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    int updateInfoForImport(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseModulesLogDTOP dto);

    Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseModulesLogDTOP dto) throws Exception;

    /**
     * The portal id comes before the course id here, while updateInfoTimeAccessConsolidated takes
     * the course id first. All are Long, so a swap compiles.
     */
    int updateInfoAccessConsolidated(Connection conPgPartition, Long idPortal, Long idCourse, Long idUser) throws Exception;

    /**
     * Course id first, then portal id, the reverse of updateInfoAccessConsolidated.
     */
    int updateInfoTimeAccessConsolidated(Connection conPg, Long idCourse, Long idPortal, Long idUser) throws Exception;

   ///////////////http client ///////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal) throws Exception;

    /**
     * HTTP-client variant that takes a GMoodleHttpSyncDTO instead of a Statement and portal.
     */
    List<GmoodleMdlCourseModules> findRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    public String getName(Long idPortal);

    /**
     * Returns a raw List whose element type the compiler does not check.
     */
    public List getIdModuleBySection(Long idCourseSection);

}
