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

/**
 * Local EJB business interface for log rows. Most queries come as a local version and a remote one
 * taking a portal and often a Statement.
 */
@Local
public interface GmoodleMdlLogFacadeLocal {

   void create(GmoodleMdlLog gmoodleMdlLog);

    void edit(GmoodleMdlLog gmoodleMdlLog);

    void remove(GmoodleMdlLog gmoodleMdlLog);
 
    GmoodleMdlLog find(Object id);

    List<GmoodleMdlLog> findAll();
    
    public Long getMaxMdlId(Long idPortal);
     
    /**
     * These remote finders take only a portal, with no Statement or paging parameters.
     */
    public List<GmoodleMdlLog> findRemote(GmoodlePortal portal) throws Exception;
    
   public  List<GmoodleMdlLog> findRemoteByIdCourse(GmoodlePortal portal,Long idCourse) throws Exception;
   
   public List<GmoodleMdlLog> findRemoteByIdUser(GmoodlePortal portal,Long idUser) throws Exception ;
    
    public List<GmoodleMdlLog> findRemoteByIdCourseAndIdUser(GmoodlePortal portal,Long idCourse, Long idUser) throws Exception;
    
    public List<GmoodleMdlLog> findByUserSystem(Long idPortal);
    
    public Long findCountRemoteForImport(Statement statement, GmoodlePortal portal,int action, Long lastMdlId) throws Exception;
     
    public List<GmoodleMdlLog> findRemoteForImport(Statement statement,GmoodlePortal portal,int action, Long lastMdlId, Integer offset, Integer limit) throws Exception;
     
     
    public List<GmoodleMdlLog> search(GmoodleMdlLogDTOP searchParam);
    public Long searchCount(GmoodleMdlLogDTOP searchParam);
    public List<GmoodleItemDTO> searchByItem(GmoodleMdlLogDTOP searchParam,int countBy); 
    public Long searchCountByItem(GmoodleMdlLogDTOP searchParam,int countBy); 
    public List<GmoodleItemDTO> searchByItemId(GmoodleMdlLogDTOP searchParam,int countBy); 
    /**
     * Adding countPeriod changes the result from GmoodleItemDTO to GmoodleFluxoItemDTO, so the
     * overload chosen fixes the element type.
     */
    public List<GmoodleFluxoItemDTO> searchByItemId(GmoodleMdlLogDTOP searchParam,int countBy,int countPeriod);
    
    List<GmoodleMdlLog> searchRemote(Statement statement,GmoodlePortal portal, GmoodleMdlLogDTOP searchParam) throws Exception;
    
    /**
     * Overloads without a Statement leave the remote access path out of the caller's hands. The
     * Statement overloads read through the caller's statement.
     */
    List<GmoodleMdlLog> searchRemote(GmoodlePortal portal, GmoodleMdlLogDTOP searchParam) throws Exception;

    Long searchCountRemote(Statement statement, GmoodlePortal portal, GmoodleMdlLogDTOP searchParam)throws Exception; 
    
    Long searchCountRemote(GmoodlePortal portal, GmoodleMdlLogDTOP searchParam)throws Exception; 

    List<GmoodleItemDTO> searchRemoteByItem(GmoodlePortal portal, GmoodleMdlLogDTOP searchParam,int countBy) throws Exception;
    
    List<GmoodleItemDTO> searchRemoteByItem(Statement statement,GmoodlePortal portal, GmoodleMdlLogDTOP searchParam,int countBy) throws Exception;

    Long searchCountRemoteByItem(GmoodlePortal portal,GmoodleMdlLogDTOP searchParam,int countBy)throws Exception; 
    Long searchCountRemoteByItem(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam,int countBy)throws Exception; 
     
    List<GmoodleItemDTO> searchRemoteByItemId(GmoodlePortal portal, GmoodleMdlLogDTOP searchParam,int countBy)throws Exception;
    List<GmoodleItemDTO> searchRemoteByItemId(Statement statement, GmoodlePortal portal, GmoodleMdlLogDTOP searchParam,int countBy)throws Exception;
     
    public List<GmoodleFluxoItemDTO> searchRemoteByItemId(GmoodlePortal portal,GmoodleMdlLogDTOP searchParam,int countBy,int countPeriod) throws Exception;
    public List<GmoodleFluxoItemDTO> searchRemoteByItemId(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam,int countBy,int countPeriod) throws Exception;
    
    /**
     * Local and remote period counts both return GmoodleFluxoCountDTO lists for the same
     * countPeriod value.
     */
    public List<GmoodleFluxoCountDTO> searchCountFluxo(GmoodleMdlLogDTOP searchParam,int countPeriod) throws Exception;
    public List<GmoodleFluxoCountDTO> searchCountRemoteFluxo(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam,int countPeriod) throws Exception;
    
    public Date getFirstAccess(GmoodleMdlLogDTOP searchParam); 
    public Date getLastAccess(GmoodleMdlLogDTOP searchParam); 
      
    public Date getFirstAccessRemote(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam )throws Exception;
    public Date getLastAccessRemote(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam )throws Exception;
    /**
     * ids is a raw List, and the result maps each Long key to a Long array.
     */
    public Map<Long, Long[]> getFirstLastAccess(List ids);
    public int deleteByIdPortal(Long idPortal);
public List getListUserWithAcess(GmoodleMdlLogDTOP searchParam) ;
public List getListUserWithAcessRemote(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam) throws Exception;
/**
 * The getFirstLastAccess overloads differ in result type: Date[] for a search, Long[] for a
 * timeCreated, and a Map for a list of ids.
 */
public Date[] getFirstLastAccessRemote(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam) throws Exception; 
public Date[] getFirstLastAccess(GmoodleMdlLogDTOP searchParam); 
public Long[] getFirstLastAccess(Long timeCreated); 
public Long searchCountUser(GmoodleMdlLogDTOP searchParam);
public Long searchCountUserRemote(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam) throws Exception;
public List<GmoodleFluxoCountDTO> searchCountUserFluxo(GmoodleMdlLogDTOP searchParam,int countPeriod) throws Exception;
public List<GmoodleFluxoCountDTO> searchCountUserRemoteFluxo(Statement statement,GmoodlePortal portal,GmoodleMdlLogDTOP searchParam,int countPeriod) throws Exception;
public boolean existByPortal(Long idPortal);
public void updateForImport(GmoodleMdlLog entity); 
public void createForImport(GmoodleMdlLog entity);
public Long getCountLastItemInsert(Date dateItem,Long idItem,int action);
/**
 * Offset and limit page this list. getCountLastItemInsert above takes the same dateItem, idItem
 * and action.
 */
public List getLastItemInsert(Date dateItem,Long idItem,int action,Integer offset, Integer limit);
/**
 * Three forms: by course id, by a log list, and on the caller's Connection. The Connection form's
 * writes follow that connection's commit state.
 */
public int updateActionEdit(Long idCourseMdl,boolean byCourse) ;
public int updateActionEdit(List<GmoodleMdlLog> logList) throws Exception;
public int updateActionEdit(Connection conn,List<GmoodleMdlLog> logList) throws Exception;
/**
 * Same three-way split as updateActionEdit. The Connection form writes under the caller's commit
 * state.
 */
public int updatePeriodAccess(Long idCourseMDl, Date date);
public int updatePeriodAccess(List logInfoList)throws Exception;
public int updatePeriodAccess(Connection conn,List logInfoList)throws Exception;
public List searchTimeAccessAction(GmoodleMdlLogDTOP searchParam); 
public List searchTime(GmoodleMdlLogDTOP searchParam); 
public Long searchTimeAccess(GmoodleMdlLogDTOP searchParam);
public List searchTimeAccess(GmoodleMdlLogDTOP searchParam,int type); 
public int updateTimeAccess(List timeAccessLogList,Long idCourseMdl,boolean byUser);
/**
 * Connection overload of updateTimeAccess. It declares Exception while the plain form does not.
 */
public int updateTimeAccess(Connection conn,List timeAccessLogList,Long idCourseMdl,boolean byUser)throws Exception;
public List searchCountPeriodAccess(GmoodleMdlLogDTOP searchParam,int period);
public GmoodlePeriodDTO searchMaxPeriodAccess(GmoodleMdlLogDTOP searchParam,int period);
public int cleanTimeAccess(Long idPortal);
/**
 * getMaxId is separate from the getMaxMdlId overloads, which take a portal id or a portal entity.
 */
public Long getMaxId(Long idPortal);
public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId) throws Exception ;
     
public List<GmoodleMdlLog> findRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId, Integer offset, Integer limit) throws Exception ;
   
public Long countActivedUser(Long idCourseMdl,int type);

public List getActionForClassLogin(int classLogin);

/**
 * Unlike the other update methods, this returns an SQLPreparedStatement rather than an int.
 */
public SQLPreparedStatement updateLogin(Connection conn, List logList) throws Exception;
 
/**
 * Takes the portal entity instead of its id.
 */
public Long getMaxMdlId(GmoodlePortal gmoodlePortal);
}
