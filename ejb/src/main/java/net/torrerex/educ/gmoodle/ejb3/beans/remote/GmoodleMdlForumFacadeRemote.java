package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of the forum facade. It has the same method set as the forum-discussion facade,
 * typed to GmoodleMdlForum.
 */
@Remote
public interface GmoodleMdlForumFacadeRemote {

    void create(GmoodleMdlForum gmoodleMdlForum);

    void edit(GmoodleMdlForum gmoodleMdlForum);

    void remove(GmoodleMdlForum gmoodleMdlForum);

    GmoodleMdlForum find(Object id);

    List<GmoodleMdlForum> findAll();

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    Long searchCount(GmoodleMdlForumDTOP pesq);

    List<GmoodleMdlForum> search(GmoodleMdlForumDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDTOP pesq) throws Exception;

    List<GmoodleMdlForum> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDTOP pesq) throws Exception;

    /**
     * Use the same operacao and filtroOperacao for this fetch and the count below, so paginarX and
     * paginarY page through the set that was counted.
     */
    List<GmoodleMdlForum> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;
    
    /**
     * The list is a raw List, so its element type is not checked at compile time.
     */
    List<GmoodleMdlForum> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForum o);
    
    int updateInfoForImport(GmoodleMdlForum o);
    
    void createForImport(GmoodleMdlForum o);

    /**
     * The result is a boxed Long, so unboxing it without a null check can throw.
     */
    Long getLastTimemodified(Long idPortal);

    /**
     * The caller supplies the Connection. course, idx and idy are boxed and may be passed as
     * null.
     */
    int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception;

    /**
     * These HTTP overloads take the sync DTO in place of the Statement and portal. The paging
     * parameters are the same.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlForum> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

}
