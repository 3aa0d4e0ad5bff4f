/*
 * Declares the local EJB contract for grade item records kept per portal: create, edit, remove and
 * find by id, local searches, and import operations that read rows from a remote source and write
 * them locally. Remote reads take either a java.sql.Statement that the caller opens and closes,
 * together with a GmoodlePortal, or a GMoodleHttpSyncDTO. An import runs a count and then paged
 * fetches with the same operacao and filtroOperacao, and stores each row through createForImport
 * or updateForImport. Local search likewise pairs searchCount with search over one
 * GmoodleMdlGradeItemsDTOP.
 */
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

@Local
public interface GmoodleMdlGradeItemsFacadeLocal {

    void create(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    void edit(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    void remove(GmoodleMdlGradeItems gmoodleMdlGradeItems);

    GmoodleMdlGradeItems find(Object id);

    List<GmoodleMdlGradeItems> findAll();

    boolean exist(Long id);

    public List<GmoodleMdlGradeItems> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;
     
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao, Long filtroOperacao) throws Exception;
     
    /**
     * Fetches remote rows by the raw list listCourse instead of paging from filtroOperacao. The
     * list's element type is unchecked.
     */
    public List<GmoodleMdlGradeItems> findRemoteForImport(Statement stm, GmoodlePortal portal,List listCourse) throws Exception ;
   
    Long getMaxMdlId(Long idPortal);
      
    Long searchCount(GmoodleMdlGradeItemsDTOP pesq);

    List<GmoodleMdlGradeItems> search(GmoodleMdlGradeItemsDTOP pesq);

    List<GmoodleMdlGradeItems> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeItemsDTOP pesq) throws Exception;

    Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeItemsDTOP pesq)throws Exception; 
    
    /**
     * deleteByIdPortal and existByPortal take only the local portal id, not a GmoodlePortal or a
     * Statement, so a caller needs no remote connection to check or clear a portal's rows.
     */
    public int deleteByIdPortal(Long idPortal); 
    
    public boolean existByPortal(Long idPortal); 
    
    public void updateForImport(GmoodleMdlGradeItems o); 
     
    public void createForImport(GmoodleMdlGradeItems o);
    
    public int updateInfoForImport(GmoodleMdlGradeItems o); 
     
    /**
     * The remote and local variants return the same Map<Long,Double[]> shape. The remote one needs
     * a Statement and the remote group id, the local one only a group id.
     */
    public Map<Long,Double[]> getInfoAverageByGroupRemote(Statement stm,GmoodlePortal portal,long idGroup) throws Exception;
 
    public Map<Long,Double[]> getInfoAverageByGroup(long idGroup) ;
  
    public Long getLastTimemodified(Long idPortal);  
    
   /**
    * Sync DTO counterpart of the Statement pair above; use this count with the paged fetch below
    * under the same operacao and filtroOperacao.
    */
   public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception ;
     
   public List<GmoodleMdlGradeItems> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception ;
     
   public String getName(Long id);
   
   public List getByCourse(Long course);
   
    public GmoodleMdlGradeItems findFinalByCourse(Long idCourse);
    
    /**
     * Works on the Connection the caller passes, so opening, committing and closing it stay with
     * the caller.
     */
    public int updateCountUserGradedAndAverge(Connection conn,Long idPortal,Long course)throws  Exception;
}
