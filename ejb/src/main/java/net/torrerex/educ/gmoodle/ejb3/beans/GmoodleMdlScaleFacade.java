/*
 * Stateless session bean that stores and reads GmoodleMdlScale entities through the
 * container-injected EntityManager. Create, edit, remove, find and findAll call JPA directly.
 * Every other method passes straight to a GmoodleMdlScaleDAO built on that same manager, so the
 * DAO's work runs in the calling method's transaction, which is REQUIRED by default. The one
 * exception is createForImport, which runs in a transaction of its own. Remote reads come in two
 * overloads, one over a caller-supplied JDBC Statement and one over a GMoodleHttpSyncDTO.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlScaleDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlScaleDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlScaleFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMdlScaleFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlScale;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlScaleFacade implements GmoodleMdlScaleFacadeLocal, GmoodleMdlScaleFacadeRemote {
    /**
     * The container supplies this persistence context, and it is the only state the bean keeps.
     * Each DAO built by getDao shares it.
     */
    @PersistenceContext
    private EntityManager em;

    public void create(GmoodleMdlScale gmoodleMdlScale) {
        // The key is the portal id's decimal text followed by the scale id, parsed as a Long. For
        // example, portal 3 and scale 45 give "345", which becomes 345. A null portal throws
        // NullPointerException. A null id on either side appends "null", and more than 19 digits
        // overflows; in both cases the parse throws NumberFormatException.
        gmoodleMdlScale.setId(new Long(""+gmoodleMdlScale.getIdPortal().getId()+gmoodleMdlScale.getIdScale()));
        em.persist(gmoodleMdlScale);
    }

    public void edit(GmoodleMdlScale gmoodleMdlScale) {
        em.merge(gmoodleMdlScale);
    }

    public void remove(GmoodleMdlScale gmoodleMdlScale) {
        // remove accepts only a managed instance, so a detached entity is merged first and the
        // managed copy is deleted.
        em.remove(em.merge(gmoodleMdlScale));
    }

    public GmoodleMdlScale find(Object id) {
        return em.find(GmoodleMdlScale.class, id);
    }

    public List<GmoodleMdlScale> findAll() {
        return em.createQuery("select object(o) from GmoodleMdlScale as o").getResultList();
    }
    public List<GmoodleMdlScale> findByPortal(List ids) {
        return getDao().findByPortal(ids);
    }
    /**
     * The Statement belongs to the caller and is passed through unchanged. It is neither opened
     * nor closed here.
     */
    public Long findCountRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
        return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
    }
    public List<GmoodleMdlScale> findRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
    }
    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }
    public Long getMaxMdlId(Long idPortal) {
        return getDao().getMaxMdlId(idPortal);
    }
    public boolean existByPortal(Long idPortal) {
        return getDao().existByPortal(idPortal);
    }
    public void updateForImport(GmoodleMdlScale o) {
        getDao().updateForImport(o);
    }
    /**
     * A new transaction lets each imported row commit or fail apart from the caller's transaction.
     * The flush sends the insert before that transaction ends, so database errors surface inside
     * this call. Unlike create, this method derives no id, so the entity keeps whatever id it
     * carries.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void createForImport(GmoodleMdlScale o) {
        em.persist(o);
        em.flush();
    }

    public Long getLastTimemodified(Long idPortal) {
        return getDao().getLastTimemodified(idPortal);
    }
    
    public Long searchCount(GmoodleMdlScaleDTOP pesq) {
        return getDao().searchCount(pesq);
    }
     public List<GmoodleMdlScale> search(GmoodleMdlScaleDTOP pesq) {
        return getDao().search(pesq);
    }
    
    public Long searchCountRemote(java.sql.Statement stm,GmoodlePortal portal,GmoodleMdlScaleDTOP pesq) throws Exception{
        return getDao().searchCountRemote(stm, portal, pesq);
    }
    public List<GmoodleMdlScale> searchRemote(java.sql.Statement stm,GmoodlePortal portal,GmoodleMdlScaleDTOP pesq) throws Exception{
        return getDao().searchRemote(stm, portal, pesq);
    }
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
        return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
    }
    public List<GmoodleMdlScale> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
    }
    
    /**
     * A new DAO is built around the bean's EntityManager on every call, so the bean caches
     * nothing.
     */
    private GmoodleMdlScaleDAO getDao() {
        return new GmoodleMdlScaleDAO(em);
    }
}
