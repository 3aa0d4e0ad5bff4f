/*
 * Stateless facade for GmoodleMdlEnrol records. Create, edit, remove and lookup run directly on
 * the injected EntityManager, and every other query or update goes to a GmoodleMdlEnrolDAO built
 * over that same EntityManager. For imports, a count call is paired with a paged fetch from the
 * remote source, reached either through a caller-supplied JDBC Statement or through a
 * GMoodleHttpSyncDTO. Rows are then stored with createForImport or updateForImport.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlEnrolDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlEnrolDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlEnrolFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlEnrolFacade implements GmoodleMdlEnrolFacadeLocal {

    /**
     * Injected by the container and handed to every DAO from getDao, so DAO work shares this
     * bean's persistence context and the calling method's transaction.
     */
    @PersistenceContext
    private EntityManager em;

    public void create(GmoodleMdlEnrol gmoodleMdlEnrol) {
        // The key is the portal id and idEnrol written side by side as decimal text: portal 3 and
        // enrol 45 give "345", stored as 345. A null idEnrol yields "3null", and a result past
        // Long.MAX_VALUE also fails; both make the Long constructor throw NumberFormatException.
        gmoodleMdlEnrol.setId(new Long(""+gmoodleMdlEnrol.getIdPortal().getId() + gmoodleMdlEnrol.getIdEnrol()));
        em.persist(gmoodleMdlEnrol);
    }

    public void edit(GmoodleMdlEnrol gmoodleMdlEnrol) {
        em.merge(gmoodleMdlEnrol);
    }

    public void remove(GmoodleMdlEnrol gmoodleMdlEnrol) {
        // em.remove accepts only a managed instance, so a detached entity is merged first and the
        // managed copy is removed.
        em.remove(em.merge(gmoodleMdlEnrol));
    }

    public GmoodleMdlEnrol find(Object id) {
        return em.find(GmoodleMdlEnrol.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<GmoodleMdlEnrol> findAll() {
        return em.createQuery("select object(o) from GmoodleMdlEnrol as o").getResultList();
    }

      public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }

    public Long findCountRemoteForImport(Statement stm,  GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
    }

    public List<GmoodleMdlEnrol> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
    }

 public Long getMaxMdlId(Long idPortal){
     return getDao().getMaxMdlId(idPortal);
 }
  public boolean existByPortal(Long idPortal){
     return getDao().existByPortal(idPortal);
 }

 public List getPluginByEntity(Long entity) {
        return getDao().getPluginByEntity(entity);
    }
  public void updateForImport(GmoodleMdlEnrol o)
  {
  getDao().updateForImport(o);
  }
   /**
    * REQUIRES_NEW suspends any caller transaction, so each imported row commits or rolls back
    * alone. The flush sends the insert now, so database errors surface from this call. No
    * portal-based key is built here, unlike create.
    */
   @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
public void createForImport(GmoodleMdlEnrol o)  {
       em.persist(o);
       em.flush();
    }
   
 public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
    }
  public List<GmoodleMdlEnrol> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
    }
    
  public Long searchCount(GmoodleMdlEnrolDTOP pesq) {
        return getDao().searchCount(pesq);
    }
   public List<GmoodleMdlEnrol> search(GmoodleMdlEnrolDTOP pesq){
       return  getDao().search(pesq);
   }
 public Long getLastTimemodified(Long idPortal)
   {
      return  getDao().getLastTimemodified( idPortal);
   }
   
public List getMethodByCourse(Long courseid) {
        return getDao().getMethodByCourse(courseid);
    }

    public List getName(List ids) {
        return getDao().getName(ids);
    }

    public String getName(Long id) {
     return   getDao().getName( id);
    }



    /**
     * A new DAO on every call; nothing is kept between calls except the shared EntityManager.
     */
    private GmoodleMdlEnrolDAO getDao() {
        return new GmoodleMdlEnrolDAO(em);
    }
    
}
