/*
 * Declares the EJB remote business interface for scale entities: CRUD, a lookup by a raw List of
 * ids, per-portal delete and existence checks, search and count pairs, and import count and
 * paged-list calls in Statement and GMoodleHttpSyncDTO forms. Only the Remote and ForImport
 * methods declare throws Exception.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlScaleDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Remote
public interface GmoodleMdlScaleFacadeRemote {

    void create(GmoodleMdlScale gmoodleMdlScale);

    void edit(GmoodleMdlScale gmoodleMdlScale);

    void remove(GmoodleMdlScale gmoodleMdlScale);

    GmoodleMdlScale find(Object id);

    List<GmoodleMdlScale> findAll();

    /**
     * findByPortal takes a raw List named ids, not a single idPortal like deleteByIdPortal, so its
     * element types are unchecked.
     */
    List<GmoodleMdlScale> findByPortal(List ids);

    int deleteByIdPortal(Long idPortal);

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlScale> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlScale o);

    void createForImport(GmoodleMdlScale o);

    /**
     * getLastTimemodified takes one idPortal and returns a Long, the same parameter and return
     * types as getMaxMdlId.
     */
    Long getLastTimemodified(Long idPortal);

    Long searchCount(GmoodleMdlScaleDTOP pesq);

    List<GmoodleMdlScale> search(GmoodleMdlScaleDTOP pesq);
    
    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlScaleDTOP pesq) throws Exception;

    List<GmoodleMdlScale> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlScaleDTOP pesq) throws Exception;
    
    /**
     * The sync overloads keep the operacao and filtroOperacao order of the Statement forms. The list form adds
     * paginarX and paginarY for paging.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;
    
    public List<GmoodleMdlScale> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
}
