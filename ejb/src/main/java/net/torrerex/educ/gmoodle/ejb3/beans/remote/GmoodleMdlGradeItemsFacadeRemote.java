package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the grade-item facade, with an extra per-group average lookup.
 */
@Remote
public interface GmoodleMdlGradeItemsFacadeRemote {

    void create(GmoodleMdlGradeItems entity);

    void edit(GmoodleMdlGradeItems entity);

    void remove(GmoodleMdlGradeItems entity);

    GmoodleMdlGradeItems find(Object id);

    List<GmoodleMdlGradeItems> findAll();

    boolean exist(Long id);

    /**
     * Use the same mode and lastMdlId here as in the count below, so paged results and the total
     * describe the same set.
     */
    List<GmoodleMdlGradeItems> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId) throws Exception;

    /**
     * The ids list is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlGradeItems> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlGradeItemsDTOP reqData);

    List<GmoodleMdlGradeItems> search(GmoodleMdlGradeItemsDTOP reqData);

    List<GmoodleMdlGradeItems> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlGradeItemsDTOP reqData) throws Exception;

    Long searchCountRemote(Statement statement, GmoodlePortal mdlPlataform, GmoodleMdlGradeItemsDTOP reqData) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlGradeItems entity);
    
    void createForImport(GmoodleMdlGradeItems entity);

    int updateInfoForImport(GmoodleMdlGradeItems entity);

    /**
     * idCourse is a primitive long, so it can never be null. Each Long key maps to a Double array,
     * and its elements are boxed and may be null.
     */
    Map<Long, Double[]> getInfoAverageByGroupRemote(Statement statement, GmoodlePortal gmoodlePortal, long idCourse) throws Exception;

    Map<Long, Double[]> getInfoAverageByGroup(long idCourse);

    /**
     * The result is a boxed Long, so check it for null before unboxing.
     */
    Long getLastTimemodified(Long id);

    /**
     * These HTTP overloads take the sync DTO in place of the Statement and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlGradeItems> findRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

}
