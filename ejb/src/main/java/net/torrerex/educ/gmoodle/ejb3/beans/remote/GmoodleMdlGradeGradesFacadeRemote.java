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
    void create(GmoodleMdlGradeGrades entity);

    void edit(GmoodleMdlGradeGrades entity);

    void remove(GmoodleMdlGradeGrades entity);

    GmoodleMdlGradeGrades find(Object id);

    List<GmoodleMdlGradeGrades> findAll();
    
    boolean exist(Long id);

    List<GmoodleMdlGradeGrades> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

    /**
     * Use the same mode and lastMdlId here as in the fetch above, so the count covers the same
     * rows that offset and limit page through.
     */
    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId) throws Exception;

    /**
     * The extra String is named from here but version in the HTTP overloads below, though it sits
     * in the same position. Both VersionDown9 pairs must get the same value for a count and its
     * pages to agree.
     */
    Long findCountRemoteForImportVersionDown9(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, String from) throws Exception;

    List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, String from, Integer offset, Integer limit) throws Exception;

    Long getMaxMdlId(Long idPortal);

    /**
     * These overloads narrow the maximum by a String of item ids and then also by a parent course
     * id. All three return a boxed Long that may need a null check.
     */
    Long getMaxMdlId(Long idPortal, String forItemIds);

    Long getMaxMdlId(Long idPortal, String forItemIds, Long parentCourseId);

    Long searchCount(GmoodleMdlGradeGradesDTOP reqData);

    List<GmoodleMdlGradeGrades> search(GmoodleMdlGradeGradesDTOP reqData);

    List<GmoodleMdlGradeGrades> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlGradeGradesDTOP reqData) throws Exception;

    /**
     * The portal parameter is named mdlPlataform here, unlike the other remote methods, but it is
     * the same GmoodlePortal type.
     */
    Long searchCountRemote(Statement statement, GmoodlePortal mdlPlataform, GmoodleMdlGradeGradesDTOP reqData) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlGradeGrades entity);
    
    void createForImport(GmoodleMdlGradeGrades entity);

    Long getLastTimemodified(Long id);

    Long searchUserCount(GmoodleMdlGradeGradesDTOP reqData);
    
    /**
     * This returns GmoodleMdlRoleAssignments, not grade entities, although it takes the grade
     * request DTO.
     */
    List<GmoodleMdlRoleAssignments> searchAssignment(GmoodleMdlGradeGradesDTOP reqData);

    Long findCountRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlGradeGrades> findRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

    /**
     * The VersionDown9 HTTP overloads put the version String before offset and limit, matching the
     * Statement forms.
     */
    Long findCountRemoteForImportVersionDown9(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, String version) throws Exception;

    List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, String version, Integer offset, Integer limit) throws Exception;

}
