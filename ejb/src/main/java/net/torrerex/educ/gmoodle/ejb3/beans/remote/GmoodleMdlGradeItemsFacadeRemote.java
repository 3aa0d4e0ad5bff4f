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

    void create(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    void edit(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    void remove(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    GmoodleMdlGradeItems find(Object id);

    List<GmoodleMdlGradeItems> findAll();

    boolean exist(Long id);

    /**
     * Use the same operacao and filtroOperacao here as in the count below, so paged results and
     * the total describe the same set.
     */
    List<GmoodleMdlGradeItems> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    /**
     * listCourse is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlGradeItems> findRemoteForImport(Statement stm, GmoodlePortal portal, List listCourse) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlGradeItemsDTOP pesq);

    List<GmoodleMdlGradeItems> search(GmoodleMdlGradeItemsDTOP pesq);

    List<GmoodleMdlGradeItems> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeItemsDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeItemsDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlGradeItems o);
    
    void createForImport(GmoodleMdlGradeItems o);

    int updateInfoForImport(GmoodleMdlGradeItems o);

    /**
     * idGroup is a primitive long, so it can never be null. Each Long key maps to a Double array,
     * and its elements are boxed and may be null.
     */
    Map<Long, Double[]> getInfoAverageByGroupRemote(Statement stm, GmoodlePortal portal, long idGroup) throws Exception;

    Map<Long, Double[]> getInfoAverageByGroup(long idGroup);

    /**
     * The result is a boxed Long, so check it for null before unboxing.
     */
    Long getLastTimemodified(Long idPortal);

    /**
     * These HTTP overloads take the sync DTO in place of the Statement and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlGradeItems> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
