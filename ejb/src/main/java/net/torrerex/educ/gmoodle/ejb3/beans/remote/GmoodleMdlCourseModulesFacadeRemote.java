/*
 * Declares the remote EJB contract for GmoodleMdlCourseModules rows: local CRUD and DTO search,
 * plus remote search and the paged import fetch through either a Statement and GmoodlePortal or a
 * GMoodleHttpSyncDTO. Log searches return a map from Long to GmoodleRLogDTO. Two consolidation
 * updates take a caller's Connection with a course id, idx and idy, and declare Exception.
 */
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

@Remote
public interface GmoodleMdlCourseModulesFacadeRemote {

    public void create(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    public void edit(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    public void remove(GmoodleMdlCourseModules gmoodleMdlCourseModules);

    public GmoodleMdlCourseModules find(Object id);

    public List<GmoodleMdlCourseModules> findAll();

    public boolean exist(Long id);

    /**
     * The count and the paged fetch below take the same operacao and filtroOperacao. The fetch
     * adds boxed paginarX and paginarY, which a caller can pass as null.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseModulesDTOP pesq);

    List<GmoodleMdlCourseModules> search(GmoodleMdlCourseModulesDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP pesq) throws Exception;

    List<GmoodleMdlCourseModules> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    /**
     * This contract has no updateForImport, unlike the categories and config contracts.
     * updateInfoForImport returns an int rather than void.
     */
    int updateInfoForImport(GmoodleMdlCourseModules o);

    void createForImport(GmoodleMdlCourseModules o);

    Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseModulesLogDTOP pesq);

    /**
     * This is the remote form of msearchLog. It takes a Statement named stm and a portal, and
     * returns the same Long to GmoodleRLogDTO map.
     */
    Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesLogDTOP pesq) throws Exception;

    int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    /**
     * This method has exactly the same parameter list as updateInfoAccessConsolidated, so the
     * compiler cannot catch a call to the wrong method of the pair.
     */
    int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlCourseModules> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
    
}
