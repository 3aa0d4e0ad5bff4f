/*
 * Declares the local EJB view of user-enrolment records. It offers paged import reads through a
 * caller-supplied JDBC Statement or a GMoodleHttpSyncDTO, portal-scoped delete and existence
 * checks, and a local search pair. The import calls declare throws Exception, while the portal-id
 * and search calls declare none.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserEnrolmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlUserEnrolmentsFacadeLocal {

    public void create(GmoodleMdlUserEnrolments gmoodleMdlUserEnrolments);

    public void edit(GmoodleMdlUserEnrolments gmoodleMdlUserEnrolments);

    public void remove(GmoodleMdlUserEnrolments gmoodleMdlUserEnrolments);

    public GmoodleMdlUserEnrolments find(Object id);

    public java.util.List<GmoodleMdlUserEnrolments> findAll();
    
    public Long  findCountRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao)  throws Exception;
    
    /**
     * paginarX and paginarY are boxed and may be null, while operacao is a primitive.
     */
    List<GmoodleMdlUserEnrolments> findRemoteForImport(Statement stm,GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
    
     public int deleteByIdPortal(Long idPortal);
     
     public boolean existByPortal(Long idPortal);
     
      public Long  getMaxMdlId(Long idPortal);
      
    void updateForImport(GmoodleMdlUserEnrolments o);
    void createForImport(GmoodleMdlUserEnrolments o);
    /**
     * Sync-DTO counterparts of the Statement-based count and paged read, taking the same operacao
     * and filtroOperacao.
     */
    public Long  findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao)  throws Exception;
    
    public List<GmoodleMdlUserEnrolments> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY)  throws Exception;
    /**
     * Count and list pair that take the same search object.
     */
    public Long searchCount(GmoodleMdlUserEnrolmentsDTOP pesq);
    List<GmoodleMdlUserEnrolments>  search(GmoodleMdlUserEnrolmentsDTOP pesq);
    public Long  getLastTimemodified(Long idPortal);
    /**
     * Takes a single Long courseid and returns a Long-to-Long map. Unlike most calls here, it
     * takes no portal id.
     */
    Map<Long,Long>  getMethodByCourse(Long courseid);
}
