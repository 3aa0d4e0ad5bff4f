/*
 * Stateless facade, reachable through both a local and a remote interface, for
 * GmoodleMdlForumDiscussions records. Plain CRUD runs on the injected EntityManager. Searches,
 * existence checks, portal-wide deletes and import queries are forwarded to a fresh
 * GmoodleMdlForumDiscussionsDAO over that EntityManager. Remote reads come in two forms, one over
 * a caller-owned JDBC Statement plus portal and one over a GMoodleHttpSyncDTO, and each form pairs
 * a count with a list fetch. Import writes go through createForImport and updateInfoForImport,
 * each in a transaction of its own.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumDiscussionsDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDiscussionsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumDiscussionsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumDiscussionsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlForumDiscussionsFacade implements GmoodleMdlForumDiscussionsFacadeLocal, GmoodleMdlForumDiscussionsFacadeRemote{

    @PersistenceContext
    private EntityManager em;

    public void create(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions) {
        // The key concatenates portal id and idDiscussion as text: portal 12 and discussion 7 give
        // "127", so the key is 127. A null idDiscussion, or digits beyond the long range, make the
        // Long constructor throw NumberFormatException.
        gmoodleMdlForumDiscussions.setId(new Long(""+gmoodleMdlForumDiscussions.getIdPortal().getId() + gmoodleMdlForumDiscussions.getIdDiscussion()));
        em.persist(gmoodleMdlForumDiscussions);
    }

    public void edit(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions) {
        // The merged copy is discarded, so the argument stays detached and later changes to it are
        // not tracked.
        em.merge(gmoodleMdlForumDiscussions);
    }

    public void remove(GmoodleMdlForumDiscussions gmoodleMdlForumDiscussions) {
        // Merging first gives em.remove the managed instance it requires when the caller holds a
        // detached copy.
        em.remove(em.merge(gmoodleMdlForumDiscussions));
    }

    public GmoodleMdlForumDiscussions find(Object id) {
        return em.find(GmoodleMdlForumDiscussions.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<GmoodleMdlForumDiscussions> findAll() {
        // Loads every row with no paging; getResultList returns a raw List, hence the unchecked
        // suppression.
        return em.createQuery("select object(o) from GmoodleMdlForumDiscussions as o").getResultList();
    }
    
     public boolean exist(Long id) {
        return getDao().exist(id);
    }

    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }
   
     public Long searchCount(GmoodleMdlForumDiscussionsDTOP pesq) {
              return getDao().searchCount(pesq);
    } 
     
     public  List<GmoodleMdlForumDiscussions> search(GmoodleMdlForumDiscussionsDTOP pesq){
           return getDao().search(pesq);
     }
      /**
       * The Statement is supplied by the caller; this bean neither opens nor closes it.
       */
      public Long searchCountRemote(Statement stm, GmoodlePortal portal,GmoodleMdlForumDiscussionsDTOP pesq ) throws Exception {
              return getDao().searchCountRemote(stm, portal,pesq);
    } 
       public  List<GmoodleMdlForumDiscussions> searchRemote(Statement stm, GmoodlePortal portal,GmoodleMdlForumDiscussionsDTOP pesq) throws Exception {
         return getDao().searchRemote(stm, portal,pesq);
     }

  public List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(stm, portal,operacao,filtroOperacao,paginarX,paginarY);
    }
   
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
    }

    /**
     * Overload that takes a raw List in place of the operation filter and paging arguments.
     */
    public List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal,List list) throws Exception{
        return getDao().findRemoteForImport(stm,portal,list);
    }

  public Long getMaxMdlId(Long idPortal){
     return getDao().getMaxMdlId(idPortal);
 }
 
  public boolean existByPortal(Long idPortal){
     return getDao().existByPortal(idPortal);
 }
 
  public void updateForImport(GmoodleMdlForumDiscussions o)
  {
  getDao().updateForImport(o);
  }

   /**
    * The caller's transaction is suspended and this insert commits on its own when the method
    * returns. The flush pushes it to the database immediately, so constraint failures are raised
    * here rather than at commit.
    */
   @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
public void createForImport(GmoodleMdlForumDiscussions o)  {
       em.persist(o);
       em.flush();
    }
/**
 * Also runs in a separate transaction; the int from the DAO is passed back unchanged.
 */
@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
 public int updateInfoForImport(GmoodleMdlForumDiscussions o)
  {
     return  getDao().updateInfoForImport(o);
  }

       public Long getLastTimemodified(Long idPortal)
      {
           return getDao().getLastTimemodified( idPortal);
    }
    
       /**
        * Works over a JDBC Connection passed in by the caller instead of the EntityManager; this
        * bean does not close it.
        */
       public int updateInfoAccessConsolidated(Connection conn,Long course,Long idx,Long idy) throws Exception
       {
            return getDao().updateInfoAccessConsolidated( conn,course,idx,idy);
       }
       public int updateInfoTimeAccessConsolidated(Connection conn,Long course,Long idx,Long idy) throws Exception
       {
            return getDao().updateInfoTimeAccessConsolidated( conn,course,idx,idy);
       }
        /**
         * HTTP variant of the count, with the GMoodleHttpSyncDTO taking the place of the Statement
         * and portal pair.
         */
        public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
    }

  public List<GmoodleMdlForumDiscussions> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
    }
  
    /**
     * Each call builds a new DAO around the shared EntityManager, so DAO instances never carry
     * state across calls.
     */
    private GmoodleMdlForumDiscussionsDAO getDao() {
        return new GmoodleMdlForumDiscussionsDAO(em);
    }
    
}
