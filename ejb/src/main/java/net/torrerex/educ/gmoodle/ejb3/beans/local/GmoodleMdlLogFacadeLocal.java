/*
 * Declares the local EJB contract for log records: plain create, edit, remove and find, import
 * from a remote source, and many reports over a GmoodleMdlLogDTOP, such as counts, per-item and
 * per-period breakdowns, first and last access, and access time. Most report methods come in a
 * local form and a remote form; the remote form takes a GmoodlePortal and often also a
 * java.sql.Statement that the caller opens and closes. Import pairs a count with paged fetches
 * under the same operacao and filtroOperacao, through a Statement or a GMoodleHttpSyncDTO. Several
 * bulk updates have a Connection overload whose writes follow the caller's connection.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleFluxoCountDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleFluxoItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodlePeriodDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlLog;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.sql.SQLPreparedStatement;

@Local
public interface GmoodleMdlLogFacadeLocal {

   void create(GmoodleMdlLog gmoodleMdlLog);

    void edit(GmoodleMdlLog gmoodleMdlLog);

    void remove(GmoodleMdlLog gmoodleMdlLog);
 
    GmoodleMdlLog find(Object id);

    List<GmoodleMdlLog> findAll();
    
    public Long getMaxMdlId(Long idPortal);
     
    /**
     * These findRemote lookups take only the portal, with no Statement, so no caller Statement is
     * involved; the variants below narrow by course, by user, or by both.
     */
    public List<GmoodleMdlLog> findRemote(GmoodlePortal portal) throws Exception;
    
   public  List<GmoodleMdlLog> findRemoteByIdCourse(GmoodlePortal portal,Long idCurso) throws Exception;
   
   public List<GmoodleMdlLog> findRemoteByIdUser(GmoodlePortal portal,Long idUsuario) throws Exception ;
    
    public List<GmoodleMdlLog> findRemoteByIdCourseAndIdUser(GmoodlePortal portal,Long idCurso, Long idUsuario) throws Exception;
    
    public List<GmoodleMdlLog> findByUserSystem(Long idUserSis);
    
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception;
     
    public List<GmoodleMdlLog> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
     
     
    public List<GmoodleMdlLog> search(GmoodleMdlLogDTOP pesq);
    public Long searchCount(GmoodleMdlLogDTOP pesq);
    /**
     * item is an int selector shared by the by-item search, its count and the by-item-id search;
     * pass the same value to a search and to its count.
     */
    public List<GmoodleItemDTO> searchByItem(GmoodleMdlLogDTOP pesq,int item); 
    public Long searchCountByItem(GmoodleMdlLogDTOP pesq,int item); 
    public List<GmoodleItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq,int item); 
    /**
     * Adding periodo changes the result from GmoodleItemDTO to GmoodleFluxoItemDTO, so the
     * overload chosen fixes the element type.
     */
    public List<GmoodleFluxoItemDTO> searchByItemId(GmoodleMdlLogDTOP pesq,int item,int periodo);
    
    /**
     * Each remote search and count has a form with a caller Statement and one without; in the
     * Statement form, closing the Statement is left to the caller.
     */
    List<GmoodleMdlLog> searchRemote(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;
    
    List<GmoodleMdlLog> searchRemote(GmoodlePortal portal, GmoodleMdlLogDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq)throws Exception; 
    
    Long searchCountRemote(GmoodlePortal portal, GmoodleMdlLogDTOP pesq)throws Exception; 

    List<GmoodleItemDTO> searchRemoteByItem(GmoodlePortal portal, GmoodleMdlLogDTOP pesq,int item) throws Exception;
    
    List<GmoodleItemDTO> searchRemoteByItem(Statement stm,GmoodlePortal portal, GmoodleMdlLogDTOP pesq,int item) throws Exception;

    Long searchCountRemoteByItem(GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item)throws Exception; 
    Long searchCountRemoteByItem(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item)throws Exception; 
     
    List<GmoodleItemDTO> searchRemoteByItemId(GmoodlePortal portal, GmoodleMdlLogDTOP pesq,int item)throws Exception;
    List<GmoodleItemDTO> searchRemoteByItemId(Statement stm, GmoodlePortal portal, GmoodleMdlLogDTOP pesq,int item)throws Exception;
     
    public List<GmoodleFluxoItemDTO> searchRemoteByItemId(GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item,int periodo) throws Exception;
    public List<GmoodleFluxoItemDTO> searchRemoteByItemId(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int item,int periodo) throws Exception;
    
    /**
     * Local and remote period counts both return GmoodleFluxoCountDTO lists for the same
     * periodo value.
     */
    public List<GmoodleFluxoCountDTO> searchCountFluxo(GmoodleMdlLogDTOP pesq,int periodo) throws Exception;
    public List<GmoodleFluxoCountDTO> searchCountRemoteFluxo(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int periodo) throws Exception;
    
    /**
     * Local first and last access each return a Date for the filter; getFirstLastAccess below
     * returns both at once.
     */
    public Date getFirstAccess(GmoodleMdlLogDTOP pesq); 
    public Date getLastAccess(GmoodleMdlLogDTOP pesq); 
      
    public Date getFirstAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq )throws Exception;
    public Date getLastAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq )throws Exception;
    /**
     * idusers is a raw List, and the result maps each Long key to a Long array.
     */
    public Map<Long, Long[]> getFirstLastAccess(List idusers);
    public int deleteByIdPortal(Long idPortal);
public List getListUserWithAcess(GmoodleMdlLogDTOP pesq) ;
public List getListUserWithAcessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception;
/**
 * The getFirstLastAccess overloads differ in result type: Date[] for a search, Long[] for an
 * iduser, and a Map for a list of ids.
 */
public Date[] getFirstLastAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception; 
public Date[] getFirstLastAccess(GmoodleMdlLogDTOP pesq); 
public Long[] getFirstLastAccess(Long iduser); 
public Long searchCountUser(GmoodleMdlLogDTOP pesq);
/**
 * The user counts mirror the plain ones: local and remote, plain and per period.
 */
public Long searchCountUserRemote(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq) throws Exception;
public List<GmoodleFluxoCountDTO> searchCountUserFluxo(GmoodleMdlLogDTOP pesq,int periodo) throws Exception;
public List<GmoodleFluxoCountDTO> searchCountUserRemoteFluxo(Statement stm,GmoodlePortal portal,GmoodleMdlLogDTOP pesq,int periodo) throws Exception;
public boolean existByPortal(Long idPortal);
public void updateForImport(GmoodleMdlLog o); 
public void createForImport(GmoodleMdlLog o);
public Long getCountLastItemInsert(Date timebackup,Long idPortal,int item);
/**
 * paginarX and paginarY page this list. getCountLastItemInsert above takes the same timebackup, idPortal
 * and item.
 */
public List getLastItemInsert(Date timebackup,Long idPortal,int item,Integer paginarX, Integer paginarY);
/**
 * Three forms: by id, by a log list, and on the caller's Connection. The Connection form's
 * writes follow that connection's commit state.
 */
public int updateActionEdit(Long id,boolean actionEdit) ;
public int updateActionEdit(List<GmoodleMdlLog> list) throws Exception;
public int updateActionEdit(Connection conn,List<GmoodleMdlLog> list) throws Exception;
/**
 * Same three forms as updateActionEdit: one row by id with a Date, a raw list, and a raw list on
 * the caller's Connection.
 */
public int updatePeriodAccess(Long id, Date data);
public int updatePeriodAccess(List list)throws Exception;
public int updatePeriodAccess(Connection conn,List list)throws Exception;
/**
 * searchTimeAccessAction and searchTime return raw Lists; the searchTimeAccess overloads differ in
 * return, a single Long without item and a raw List with item.
 */
public List searchTimeAccessAction(GmoodleMdlLogDTOP pesq); 
public List searchTime(GmoodleMdlLogDTOP pesq); 
public Long searchTimeAccess(GmoodleMdlLogDTOP pesq);
public List searchTimeAccess(GmoodleMdlLogDTOP pesq,int item); 
/**
 * Both forms take the same list, maxTime and notComputeTimeAccessFromGuest; only the Connection
 * form runs on the caller's connection and declares throws Exception.
 */
public int updateTimeAccess(List list,Long maxTime,boolean notComputeTimeAccessFromGuest);
public int updateTimeAccess(Connection conn,List list,Long maxTime,boolean notComputeTimeAccessFromGuest)throws Exception;
public List searchCountPeriodAccess(GmoodleMdlLogDTOP pesq,int item);
/**
 * Returns one GmoodlePeriodDTO for the filter and a day value, unlike searchCountPeriodAccess
 * above, which returns a raw List for an item.
 */
public GmoodlePeriodDTO searchMaxPeriodAccess(GmoodleMdlLogDTOP pesq,int day);
public int cleanTimeAccess(Long entity);
/**
 * getMaxId takes the local portal id, as do the Long getMaxMdlId forms; getMaxMdlId at the end
 * takes the whole GmoodlePortal instead.
 */
public Long getMaxId(Long idPortal);
public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception ;
     
public List<GmoodleMdlLog> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception ;
   
public Long countActivedUser(Long idCourseMdl,int type);

public List getActionForClassLogin(int maxRecord);

/**
 * Unlike the other Connection updates, which return int, this returns an SQLPreparedStatement to
 * the caller.
 */
public SQLPreparedStatement updateLogin(Connection conn, List list) throws Exception;
 
public Long getMaxMdlId(GmoodlePortal portal);
}
