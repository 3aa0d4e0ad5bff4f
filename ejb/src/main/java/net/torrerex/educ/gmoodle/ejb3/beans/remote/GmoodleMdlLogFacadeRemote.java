/*
 * Declares the EJB remote business interface for log entities and the reports drawn from them.
 * Many methods come in pairs: a local form that takes only a GmoodleMdlLogDTOP filter, and a
 * Remote form that also takes a GmoodlePortal and sometimes a java.sql.Statement from the caller.
 * Results come back as entities, item or flow DTOs, counts, dates or raw Lists. Batch updates come
 * in List-only and Connection-plus-List forms, and import uses count and paged-list pairs keyed by
 * operacao and filtroOperacao.
 */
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

@Remote
public interface GmoodleMdlLogFacadeRemote {

    void create(GmoodleMdlLog gmoodleMdlLog);

    void edit(GmoodleMdlLog gmoodleMdlLog);

    void remove(GmoodleMdlLog gmoodleMdlLog);

    GmoodleMdlLog find(Object id);

    List<GmoodleMdlLog> findAll();

    Long getMaxMdlId(Long idPortal);

    /**
     * The four findRemote methods differ only in which of idCurso and idUsuario they take besides
     * the portal, and none of them takes a Statement.
     */
    List<GmoodleMdlLog> findRemote(GmoodlePortal portal) throws Exception;

    List<GmoodleMdlLog> findRemoteByIdCourse(GmoodlePortal portal, Long idCurso) throws Exception;

    List<GmoodleMdlLog> findRemoteByIdUser(GmoodlePortal portal, Long idUsuario) throws Exception;

    List<GmoodleMdlLog> findRemoteByIdCourseAndIdUser(GmoodlePortal portal, Long idCurso, Long idUsuario) throws Exception;

    List<GmoodleMdlLog> findByUserSystem(Long idUserSis);

    /**
     * The count takes the same portal, operacao and filtroOperacao as the list call below, so paginarX and paginarY
     * pages stay inside the counted set.
     */
    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlLog> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    List<GmoodleMdlLog> search(GmoodleMdlLogDTOP pesq);

    Long searchCount(GmoodleMdlLogDTOP pesq);

    /**
     * searchByItem and searchCountByItem share pesq and item. Pass the same values to both so the
     * count matches the listed items.
     */
    List<GmoodleItemDTO> searchByItem(GmoodleMdlLogDTOP pesq, int item);

    Long searchCountByItem(GmoodleMdlLogDTOP pesq, int item);

    /**
     * searchByItemId is overloaded on periodo: without it each element is a GmoodleItemDTO, with
     * it a GmoodleFluxoItemDTO, so adding the int changes what the caller gets back.
     */
    List<GmoodleItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq, int item);

    List<GmoodleFluxoItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq, int item, int periodo);

    /**
     * searchRemote has a Statement form and a portal-only form; the same split repeats for
     * searchCountRemote, searchRemoteByItem, searchCountRemoteByItem and both searchRemoteByItemId
     * shapes.
     */
    List<GmoodleMdlLog> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;

    List<GmoodleMdlLog> searchRemote(GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;

    Long searchCountRemote(GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;

    List<GmoodleItemDTO> searchRemoteByItem(GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item) throws Exception;

    List<GmoodleItemDTO> searchRemoteByItem(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item) throws Exception;

    Long searchCountRemoteByItem(GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item) throws Exception;

    Long searchCountRemoteByItem(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item) throws Exception;

    List<GmoodleItemDTO> searchRemoteByItemId(GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item) throws Exception;

    List<GmoodleItemDTO> searchRemoteByItemId(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item) throws Exception;

    List<GmoodleFluxoItemDTO> searchRemoteByItemId(GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item, int periodo) throws Exception;

    List<GmoodleFluxoItemDTO> searchRemoteByItemId(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int item, int periodo) throws Exception;

    /**
     * searchCountFluxo returns a list of GmoodleFluxoCountDTO rather than one Long, and unlike
     * searchCount it declares throws Exception.
     */
    List<GmoodleFluxoCountDTO> searchCountFluxo(GmoodleMdlLogDTOP pesq, int periodo) throws Exception;

    List<GmoodleFluxoCountDTO> searchCountRemoteFluxo(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int periodo) throws Exception;
    
    /**
     * getFirstAccess and getLastAccess take only the filter and declare no checked exception,
     * while their Remote forms add a Statement and portal and throw Exception.
     */
    Date getFirstAccess(GmoodleMdlLogDTOP pesq);

    Date getLastAccess(GmoodleMdlLogDTOP pesq);

    Date getFirstAccessRemote(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;

    Date getLastAccessRemote(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;

    int deleteByIdPortal(Long idPortal);
    
    List getListUserWithAcess(GmoodleMdlLogDTOP pesq);
    
    List getListUserWithAcessRemote(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;
    
    /**
     * These return a Date array from one call, where the separate first and last methods each
     * return one Date; the signature does not fix the array length.
     */
    Date[] getFirstLastAccessRemote(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;
    
    Date[] getFirstLastAccess(GmoodleMdlLogDTOP pesq);

    /**
     * This overload keys on one user id and returns Long values, not Dates.
     */
    Long[] getFirstLastAccess(Long iduser);
    
    /**
     * The idusers parameter is a raw List, so its element type is not checked at compile time.
     */
    Map<Long, Long[]> getFirstLastAccess(List idusers);
    
    Long searchCountUser(GmoodleMdlLogDTOP pesq);
    
    Long searchCountUserRemote(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;
    
    /**
     * searchCountUserFluxo takes a periodo and returns GmoodleFluxoCountDTO items, like
     * searchCountFluxo; its Remote form adds the Statement and portal.
     */
    List<GmoodleFluxoCountDTO> searchCountUserFluxo(GmoodleMdlLogDTOP pesq, int periodo) throws Exception;
    
    List<GmoodleFluxoCountDTO> searchCountUserRemoteFluxo(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq, int periodo) throws Exception;
    
    boolean existByPortal(Long idPortal);
    
    void updateForImport(GmoodleMdlLog o);
    
    void createForImport(GmoodleMdlLog o);
    
    /**
     * getCountLastItemInsert and getLastItemInsert take the same timebackup, idPortal and item,
     * and the list form adds paginarX and paginarY.
     */
    Long getCountLastItemInsert(Date timebackup, Long idPortal, int item);
    
    List getLastItemInsert(Date timebackup, Long idPortal, int item, Integer paginarX, Integer paginarY);
    
    /**
     * The second parameter, actionEdit, is a boolean flag.
     */
    int updateActionEdit(Long id,boolean actionEdit);
    
    /**
     * Both list forms declare throws Exception, while the single-id form above does not.
     */
    int updateActionEdit(List<GmoodleMdlLog> list) throws Exception;
    
    int updateActionEdit(Connection conn,List<GmoodleMdlLog> list) throws Exception;
    
    /**
     * updatePeriodAccess repeats that shape: one id with a Date, then a raw List, then a
     * Connection with a raw List.
     */
    int updatePeriodAccess(Long id, Date data);
    
    int updatePeriodAccess(List list) throws Exception;
    
    int updatePeriodAccess(Connection conn,List list) throws Exception;
    
    List searchTimeAccessAction(GmoodleMdlLogDTOP pesq);
    
    List searchTime(GmoodleMdlLogDTOP pesq);
    
    /**
     * The boolean notComputeTimeAccessFromGuest is a flag.
     */
    int updateTimeAccess(List list, Long maxTime, boolean notComputeTimeAccessFromGuest);
    
    int updateTimeAccess(Connection conn, List list, Long maxTime, boolean notComputeTimeAccessFromGuest) throws Exception;
    
    /**
     * With the filter alone this returns one Long; adding an int item gives a raw List instead.
     */
    Long searchTimeAccess(GmoodleMdlLogDTOP pesq);
    
    List searchTimeAccess(GmoodleMdlLogDTOP pesq,int item);
    
    //SearchCountPeriodAccess
    List searchCountPeriodAccess(GmoodleMdlLogDTOP pesq,int item);
    
    GmoodlePeriodDTO searchMaxPeriodAccess(GmoodleMdlLogDTOP pesq,int day);
    
    int cleanTimeAccess(Long entity);
    
    Long getMaxId(Long idPortal);
    
    /**
     * The count here takes filtroOperacao, as does the list overload below in the same position.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;
    
    public List<GmoodleMdlLog> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
}
