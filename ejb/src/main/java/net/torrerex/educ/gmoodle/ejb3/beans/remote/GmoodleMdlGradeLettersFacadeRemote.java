package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeLettersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the grade-letter facade. It has no id-list fetch and no timemodified lookup.
 */
@Remote
public interface GmoodleMdlGradeLettersFacadeRemote {

    void create(GmoodleMdlGradeLetters entity);

    void edit(GmoodleMdlGradeLetters entity);

    void remove(GmoodleMdlGradeLetters entity);

    GmoodleMdlGradeLetters find(Object id);

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    List<GmoodleMdlGradeLetters> findAll();

    Long searchCount(GmoodleMdlGradeLettersDTOP reqData);

    List<GmoodleMdlGradeLetters> search(GmoodleMdlGradeLettersDTOP reqData);

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlGradeLettersDTOP reqData) throws Exception;

    List<GmoodleMdlGradeLetters> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlGradeLettersDTOP reqData) throws Exception;

    /**
     * Use the same mode and lastMdlId for this fetch and the count below, so offset and limit page
     * through the counted rows.
     */
    List<GmoodleMdlGradeLetters> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int mode, Long lastMdlId) throws Exception;

    /**
     * The result is a boxed Long, so check it for null before unboxing.
     */
    Long getMaxMdlId(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlGradeLetters entity);
    
    void createForImport(GmoodleMdlGradeLetters entity);

    /**
     * These HTTP overloads take the sync DTO in place of the Statement and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId) throws Exception;

    List<GmoodleMdlGradeLetters> findRemoteForImport(GMoodleHttpSyncDTO gmoodleHttpSyncDTO, int mode, Long lastMdlId, Integer offset, Integer limit) throws Exception;

}
