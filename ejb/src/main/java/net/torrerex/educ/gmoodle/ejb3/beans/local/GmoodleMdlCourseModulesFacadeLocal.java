/*
 * Declares the local EJB contract for course-module records in the same shape as the course
 * facade. That shape covers entity CRUD, count and list pairs read through a caller-supplied
 * Statement or a GMoodleHttpSyncDTO, import writes, and consolidation updates over a
 * caller-supplied Connection. It adds msearchLog and msearchLogRemote, which return Map<Long,
 * GmoodleRLogDTO>, and getIdModuleBySection, which returns a raw List.
 */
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

@Local
public interface GmoodleMdlCourseModulesFacadeLocal {
    void create(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    void edit(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    void remove(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    GmoodleMdlCourseModules find(Object id);

    List<GmoodleMdlCourseModules> findAll();

    boolean exist(Long id);

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * Pairs with findCountRemoteForImport above, with the same operacao and filtroOperacao;
     * paginarX and paginarY are Integer, so null compiles.
     */
    List<GmoodleMdlCourseModules> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseModulesDTOP pesq);

    List<GmoodleMdlCourseModules> search(GmoodleMdlCourseModulesDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP pesq) throws Exception;

    List<GmoodleMdlCourseModules> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourseModules o);

    void createForImport(GmoodleMdlCourseModules o);

    int updateInfoForImport(GmoodleMdlCourseModules o);

    /**
     * Local search that returns the same Map<Long, GmoodleRLogDTO> type as msearchLogRemote, which
     * instead needs a Statement and a portal and declares Exception.
     */
    Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseModulesLogDTOP pesq);

    Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesLogDTOP pesq) throws Exception;

    /**
     * All are Long, so a swap compiles.
     */
    int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    /**
     * Course id first, then idx and idy, as in updateInfoAccessConsolidated.
     */
    int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

   ///////////////http client ///////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    /**
     * Five-argument DTO form, while the Statement form takes six, so the argument count picks the
     * overload.
     */
    List<GmoodleMdlCourseModules> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    public String getName(Long id);

    /**
     * Returns a raw List, so callers cast the elements themselves; the element type is not stated
     * here.
     */
    public List getIdModuleBySection(Long id);

}
