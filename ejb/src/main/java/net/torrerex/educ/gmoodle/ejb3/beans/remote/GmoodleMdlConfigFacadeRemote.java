/*
 * Declares the remote EJB contract for GmoodleMdlConfig rows: local CRUD and DTO search, and
 * remote reads through a caller's Statement and GmoodlePortal. It adds an import path that counts
 * and pages remote rows by operacao and filtroOperacao, with createForImport and updateForImport
 * for writing. getValue and getValueRemote read one value by String key, either locally by portal
 * id or remotely.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlConfigDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlConfig;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Remote
public interface GmoodleMdlConfigFacadeRemote {

    public void create(GmoodleMdlConfig gmoodleMdlConfig);

    void edit(GmoodleMdlConfig gmoodleMdlConfig);

    void remove(GmoodleMdlConfig gmoodleMdlConfig);

    GmoodleMdlConfig find(Object id);

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    List<GmoodleMdlConfig> findAll();

    Long searchCount(GmoodleMdlConfigDTOP pesq);

    List<GmoodleMdlConfig> search(GmoodleMdlConfigDTOP pesq);

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlConfigDTOP pesq) throws Exception;

    List<GmoodleMdlConfig> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlConfigDTOP pesq) throws Exception;

    /**
     * paginarX and paginarY are boxed, so a caller can pass null. The count method below takes the same
     * operacao and filtroOperacao, so pass equal values to both when paging.
     */
    List<GmoodleMdlConfig> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlConfig o);

    void createForImport(GmoodleMdlConfig o);

    String getValue(Long idPortal, String key);

    String getValueRemote(Statement stm, GmoodlePortal portal, String key) throws Exception;

    /**
     * The GMoodleHttpSyncDTO forms mirror the Statement forms. syncDto takes the place of both stm
     * and portal, while operacao, filtroOperacao and the paging parameters stay the same.
     */
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlConfig> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
    
}
