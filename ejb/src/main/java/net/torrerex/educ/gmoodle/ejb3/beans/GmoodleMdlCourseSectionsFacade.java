/*
 * Stateless EJB facade over course sections, shaped like the modules facade. create, edit, remove,
 * find, findAll and createForImport act on the injected EntityManager, while the rest forward to a
 * new GmoodleMdlCourseSectionsDAO built around it. Remote import comes as count-and-page pairs
 * through a JDBC Statement or a GMoodleHttpSyncDTO, and createForImport and updateInfoForImport
 * each commit in a new transaction. Unlike the modules facade, create flushes at once, and the
 * access consolidation update takes only a Connection and a course.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseSectionsDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseSectionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseSectionsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlCourseSectionsFacade implements GmoodleMdlCourseSectionsFacadeLocal, GmoodleMdlCourseSectionsFacadeRemote {
  
     @PersistenceContext
     private EntityManager em;

    @Override	
     public void create(GmoodleMdlCourseSections gmoodleMdlCourseSections) {
           em.persist(gmoodleMdlCourseSections);
           // flush sends the insert to the database inside the caller's transaction, so constraint
           // errors surface before create returns; unlike createForImport, no new transaction is
           // started.
           em.flush();           
      }
    
    @Override
       public void edit(GmoodleMdlCourseSections gmoodleMdlCourseSections) {
           em.merge(gmoodleMdlCourseSections);
      }
    
    @Override	
     public void remove(GmoodleMdlCourseSections gmoodleMdlCourseSections) {
       // The argument is merged first because em.remove rejects detached instances.
       em.remove(em.merge(gmoodleMdlCourseSections));
     }

    @Override
     public GmoodleMdlCourseSections find(Object id) {
        // Returns null when no row has this key.
        return em.find(GmoodleMdlCourseSections.class, id);
       }
    
    @Override
        public List<GmoodleMdlCourseSections> findAll() {
           return em.createQuery("select object(o) from GmoodleMdlCourseSections as o").getResultList();
        }
    
    
   @Override
  public boolean exist(Long id) {
     return getDao().exist(id);
 }    
    
    @Override
  public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
      return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
  }

    @Override
  public List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
    return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
  }

    @Override
  public List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception {
    return getDao().findRemoteForImport(stm, portal, list);
  }   


    @Override
  public Long getMaxMdlId(Long idPortal) {
    return getDao().getMaxMdlId(idPortal);
  }

    @Override
  public Long searchCount(GmoodleMdlCourseSectionsDTOP pesq) {
  return getDao().searchCount(pesq);
  }
  
    @Override
  public List<GmoodleMdlCourseSections> search(GmoodleMdlCourseSectionsDTOP pesq) {
    return getDao().search(pesq);
  }
  
    @Override
  public  Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP pesq) throws Exception{
  return getDao().searchCountRemote(stm, portal, pesq);
  }
  
    @Override
  public List<GmoodleMdlCourseSections> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsDTOP pesq) throws Exception{
    return getDao().searchRemote(stm, portal, pesq);
  }
  
    @Override
  public int deleteByIdPortal(Long idPortal) {
   return getDao().deleteByIdPortal(idPortal);
  }
  
    @Override
  public  boolean existByPortal(Long idPortal) {
      return getDao().existByPortal(idPortal);
  }
  
    @Override
  public  void updateForImport(GmoodleMdlCourseSections o) {
   getDao().updateForImport(o);
  }

    /**
     * REQUIRES_NEW suspends any caller transaction and commits this insert on its own; flush makes
     * a database error appear from this call rather than at the container's commit.
     */
    @TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
    @Override
    public void createForImport(GmoodleMdlCourseSections gmoodleMdlCourseSections){
      em.persist(gmoodleMdlCourseSections);
      em.flush();
    }
    
    /**
     * Also in its own transaction, so this update commits or rolls back apart from the caller's
     * work.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Override
    public int updateInfoForImport(GmoodleMdlCourseSections o){
    return  getDao().updateInfoForImport(o);
    }
    
    @Override
  public  Map<Long,GmoodleRLogDTO> msearchLog(GmoodleMdlCourseSectionsLogDTOP pesq){
   return getDao().msearchLog(pesq);
  }

    /**
     * Remote form of msearchLog, read through the caller's Statement for the given portal.
     */
    @Override
  public Map<Long,GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsLogDTOP pesq)  throws Exception {
      return getDao().msearchLogRemote(stm, portal, pesq);
  }

    /**
     * conn belongs to the caller; the facade neither opens, commits nor closes it.
     */
    public int updateInfoAccessConsolidated(Connection conn, Long course) throws Exception{
       return getDao().updateInfoAccessConsolidated(conn,course);
    }

    @Override
  public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
      return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
  }

    @Override
  public List<GmoodleMdlCourseSections> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
    return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
  } 
  
  public String getName(Long id){
    return getDao().getName(id);
  }

  /**
   * A new DAO per call, holding only em, so the bean keeps no state between calls.
   */
  private GmoodleMdlCourseSectionsDAO getDao() {
    return new GmoodleMdlCourseSectionsDAO(em);
   }
  
}
