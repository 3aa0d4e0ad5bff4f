/*
 * Stateless session bean, exposed only through its local interface, that stores and reads
 * GmoodleMdlUserEnrolments entities. Create, edit, remove, find and findAll use the injected
 * EntityManager directly. Import, search and portal queries go to a GmoodleMdlUserEnrolmentsDAO
 * built per call on that same manager, so they share the caller's persistence context and
 * transaction. createForImport is the one method that opens its own transaction. Remote import
 * reads can run either over a caller-supplied JDBC Statement or over a GMoodleHttpSyncDTO.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserEnrolmentsDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserEnrolmentsDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserEnrolmentsFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlUserEnrolmentsFacade implements GmoodleMdlUserEnrolmentsFacadeLocal {
    @PersistenceContext
    private EntityManager em;

    public void create(GmoodleMdlUserEnrolments gmoodleMdlUserEnrolments) {
        // The id is the portal id's digits followed by the enrolment id's digits. For example,
        // portal 12 and enrolment 7 give "127", which becomes 127. A null portal throws
        // NullPointerException. A null id on either side, or a concatenation longer than a Long
        // can hold, throws NumberFormatException.
        gmoodleMdlUserEnrolments.setId(new Long(""+gmoodleMdlUserEnrolments.getIdPortal().getId()+gmoodleMdlUserEnrolments.getIdEnrolments()));
        em.persist(gmoodleMdlUserEnrolments);
    }

    public void edit(GmoodleMdlUserEnrolments gmoodleMdlUserEnrolments) {
        em.merge(gmoodleMdlUserEnrolments);
    }

    public void remove(GmoodleMdlUserEnrolments gmoodleMdlUserEnrolments) {
        // A detached entity must be merged before remove, which rejects instances the context does
        // not manage.
        em.remove(em.merge(gmoodleMdlUserEnrolments));
    }

    public GmoodleMdlUserEnrolments find(Object id) {
        return em.find(GmoodleMdlUserEnrolments.class, id);
    }

    public List<GmoodleMdlUserEnrolments> findAll() {
        return em.createQuery("select object(o) from GmoodleMdlUserEnrolments as o").getResultList();
    }
    
    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }

    /**
     * The Statement comes from the caller, and this method neither opens nor closes it.
     */
    public Long findCountRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
        return getDao().findCountRemoteForImport(stm, portal, operacao, filtroOperacao);
    }
    public List<GmoodleMdlUserEnrolments> findRemoteForImport(java.sql.Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        return getDao().findRemoteForImport(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
    }    
    public Long getMaxMdlId(Long idPortal) {
        return getDao().getMaxMdlId(idPortal);
    }
     public boolean existByPortal(Long idPortal) {
        return getDao().existByPortal(idPortal);
    }     
    public void updateForImport(GmoodleMdlUserEnrolments o) {
        getDao().updateForImport(o);
    }
    
    /**
     * The rollback of this insert is separate from the caller's, and the flush makes constraint
     * errors appear here rather than at a later commit. No id is derived, unlike create.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void createForImport(GmoodleMdlUserEnrolments o) {
        em.persist(o);
        em.flush();
    }

    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao) throws Exception{
        return getDao().findCountRemoteForImport(syncDto, operacao, filtroOperacao);
    }
    public List<GmoodleMdlUserEnrolments> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao, Integer paginarX,Integer paginarY) throws Exception{
        return getDao().findRemoteForImport(syncDto, operacao, filtroOperacao, paginarX, paginarY);
    }
    public Long searchCount(GmoodleMdlUserEnrolmentsDTOP pesq) {
        return getDao().searchCount(pesq);
    }

     public List<GmoodleMdlUserEnrolments> search(GmoodleMdlUserEnrolmentsDTOP pesq) {
        return getDao().search(pesq);
    }
    public Long getLastTimemodified(Long idPortal) {
        return getDao().getLastTimemodified(idPortal);
    }
    /**
     * Unlike the portal-keyed lookups above, this one is keyed by a course id. It returns the
     * DAO's map unchanged.
     */
    public Map<Long, Long> getMethodByCourse(Long courseid) {
        return getDao().getMethodByCourse(courseid);
    }
    /**
     * A new DAO is built on each call over the shared EntityManager, so no DAO outlives a single
     * method.
     */
    private GmoodleMdlUserEnrolmentsDAO getDao() {
        return new GmoodleMdlUserEnrolmentsDAO(em);
    }
}
