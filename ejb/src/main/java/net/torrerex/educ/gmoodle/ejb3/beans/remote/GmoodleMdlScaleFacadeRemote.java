package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlScaleDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view of scales, with local and Statement-based search plus import calls.
 */
@Remote
public interface GmoodleMdlScaleFacadeRemote {

    void create(GmoodleMdlScale gmoodleMdlScale);

    void edit(GmoodleMdlScale gmoodleMdlScale);

    void remove(GmoodleMdlScale gmoodleMdlScale);

    GmoodleMdlScale find(Object id);

    List<GmoodleMdlScale> findAll();

    /**
     * findByPortal takes a raw List of portal ids, while deleteByIdPortal and existByPortal take a
     * single Long.
     */
    List<GmoodleMdlScale> findByPortal(List idPortal);

    int deleteByIdPortal(Long idPortal);

    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int offset, Long last) throws Exception;

    List<GmoodleMdlScale> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int offset, Long last, Integer first, Integer max) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlScale gmoodleMdlScale);

    void createForImport(GmoodleMdlScale gmoodleMdlScale);

    Long getLastTimemodified(Long idPortal);

    Long searchCount(GmoodleMdlScaleDTOP gmoodleMdlScaleDTOP);

    List<GmoodleMdlScale> search(GmoodleMdlScaleDTOP gmoodleMdlScaleDTOP);
    
    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlScaleDTOP gmoodleMdlScaleDTOP) throws Exception;

    List<GmoodleMdlScale> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlScaleDTOP gmoodleMdlScaleDTOP) throws Exception;
    
    /**
     * The sync overloads keep the start and last order of the Statement forms. The list form adds
     * first and max for paging.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO sync, int start, Long last) throws Exception;
    
    public List<GmoodleMdlScale> findRemoteForImport(GMoodleHttpSyncDTO sync, int start, Long last, Integer first, Integer max) throws Exception;
}
