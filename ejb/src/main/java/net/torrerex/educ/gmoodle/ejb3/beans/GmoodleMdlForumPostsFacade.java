/*
 * Stateless facade, reachable through local and remote interfaces, for GmoodleMdlForumPosts
 * records. CRUD runs on the injected EntityManager, while searches, portal-wide deletes and import
 * queries go to a GmoodleMdlForumPostsDAO built per call over the same EntityManager. Remote data
 * is counted and fetched either through a caller-owned JDBC Statement with a portal or through a
 * GMoodleHttpSyncDTO. Rows are then written with createForImport, which commits each insert on its
 * own, or with updateForImport.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlForumPostsDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumPostsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlForumPostsFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlForumPostsFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumPosts;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlForumPostsFacade implements GmoodleMdlForumPostsFacadeLocal, GmoodleMdlForumPostsFacadeRemote {

    @PersistenceContext
    private EntityManager em;

    public void create(GmoodleMdlForumPosts gmoodleMdlForumPosts) {
        // Builds the key from the portal id followed by idPost as decimal text: portal 5 and post
        // 1203 give "51203", so the key is 51203. A null idPost or a value beyond the long range
        // makes the Long constructor throw NumberFormatException.
        gmoodleMdlForumPosts.setId(new Long(""+gmoodleMdlForumPosts.getIdPortal().getId() + gmoodleMdlForumPosts.getIdPost()));
        em.persist(gmoodleMdlForumPosts);
    }

    public void edit(GmoodleMdlForumPosts gmoodleMdlForumPosts) {
        // Changes are copied onto a managed instance; the passed object stays detached.
        em.merge(gmoodleMdlForumPosts);
    }

    public void remove(GmoodleMdlForumPosts gmoodleMdlForumPosts) {
        // The detached entity is merged first because em.remove works only on managed instances.
        em.remove(em.merge(gmoodleMdlForumPosts));
    }

    public GmoodleMdlForumPosts find(Object id) {
        return em.find(GmoodleMdlForumPosts.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<GmoodleMdlForumPosts> findAll() {
        // Fetches every post with no paging; getResultList returns a raw List, hence the unchecked
        // suppression.
        return em.createQuery("select object(o) from GmoodleMdlForumPosts as o").getResultList();
    }

  public boolean exist(Long id) {
        return getDao().exist(id);
    }

    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }
   
     public Long searchCount(GmoodleMdlForumPostsDTOP pesq) {
              return getDao().searchCount(pesq);
    } 
     
     public  List<GmoodleMdlForumPosts> search(GmoodleMdlForumPostsDTOP pesq){
           return getDao().search(pesq);
     }
      /**
       * The Statement comes from the caller and is left open by this bean.
       */
      public Long searchCountRemote(Statement stm, GmoodlePortal portal,GmoodleMdlForumPostsDTOP pesq ) throws Exception {
              return getDao().searchCountRemote(stm, portal,pesq);
    } 
       public  List<GmoodleMdlForumPosts> searchRemote(Statement stm, GmoodlePortal portal,GmoodleMdlForumPostsDTOP pesq) throws Exception {
         return getDao().searchRemote(stm, portal,pesq);
     }

  public List<GmoodleMdlForumPosts> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(stm, portal,operacao,filtroOperacao,paginarX,paginarY);
    }
   
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
    }

    public Long getMaxMdlId(Long idPortal){
     return getDao().getMaxMdlId(idPortal);
 }
 
  public boolean existByPortal(Long idPortal){
     return getDao().existByPortal(idPortal);
 }
 
  public void updateForImport(GmoodleMdlForumPosts o)
  {
  getDao().updateForImport(o);
  }

   /**
    * REQUIRES_NEW commits this insert independently of the caller's transaction. The flush forces
    * the SQL now, so a failing row is reported by this call. Unlike create, no portal-based id is
    * derived.
    */
   @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
public void createForImport(GmoodleMdlForumPosts o)  {
       em.persist(o);
       em.flush();
    }

 public Long getLastTimemodified(Long idPortal)
      {
           return getDao().getLastTimemodified( idPortal);
    }

  /**
   * HTTP-based count; it pairs with the paged fetch below, which takes the same GMoodleHttpSyncDTO
   * and filter.
   */
  public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
    }
   public List<GmoodleMdlForumPosts> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
    }
  
    /**
     * Builds a new DAO on each call around the injected EntityManager, so no state is shared
     * between calls.
     */
    private GmoodleMdlForumPostsDAO getDao() {
        return new GmoodleMdlForumPostsDAO(em);
    }
    
}
