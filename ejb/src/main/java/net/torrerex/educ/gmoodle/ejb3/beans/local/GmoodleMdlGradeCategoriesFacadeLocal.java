/*
 * Declares the local EJB contract for grade-category records: entity CRUD, count and list pairs
 * for import through a Statement or a GMoodleHttpSyncDTO, import writes, local search, and a
 * per-course name map. It has no exist, no remote search and no consolidation update.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeCategoriesDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlGradeCategoriesFacadeLocal {
    void create(GmoodleMdlGradeCategories gmoodleMdlGradeCategories);

    void edit(GmoodleMdlGradeCategories gmoodleMdlGradeCategories);

    void remove(GmoodleMdlGradeCategories gmoodleMdlGradeCategories);

    /**
     * Takes Object, so an id of the wrong type compiles.
     */
    GmoodleMdlGradeCategories find(Object id);

    List<GmoodleMdlGradeCategories> findAll();

    /**
     * Statement-based count that pairs with the paged findRemoteForImport below. Both take the
     * same operacao and filtroOperacao.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlGradeCategories> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    Long getMaxMdlId(Long idPortal);

    void updateForImport(GmoodleMdlGradeCategories o);

    void createForImport(GmoodleMdlGradeCategories o);

    //////////////////http client/////////////////////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    /**
     * Takes the same operacao and filtroOperacao as the count on the line above; paginarX and
     * paginarY are Integer, so null compiles.
     */
    List<GmoodleMdlGradeCategories> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long searchCount(GmoodleMdlGradeCategoriesDTOP pesq);

    List<GmoodleMdlGradeCategories> search(GmoodleMdlGradeCategoriesDTOP pesq);

    /**
     * Takes a portal id, like getMaxMdlId and deleteByIdPortal.
     */
    Long getLastTimemodified(Long idPortal);

    /**
     * Returns a Map<Long, String> for one course id. public is implicit in an interface and
     * changes nothing.
     */
    public Map<Long, String> getMapNameByCourse(Long courseid);
}
