/*
 * Declares the remote EJB contract for grade letter records: entity create, edit, remove and
 * lookup, DTO-driven searches, and import helpers scoped by portal. Import reads pair a count with
 * a paged fetch and come either from a JDBC Statement with a portal or from an HTTP sync DTO,
 * alongside createForImport and updateForImport.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeLettersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Remote
public interface GmoodleMdlGradeLettersFacadeRemote {

    void create(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    void edit(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    void remove(GmoodleMdlGradeLetters gmoodleMdlGradeLetters);

    GmoodleMdlGradeLetters find(Object id);

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    List<GmoodleMdlGradeLetters> findAll();

    Long searchCount(GmoodleMdlGradeLettersDTOP pesq);

    List<GmoodleMdlGradeLetters> search(GmoodleMdlGradeLettersDTOP pesq);

    /**
     * Both Remote search methods read through a Statement the caller opens and owns, for the given
     * portal, and throw a checked Exception. Give them one DTO so the count matches the listed
     * rows.
     */
    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeLettersDTOP pesq) throws Exception;

    List<GmoodleMdlGradeLetters> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeLettersDTOP pesq) throws Exception;

    /**
     * Use the same operacao and filtroOperacao for this fetch and the count below, so paginarX and
     * paginarY page through the counted rows.
     */
    List<GmoodleMdlGradeLetters> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    Long getMaxMdlId(Long idPortal);
    
    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlGradeLetters o);
    
    void createForImport(GmoodleMdlGradeLetters o);

    /**
     * The HTTP pair swaps the Statement and portal for a sync DTO. As in the Statement forms,
     * operacao and filtroOperacao should match between the count and the paged fetch.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlGradeLetters> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
