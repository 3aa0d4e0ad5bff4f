/*
 * Declares the remote EJB contract for GmoodleMdlCourseCategories rows: local CRUD and DTO search,
 * remote reads through a Statement and GmoodlePortal, and the paged import fetch and count by
 * operacao. It also declares consolidation methods that read and write per-category access info.
 * Those reads take a portal id and a raw id List and return maps keyed by Long id. The matching
 * updates write through a caller's Connection and declare Exception.
 */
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

@Remote
public interface GmoodleMdlCourseCategoriesFacadeRemote {

    public void create(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);

    public void edit(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);

    public void remove(GmoodleMdlCourseCategories gmoodleMdlCourseCategories);

    public GmoodleMdlCourseCategories find(Object id);

    public List<GmoodleMdlCourseCategories> findAll();

    public boolean exist(Long id);

    List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    /**
     * Counts with the same operacao and filtroOperacao as the paged fetch above, so a caller can
     * work out how many pages to request.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * This overload selects rows by a raw List of ids instead of operacao and paging.
     * Element types are not checked at compile time.
     */
    List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlCourseCategoriesDTOP pesq);

    List<GmoodleMdlCourseCategories> search(GmoodleMdlCourseCategoriesDTOP pesq);

    List<GmoodleMdlCourseCategories> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseCategoriesDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseCategoriesDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlCourseCategories o);

    void createForImport(GmoodleMdlCourseCategories o);

    Long getLastTimemodified(Long idPortal);

    /**
     * getAll reads every row remotely and returns typed entities. getAllLocal below takes a Long
     * portal id instead and returns a raw List.
     */
    List<GmoodleMdlCourseCategories> getAll(Statement stm, GmoodlePortal portal) throws Exception;

    List getAllLocal(Long portal) throws Exception;

    Long getMaxGenerationPortal(Long idPortal);

    Long getMaxGenerationEntity(Long entity);

    Long countByPortal(Long idPortal);

    List<Long> getIdByPortal(Long idPortal);

    /**
     * Returns the portal's ids apart from those in ids. The raw List is unchecked, so passing
     * non-Long values gives no compile error.
     */
    List<Long> getIdByPortalExcept(Long idPortal, List ids);

    Map<Long, Long> getInfoTimeAccessConsolidated(Long idPortal, List ids);

    Map<Long, Object[]> getInfoAccessConsolidated(Long idPortal, List ids);

    /**
     * conn is a Connection, not a Statement as in the fetch methods.
     */
    int updateInfoAccessConsolidated(Connection conn, GmoodleMdlCourseCategories o) throws Exception;

    /**
     * Writes one category's time access. idTree travels as a String beside the Long id, matching
     * the Long to String map that getIdTree returns.
     */
    int updateInfoTimeAccessConsolidated(Connection conn, Long portal, Long id, String idTree, Long timeAccess) throws Exception;

    Map<Long, String> getIdTree(Long idPortal, List ids);

    /**
     * minfo maps Long keys to untyped Object[] rows, so the array layout is a contract between
     * caller and bean.
     */
    int updateTree(Connection conn, Long idPortal, Map<Long, Object[]> minfo) throws Exception;

    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlCourseCategories> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
