/*
 * Declares the local EJB business view for user info data records: create, edit, remove, find and
 * findAll, plus an import side and a search side. The import side is a count-and-list pair
 * overloaded two ways, one fed a JDBC Statement and a GmoodlePortal, the other a
 * GMoodleHttpSyncDTO. Both forms take the same operacao and filtroOperacao, and only the list form
 * adds paginarX and paginarY. Portal-scoped helpers take an idPortal Long, and the search pair
 * shares one GmoodleMdlUserInfoDataDTOP.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoDataDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoData;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlUserInfoDataFacadeLocal {

    public void create(GmoodleMdlUserInfoData gmoodleMdlUserInfoData);

    public void edit(GmoodleMdlUserInfoData gmoodleMdlUserInfoData);

    public void remove(GmoodleMdlUserInfoData gmoodleMdlUserInfoData);

    public GmoodleMdlUserInfoData find(Object id);

    public List<GmoodleMdlUserInfoData> findAll();

    /**
     * Declared to throw Exception, so every caller must catch or rethrow that checked exception,
     * even if an implementation throws only runtime ones.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    public List<GmoodleMdlUserInfoData> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    public int deleteByIdPortal(Long idPortal);

    public boolean existByPortal(Long idPortal);

    public Long getMaxMdlId(Long idPortal);

    public void updateForImport(GmoodleMdlUserInfoData o);

    public void createForImport(GmoodleMdlUserInfoData o);

    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    public List<GmoodleMdlUserInfoData> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    public Long searchCount(GmoodleMdlUserInfoDataDTOP pesq);

    public List<GmoodleMdlUserInfoData> search(GmoodleMdlUserInfoDataDTOP pesq);

    /**
     * users is a raw List, so the compiler does not check its element type. A wrong element type
     * can only show up at run time.
     */
    public Map<String, String> getDataByUsers(List users);

    /**
     * fields is also a raw List with no compile-time element check.
     */
    public Map<String, String> getDataByCourseFields(Long course, List fields);
}
