package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleFluxoCountDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleFluxoItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodlePeriodDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Remote EJB view over log records. Methods that declare throws Exception work through a caller's
 * Statement, Connection or portal. The others can only fail with unchecked exceptions.
 */
@Remote
public interface GmoodleMdlLogFacadeRemote {

    void create(GmoodleMdlLog gmoodleMdlLog);

    void edit(GmoodleMdlLog gmoodleMdlLog);

    void remove(GmoodleMdlLog gmoodleMdlLog);

    GmoodleMdlLog find(Object id);

    List<GmoodleMdlLog> findAll();

    Long getMaxMdlId(Long idPortal);

    List<GmoodleMdlLog> findRemote(GmoodlePortal gmoodlePortal) throws Exception;

    List<GmoodleMdlLog> findRemoteByIdCourse(GmoodlePortal gmoodlePortal, Long idCourse) throws Exception;

    List<GmoodleMdlLog> findRemoteByIdUser(GmoodlePortal gmoodlePortal, Long idUser) throws Exception;

    List<GmoodleMdlLog> findRemoteByIdCourseAndIdUser(GmoodlePortal gmoodlePortal, Long idCourse, Long idUser) throws Exception;

    List<GmoodleMdlLog> findByUserSystem(Long idPortal);

    /**
     * The count takes the same portal, start and mdlId as the list call below, so first and max
     * pages stay inside the counted set.
     */
    Long findCountRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int start, Long mdlId) throws Exception;

    List<GmoodleMdlLog> findRemoteForImport(Statement statement, GmoodlePortal gmoodlePortal, int start, Long mdlId, Integer first, Integer max) throws Exception;

    List<GmoodleMdlLog> search(GmoodleMdlLogDTOP dtop);

    Long searchCount(GmoodleMdlLogDTOP dtop);

    /**
     * searchByItem and searchCountByItem share dtop and times. Pass the same values to both so the
     * count matches the listed items.
     */
    List<GmoodleItemDTO> searchByItem(GmoodleMdlLogDTOP dtop, int times);

    Long searchCountByItem(GmoodleMdlLogDTOP dtop, int times);

    List<GmoodleItemDTO> searchByItemId(GmoodleMdlLogDTOP dtop, int itemId);

    /**
     * These overloads differ only by arity. One int returns GmoodleItemDTO, while two ints return
     * GmoodleFluxoItemDTO.
     */
    List<GmoodleFluxoItemDTO> searchByItemId(GmoodleMdlLogDTOP dtop, int fluxo, int user);

    List<GmoodleMdlLog> searchRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;

    List<GmoodleMdlLog> searchRemote(GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;

    Long searchCountRemote(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;

    Long searchCountRemote(GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;

    List<GmoodleItemDTO> searchRemoteByItem(GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;

    List<GmoodleItemDTO> searchRemoteByItem(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;

    Long searchCountRemoteByItem(GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;

    Long searchCountRemoteByItem(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;

    List<GmoodleItemDTO> searchRemoteByItemId(GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;

    List<GmoodleItemDTO> searchRemoteByItemId(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;

    List<GmoodleFluxoItemDTO> searchRemoteByItemId(GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo, int user) throws Exception;

    List<GmoodleFluxoItemDTO> searchRemoteByItemId(Statement statement, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo, int user) throws Exception;

    List<GmoodleFluxoCountDTO> searchCountFluxo(GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;

    List<GmoodleFluxoCountDTO> searchCountRemoteFluxo(Statement stm, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;
    
    Date getFirstAccess(GmoodleMdlLogDTOP dtop);

    Date getLastAccess(GmoodleMdlLogDTOP dtop);

    Date getFirstAccessRemote(Statement stm, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;

    Date getLastAccessRemote(Statement stm, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    /**
     * This returns a raw List whose element type the signature does not fix, so callers must cast
     * each element.
     */
    List getListUserWithAcess(GmoodleMdlLogDTOP dtop);
    
    List getListUserWithAcessRemote(Statement stm,GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;
    
    Date[] getFirstLastAccessRemote(Statement stm, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;
    
    /**
     * getFirstLastAccess has overloads for a DTOP, a Long and a List. A bare null argument does
     * not compile without a cast.
     */
    Date[] getFirstLastAccess(GmoodleMdlLogDTOP dtop);

    Long[] getFirstLastAccess(Long idUser);
    
    /**
     * The l parameter is a raw List, so its element type is not checked at compile time.
     */
    Map<Long, Long[]> getFirstLastAccess(List l);
    
    Long searchCountUser(GmoodleMdlLogDTOP dtop);
    
    Long searchCountUserRemote(Statement stm, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop) throws Exception;
    
    List<GmoodleFluxoCountDTO> searchCountUserFluxo(GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;
    
    List<GmoodleFluxoCountDTO> searchCountUserRemoteFluxo(Statement stm, GmoodlePortal gmoodlePortal, GmoodleMdlLogDTOP dtop, int fluxo) throws Exception;
    
    boolean existByPortal(Long idPortal);
    
    void updateForImport(GmoodleMdlLog gmoodleMdlLog);
    
    void createForImport(GmoodleMdlLog gmoodleMdlLog);
    
    Long getCountLastItemInsert(Date dateStart, Long idPortal, int zero);
    
    List getLastItemInsert(Date dateStart, Long idPortal, int zero, Integer first, Integer max);
    
    /**
     * The second parameter is a boolean named idPortal. It carries a flag, not a portal id.
     */
    int updateActionEdit(Long id,boolean idPortal);
    
    int updateActionEdit(List<GmoodleMdlLog> l) throws Exception;
    
    int updateActionEdit(Connection con,List<GmoodleMdlLog> l) throws Exception;
    
    int updatePeriodAccess(Long id, Date date);
    
    int updatePeriodAccess(List l) throws Exception;
    
    int updatePeriodAccess(Connection con,List l) throws Exception;
    
    List searchTimeAccessAction(GmoodleMdlLogDTOP dtop);
    
    List searchTime(GmoodleMdlLogDTOP dtop);
    
    /**
     * The boolean named idCourse is a flag, not a course id.
     */
    int updateTimeAccess(List l, Long timeaccess, boolean idCourse);
    
    int updateTimeAccess(Connection con, List l, Long timeaccess, boolean idCourse) throws Exception;
    
    Long searchTimeAccess(GmoodleMdlLogDTOP dtop);
    
    /**
     * This overload returns a List, while the one-argument form returns a single Long.
     */
    List searchTimeAccess(GmoodleMdlLogDTOP dtop,int idPortal);
    
    //SearchCountPeriodAccess
    List searchCountPeriodAccess(GmoodleMdlLogDTOP dtop,int timeaccess);
    
    GmoodlePeriodDTO searchMaxPeriodAccess(GmoodleMdlLogDTOP dtop,int timeaccess);
    
    int cleanTimeAccess(Long idCourse);
    
    Long getMaxId(Long idPortal);
    
    /**
     * The count here takes mdlId, while the list overload below takes the same position as offset.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO sync, int start, Long mdlId) throws Exception;
    
    public List<GmoodleMdlLog> findRemoteForImport(GMoodleHttpSyncDTO sync,int start, Long offset, Integer first, Integer max) throws Exception;
}
