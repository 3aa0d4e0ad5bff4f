package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlConfigDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote view of the GmoodleMdlConfig bean. Entities passed to create, edit and the import methods
 * are copies.
 */
@Remote
public interface GmoodleMdlConfigFacadeRemote {

    public void create(GmoodleMdlConfig config);

    void edit(GmoodleMdlConfig config);

    void remove(GmoodleMdlConfig config);

    GmoodleMdlConfig find(Object id);

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    List<GmoodleMdlConfig> findAll();

    Long searchCount(GmoodleMdlConfigDTOP dto);

    List<GmoodleMdlConfig> search(GmoodleMdlConfigDTOP dto);

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlConfigDTOP dto) throws Exception;

    List<GmoodleMdlConfig> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlConfigDTOP dto) throws Exception;

    /**
     * offset and limit are boxed, so a caller can pass null. The count method below takes the same
     * dimensionImport and idLocalMaxMdl, so pass equal values to both when paging.
     */
    List<GmoodleMdlConfig> findRemoteForImport(Statement stmt, GmoodlePortal portal, int dimensionImport, Long idLocalMaxMdl, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int dimensionImport, Long idLocalMaxMdl) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlConfig entity);

    void createForImport(GmoodleMdlConfig entity);

    /**
     * getValue needs only idPortal. getValueRemote needs a Statement and a portal and may throw
     * checked exceptions.
     */
    String getValue(Long idPortal, String name);

    String getValueRemote(Statement stmt, GmoodlePortal portal, String name) throws Exception;

    /**
     * This count and fetch pair is reached through GMoodleHttpSyncDTO instead of a Statement, with
     * the same paging arguments.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO connection, int dimensionImport, Long idLocalMaxMdl) throws Exception;

    List<GmoodleMdlConfig> findRemoteForImport(GMoodleHttpSyncDTO connection, int dimensionImport, Long idLocalMaxMdl, Integer offset, Integer limit) throws Exception;
    
}
