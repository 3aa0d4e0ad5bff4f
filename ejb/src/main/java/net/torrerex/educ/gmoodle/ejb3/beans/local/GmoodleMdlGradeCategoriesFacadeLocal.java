package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeCategoriesDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface. Entities passed in are shared by reference with the bean.
 */
@Local
public interface GmoodleMdlGradeCategoriesFacadeLocal {
    void create(GmoodleMdlGradeCategories gmoodleMdlGradeCategories);

    void edit(GmoodleMdlGradeCategories gmoodleMdlGradeCategories);

    void remove(GmoodleMdlGradeCategories gmoodleMdlGradeCategories);

    GmoodleMdlGradeCategories find(Object id);

    List<GmoodleMdlGradeCategories> findAll();

    /**
     * Statement-based count that pairs with the paged findRemoteForImport below. Both take the
     * same type and portal id.
     */
    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal) throws Exception;

    List<GmoodleMdlGradeCategories> findRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    Long getMaxMdlId(Long idPortal);

    void updateForImport(GmoodleMdlGradeCategories gmoodleMdlGradeCategories);

    void createForImport(GmoodleMdlGradeCategories gmoodleMdlGradeCategories);

    //////////////////http client/////////////////////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal) throws Exception;

    /**
     * HTTP-client variant that takes a GMoodleHttpSyncDTO instead of a Statement and portal.
     */
    List<GmoodleMdlGradeCategories> findRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    Long searchCount(GmoodleMdlGradeCategoriesDTOP gmoodleMdlGradeCategoriesDTOP);

    List<GmoodleMdlGradeCategories> search(GmoodleMdlGradeCategoriesDTOP gmoodleMdlGradeCategoriesDTOP);

    Long getLastTimemodified(Long idPortal);

    /**
     * Takes a course id, unlike the portal-keyed getters above, and maps Long keys to String
     * names.
     */
    public Map<Long, String> getMapNameByCourse(Long idCourse);
}
