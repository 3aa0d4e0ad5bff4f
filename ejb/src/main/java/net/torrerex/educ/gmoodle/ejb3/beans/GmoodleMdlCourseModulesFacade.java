/*
 * Stateless EJB facade over course modules, built like the course facade. create, edit, remove,
 * find, findAll and createForImport act on the injected EntityManager, and every other method
 * forwards to a new GmoodleMdlCourseModulesDAO wrapped around that EntityManager. Remote import
 * comes as count-and-page pairs, read through a caller's JDBC Statement or a GMoodleHttpSyncDTO.
 * createForImport and updateInfoForImport each commit in a transaction of their own, and the
 * consolidation updates take a caller-owned JDBC Connection.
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

import net.torrerex.educ.gmoodle.dao.GmoodleMdlCourseModulesDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlCourseModulesFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlCourseModulesFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlCourseModulesFacade implements GmoodleMdlCourseModulesFacadeLocal, GmoodleMdlCourseModulesFacadeRemote {
  
     @PersistenceContext
     private EntityManager em;

    @Override
     public void create(GmoodleMdlCourseModules gmoodleMdlCourseModules) {
          // No key is derived and nothing is flushed, so the entity is persisted with whatever id
          // it already has and the insert waits for flush or commit.
          em.persist(gmoodleMdlCourseModules);
      }
    
    @Override
       public void edit(GmoodleMdlCourseModules gmoodleMdlCourseModules) {
           em.merge(gmoodleMdlCourseModules);
      }
    
    @Override	
     public void remove(GmoodleMdlCourseModules gmoodleMdlCourseModules) {
       // em.remove needs a managed instance, so the argument is merged first and the managed copy
       // is removed.
       em.remove(em.merge(gmoodleMdlCourseModules));
     }

    @Override
     public GmoodleMdlCourseModules find(Object id) {
        // Returns null when no row has this key.
        return em.find(GmoodleMdlCourseModules.class, id);
       }
    
    @Override
        public List<GmoodleMdlCourseModules> findAll() {
           return em.createQuery("select object(o) from GmoodleMdlCourseModules as o").getResultList();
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
  public List<GmoodleMdlCourseModules> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
    return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
  }

    @Override
  public List<GmoodleMdlCourseModules> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception {
    return getDao().findRemoteForImport(stm, portal, list);
  }   

    @Override
  public Long getMaxMdlId(Long idPortal) {
    return getDao().getMaxMdlId(idPortal);
  }

    @Override
  public Long searchCount(GmoodleMdlCourseModulesDTOP pesq) {
  return getDao().searchCount(pesq);
  }
  
    @Override
  public List<GmoodleMdlCourseModules> search(GmoodleMdlCourseModulesDTOP pesq) {
    return getDao().search(pesq);
  }
  
    @Override
  public  Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP pesq) throws Exception{
  return getDao().searchCountRemote(stm, portal, pesq);
  }
  
    @Override
  public List<GmoodleMdlCourseModules> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesDTOP pesq) throws Exception{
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
  public  void updateForImport(GmoodleMdlCourseModules o) {
   getDao().updateForImport(o);
  }

    @Override
  public  Map<Long,GmoodleRLogDTO> msearchLog(GmoodleMdlCourseModulesLogDTOP pesq){
   return getDao().msearchLog(pesq);
  }

    /**
     * Remote form of msearchLog: it reads through the caller's Statement for the given portal and
     * returns the DAO's Long-keyed map of GmoodleRLogDTO.
     */
    @Override
  public Map<Long,GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseModulesLogDTOP pesq)  throws Exception {
      return getDao().msearchLogRemote(stm, portal, pesq);
  }

   /**
    * REQUIRES_NEW gives this insert its own transaction, committed when the method returns; flush
    * makes a database error surface from this call instead of at the container's commit.
    */
   @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Override
    public void createForImport(GmoodleMdlCourseModules o){
      em.persist(o);
      em.flush();
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public int updateInfoForImport(GmoodleMdlCourseModules o){
    return  getDao().updateInfoForImport(o);
    }

    /**
     * conn belongs to the caller; the facade neither opens, commits nor closes it and only
     * forwards it.
     */
    public int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception{
       return getDao().updateInfoAccessConsolidated(conn,course,idx,idy);
    }
    
    public int updateInfoTimeAccessConsolidated(Connection conn, Long  course, Long idx, Long idy) throws Exception{
     return getDao().updateInfoTimeAccessConsolidated(conn,course,idx,idy);
    }
        
    @Override
  public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
      return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
  }

    @Override
  public List<GmoodleMdlCourseModules> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
    return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
  }  
    
    public String getName(Long id){
    return getDao().getName(id);
    }
    
    public List getIdModuleBySection(Long id){
      return getDao().getIdModuleBySection(id);
    }
    
  /**
   * A new DAO per call, holding only em, so no state is kept between calls of this stateless bean.
   */
  private GmoodleMdlCourseModulesDAO getDao() {
    return new GmoodleMdlCourseModulesDAO(em);
   }
   
}
