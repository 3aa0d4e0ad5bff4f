package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserEnrolmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local EJB view of the user-enrolment facade, with Statement-based and sync-DTO import overloads.
 */
@Local
public interface GmoodleMdlUserEnrolmentsFacadeLocal {

    public void create(GmoodleMdlUserEnrolments entity);

    public void edit(GmoodleMdlUserEnrolments entity);

    public void remove(GmoodleMdlUserEnrolments entity);

    public GmoodleMdlUserEnrolments find(Object id);

    public java.util.List<GmoodleMdlUserEnrolments> findAll();
    
    public Long  findCountRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId)  throws Exception;
    
    /**
     * offset and size are boxed and may be null, while limit is a primitive.
     */
    List<GmoodleMdlUserEnrolments> findRemoteForImport(Statement statement,GmoodlePortal portal, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
    
     public int deleteByIdPortal(Long idPortal);
     
     public boolean existByPortal(Long idPortal);
     
      public Long  getMaxMdlId(Long idPortal);
      
    void updateForImport(GmoodleMdlUserEnrolments record);
    void createForImport(GmoodleMdlUserEnrolments record);
    public Long  findCountRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId)  throws Exception;
    
    /**
     * Sync-DTO counterpart of the paged import read above. It declares Exception like the
     * Statement version.
     */
    public List<GmoodleMdlUserEnrolments> findRemoteForImport(GMoodleHttpSyncDTO sync, int limit, Long minMdlId, Integer offset, Integer size)  throws Exception;
    public Long searchCount(GmoodleMdlUserEnrolmentsDTOP filter);
    List<GmoodleMdlUserEnrolments>  search(GmoodleMdlUserEnrolmentsDTOP filter);
    public Long  getLastTimemodified(Long idPortal);
    Map<Long,Long>  getMethodByCourse(Long idCurse);
}
