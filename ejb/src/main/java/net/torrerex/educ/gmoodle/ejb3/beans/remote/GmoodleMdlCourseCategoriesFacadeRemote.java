package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseCategoriesDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote view of the GmoodleMdlCourseCategories bean. Entities passed in are copies.
 */
@Remote
public interface GmoodleMdlCourseCategoriesFacadeRemote {

    public void create(GmoodleMdlCourseCategories category);

    public void edit(GmoodleMdlCourseCategories category);

    public void remove(GmoodleMdlCourseCategories category);

    public GmoodleMdlCourseCategories find(Object id);

    public List<GmoodleMdlCourseCategories> findAll();

    public boolean exist(Long id);

    List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stmt, GmoodlePortal portal, int dimensionImport, Long idLocalMaxMdl, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int dimensionImport, Long idLocalMaxMdl) throws Exception;

    /**
     * This overload selects rows by a raw List of ids instead of dimensionImport and paging.
     * Element types are not checked at compile time.
     */
    List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stmt, GmoodlePortal portal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseCategoriesDTOP dto);

    List<GmoodleMdlCourseCategories> search(GmoodleMdlCourseCategoriesDTOP dto);

    List<GmoodleMdlCourseCategories> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseCategoriesDTOP dto) throws Exception;

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlCourseCategoriesDTOP dto) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourseCategories entity);

    void createForImport(GmoodleMdlCourseCategories entity);

    Long getLastTimemodified(Long idPortal);

    List<GmoodleMdlCourseCategories> getAll(Statement stmt, GmoodlePortal portal) throws Exception;

    List getAllLocal(Long idPortal) throws Exception;

    Long getMaxGenerationPortal(Long idPortal);

    Long getMaxGenerationEntity(Long idPortal);

    Long countByPortal(Long idPortal);

    List<Long> getIdByPortal(Long idPortal);

    List<Long> getIdByPortalExcept(Long idPortal, List idMdLIsNull);

    Map<Long, Long> getInfoTimeAccessConsolidated(Long idPortal, List idcategorysVsNoTime);

    /**
     * The returned Object[] values are untyped, so caller and bean must agree on their layout.
     */
    Map<Long, Object[]> getInfoAccessConsolidated(Long idPortal, List idCategories);

    /**
     * The parameter named stmt is a Connection, not a Statement as in the fetch methods.
     */
    int updateInfoAccessConsolidated(Connection stmt, GmoodleMdlCourseCategories entity) throws Exception;

    int updateInfoTimeAccessConsolidated(Connection connection, Long idPortal, Long idCategory, String tableHasInfoByCategory, Long time) throws Exception;

    Map<Long, String> getIdTree(Long idPortal, List idCategoryCV);

    /**
     * info maps Long keys to untyped Object[] rows, so the array layout is a contract between
     * caller and bean.
     */
    int updateTree(Connection c2, Long idCategory, Map<Long, Object[]> info) throws Exception;

    Long findCountRemoteForImport(GMoodleHttpSyncDTO connection, int dimensionImport, Long idLocalMaxMdl) throws Exception;

    List<GmoodleMdlCourseCategories> findRemoteForImport(GMoodleHttpSyncDTO connection, int dimensionImport, Long idLocalMaxMdl, Integer offset, Integer limit) throws Exception;

}
