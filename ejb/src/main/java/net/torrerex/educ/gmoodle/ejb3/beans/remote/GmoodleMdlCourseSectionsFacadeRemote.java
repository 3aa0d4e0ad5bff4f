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

    void create(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    void edit(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    void remove(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    GmoodleMdlCourseSections find(Object id);

    List<GmoodleMdlCourseSections> findAll();

    boolean exist(Long id);

    /**
     * The count and the paged fetch take the same operacao and filtroOperacao. Pass identical values to
     * both when paging with paginarX and paginarY, or the total will not describe the pages.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
    
    /**
     * list is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    /**
     * The result is a boxed Long, so unboxing it without a null check throws if an implementation
     * returns null.
     */
    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseSectionsDTOP pesq);

    List<GmoodleMdlCourseSections> search(GmoodleMdlCourseSectionsDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP pesq) throws Exception;

    List<GmoodleMdlCourseSections> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourseSections o);
    
    int updateInfoForImport(GmoodleMdlCourseSections o);
    
    void createForImport(GmoodleMdlCourseSections gmoodleMdlCourseSections);

    /**
     * The result is keyed by Long and holds one GmoodleRLogDTO per key.
     */
    Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseSectionsLogDTOP pesq);

    Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsLogDTOP pesq) throws Exception;

    /**
     * The caller supplies the Connection and must handle the checked Exception this declares.
     */
    int updateInfoAccessConsolidated(Connection conn, Long course) throws Exception;

    /**
     * These HTTP overloads take the same operacao, filtroOperacao, paginarX and paginarY as the Statement forms.
     * Their source is the sync DTO instead of a Statement and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlCourseSections> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
