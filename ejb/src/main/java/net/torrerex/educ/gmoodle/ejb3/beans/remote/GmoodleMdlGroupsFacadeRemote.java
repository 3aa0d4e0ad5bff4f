package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the group facade. It has an id-list fetch and one Connection-based update
 * keyed by course.
 */
@Remote
public interface GmoodleMdlGroupsFacadeRemote {

    void create(GmoodleMdlGroups gmoodleMdlGroups);

    void edit(GmoodleMdlGroups gmoodleMdlGroups);

    void remove(GmoodleMdlGroups gmoodleMdlGroups);

    GmoodleMdlGroups find(Object id);

    List<GmoodleMdlGroups> findAll();

    boolean exist(Long id);

    /**
     * Use the same operacao and filtroOperacao for this count and the fetch below when paging with
     * paginarX and paginarY.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlGroups> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
    
    /**
     * listIds is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlGroups> findRemoteForImport(Statement stm, GmoodlePortal portal, List listIds) throws Exception;

    Long getMaxMdlId(Long idPortal);

    Long searchCount(GmoodleMdlGroupsDTOP pesq);

    List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsDTOP pesq) throws Exception;

    List<GmoodleMdlGroups> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGroupsDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlGroups o);

    int updateInfoForImport(GmoodleMdlGroups o);
    
    void createForImport(GmoodleMdlGroups o);

    /**
     * The result is a boxed Long, so check it for null before unboxing.
     */
    Long getLastTimemodified(Long idPortal);

    /**
     * The caller supplies the Connection and must handle the checked Exception. course is boxed
     * and may be passed as null.
     */
    int updateInfoAccessConsolidated(Connection conn, Long course) throws Exception;

    /**
     * These HTTP overloads take the sync DTO in place of the Statement and portal.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlGroups> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
