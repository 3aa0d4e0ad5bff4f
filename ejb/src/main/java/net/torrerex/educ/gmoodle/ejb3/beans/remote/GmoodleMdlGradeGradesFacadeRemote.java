package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the grade facade. Besides the usual import paths, it has VersionDown9
 * variants that take an extra String.
 */
@Remote
public interface GmoodleMdlGradeGradesFacadeRemote {
    void create(GmoodleMdlGradeGrades gmoodleMdlGradeGrades);

    void edit(GmoodleMdlGradeGrades gmoodleMdlGradeGrades);

    void remove(GmoodleMdlGradeGrades gmoodleMdlGradeGrades);

    GmoodleMdlGradeGrades find(Object id);

    List<GmoodleMdlGradeGrades> findAll();
    
    boolean exist(Long id);

    List<GmoodleMdlGradeGrades> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    /**
     * Use the same operacao and filtroOperacao here as in the fetch above, so the count covers the
     * same rows that paginarX and paginarY page through.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * The extra String, modulo, sits in the same position in the HTTP overloads below. Both
     * VersionDown9 pairs must get the same value for a count and its pages to agree.
     */
    Long findCountRemoteForImportVersionDown9(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, String modulo) throws Exception;

    List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, String modulo, Integer paginarX, Integer paginarY) throws Exception;

    Long getMaxMdlId(Long idPortal);

    /**
     * These overloads narrow the maximum by a module String and then also by itemIntance. All
     * three return a boxed Long that may need a null check.
     */
    Long getMaxMdlId(Long idPortal, String module);

    Long getMaxMdlId(Long idPortal, String module, Long itemIntance);

    Long searchCount(GmoodleMdlGradeGradesDTOP pesq);

    List<GmoodleMdlGradeGrades> search(GmoodleMdlGradeGradesDTOP pesq);

    List<GmoodleMdlGradeGrades> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeGradesDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeGradesDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlGradeGrades o);
    
    void createForImport(GmoodleMdlGradeGrades o);

    Long getLastTimemodified(Long idPortal);

    Long searchUserCount(GmoodleMdlGradeGradesDTOP pesq);
    
    /**
     * This returns GmoodleMdlRoleAssignments, not grade entities, although it takes the grade
     * request DTO.
     */
    List<GmoodleMdlRoleAssignments> searchAssignment(GmoodleMdlGradeGradesDTOP pesq);

    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlGradeGrades> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    /**
     * The VersionDown9 HTTP overloads put the modulo String before paginarX and paginarY, matching
     * the Statement forms.
     */
    Long findCountRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, String modulo) throws Exception;

    List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, String modulo, Integer paginarX, Integer paginarY) throws Exception;

}
