/*
 * Stateless facade, reachable through local and remote interfaces, for GmoodleMdlForum records.
 * Basic persistence runs on the injected EntityManager, and searches, counts, import fetches,
 * consolidated updates and name lookups are delegated to a GmoodleMdlForumDAO created per call
 * over that EntityManager. Import reads come from either a caller-owned JDBC Statement with a
 * portal or a GMoodleHttpSyncDTO. Imported rows are written with createForImport or
 * updateInfoForImport, each committing separately from the caller.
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

import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlForumFacade implements GmoodleMdlForumFacadeLocal,GmoodleMdlForumFacadeRemote {



    @PersistenceContext
    private EntityManager em;


    public void create(GmoodleMdlForum gmoodleMdlForum) {
        // Persisted with whatever id it already carries. No portal-based key is built here, unlike
        // the discussion and post facades.
        em.persist(gmoodleMdlForum);
    }

    public void edit(GmoodleMdlForum gmoodleMdlForum) {
        // Only the merged copy becomes managed; the argument itself remains detached.
        em.merge(gmoodleMdlForum);
    }

    public void remove(GmoodleMdlForum gmoodleMdlForum) {
        // em.remove rejects detached entities, so the merge supplies a managed instance to delete.
        em.remove(em.merge(gmoodleMdlForum));
    }

    public GmoodleMdlForum find(Object id) {
        return em.find(GmoodleMdlForum.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<GmoodleMdlForum> findAll() {
        // Returns every forum row unpaged.
        return em.createQuery("select object(o) from GmoodleMdlForum as o").getResultList();
    }

    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }
   
     public Long searchCount(GmoodleMdlForumDTOP pesq) {
              return getDao().searchCount(pesq);
    } 
     
     public  List<GmoodleMdlForum> search(GmoodleMdlForumDTOP pesq){
           return getDao().search(pesq);
     }
      /**
       * The count and list searches take the same caller-owned Statement and portal; the facade
       * neither opens nor closes the Statement.
       */
      public Long searchCountRemote(Statement stm, GmoodlePortal portal,GmoodleMdlForumDTOP pesq ) throws Exception {
              return getDao().searchCountRemote(stm, portal,pesq);
    } 
       public  List<GmoodleMdlForum> searchRemote(Statement stm, GmoodlePortal portal,GmoodleMdlForumDTOP pesq) throws Exception {
         return getDao().searchRemote(stm, portal,pesq);
     }

  public List<GmoodleMdlForum> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(stm, portal,operacao,filtroOperacao,paginarX,paginarY);
    }
   
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
    }

    /**
     * Overload keyed by a raw List instead of the operation filter and paging values.
     */
    public List<GmoodleMdlForum> findRemoteForImport(Statement stm, GmoodlePortal portal,List list) throws Exception{
        return getDao().findRemoteForImport(stm,portal,list);
    }

  public Long getMaxMdlId(Long idPortal){
     return getDao().getMaxMdlId(idPortal);
 }
 
  public boolean existByPortal(Long idPortal){
     return getDao().existByPortal(idPortal);
 }

  public void updateForImport(GmoodleMdlForum o)
  {
  getDao().updateForImport(o);
  }
   /**
    * Inserts in a new transaction that commits on return, independent of any caller transaction.
    * The flush makes insert errors appear from this call.
    */
   @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
public void createForImport(GmoodleMdlForum o)  {
       em.persist(o);
       em.flush();
    }
  /**
   * Separate transaction as well, so a failure here rolls back only this update; the DAO's int
   * result is returned as is.
   */
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public int updateInfoForImport(GmoodleMdlForum o)
  {
    return      getDao().updateInfoForImport(o);
  }

   public Long getLastTimemodified(Long idPortal)
      {
           return getDao().getLastTimemodified( idPortal);
    }


/**
 * Uses the caller's JDBC Connection rather than the EntityManager; the bean does not close it.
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
 * HTTP form of the remote count, with the GMoodleHttpSyncDTO replacing the Statement and portal.
 */
public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
    }
   public List<GmoodleMdlForum> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
    }

  /**
   * Delegates a single-id name lookup to the DAO.
   */
  public String getName(Long id){
      return getDao().getName(id);
  }
    
 
  
    /**
     * Fresh DAO per call, sharing only the injected EntityManager.
     */
    private GmoodleMdlForumDAO getDao() {
        return new GmoodleMdlForumDAO(em);
    }
    
}
