package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeItemsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB business interface for grade items, reachable only from the same application.
 */
@Local
public interface GmoodleMdlGradeItemsFacadeLocal {

    void create(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    void edit(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    void remove(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    GmoodleMdlGradeItems find(Object id);

    List<GmoodleMdlGradeItems> findAll();

    boolean exist(Long id);

    public List<GmoodleMdlGradeItems> findRemoteForImport(Statement statement,GmoodlePortal portal,int action, Long lastMdlId, Integer offset, Integer limit) throws Exception;
     
    public Long findCountRemoteForImport(Statement statement, GmoodlePortal portal,int action, Long lastMdlId) throws Exception;
     
    /**
     * Fetches remote rows by a raw list of ids instead of paging from lastMdlId. The list's
     * element type is unchecked.
     */
    public List<GmoodleMdlGradeItems> findRemoteForImport(Statement statement, GmoodlePortal portal,List ids) throws Exception ;
   
    Long getMaxMdlId(Long idPortal);
      
    Long searchCount(GmoodleMdlGradeItemsDTOP searchParam);

    List<GmoodleMdlGradeItems> search(GmoodleMdlGradeItemsDTOP searchParam);

    List<GmoodleMdlGradeItems> searchRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGradeItemsDTOP searchParam) throws Exception;

    Long searchCountRemote(Statement statement,GmoodlePortal portal,GmoodleMdlGradeItemsDTOP searchParam)throws Exception; 
    
    public int deleteByIdPortal(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGradeItems entity); 
     
    public void createForImport(GmoodleMdlGradeItems entity);
    
    public int updateInfoForImport(GmoodleMdlGradeItems entity); 
     
    /**
     * The remote and local variants return the same Map<Long,Double[]> shape. The remote one needs
     * a Statement and the remote course id, the local one only a course id.
     */
    public Map<Long,Double[]> getInfoAverageByGroupRemote(Statement statementRemote,GmoodlePortal portal,long idCourseMdl) throws Exception;
 
    public Map<Long,Double[]> getInfoAverageByGroup(long idCourse) ;
  
    public Long getLastTimemodified(Long idPortal);  
    
   public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId) throws Exception ;
     
   public List<GmoodleMdlGradeItems> findRemoteForImport(GMoodleHttpSyncDTO syncParam, int action, Long lastMdlId, Integer offset, Integer limit) throws Exception ;
     
   public String getName(Long value);
   
   /**
    * Raw List return, so callers cast the elements.
    */
   public List getByCourse(Long idCourse);
   
    public GmoodleMdlGradeItems findFinalByCourse(Long idCourse);
    
    /**
     * Runs on the caller's Connection, so its writes follow that connection's commit and
     * auto-commit state.
     */
    public int updateCountUserGradedAndAverge(Connection conn,Long idCourseMdl,Long idPortal)throws  Exception;
}
