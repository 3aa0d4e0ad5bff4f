/*
 * Stateless session bean that persists and queries GmoodleMdlUserInfoField rows through the
 * injected EntityManager. Single-entity operations call the EntityManager directly. Portal-scoped
 * deletes and existence checks, max-id lookups, searches, id-and-name listing and the
 * remote-import queries go to a GmoodleMdlUserInfoFieldDAO made on each call. Each remote count
 * and page query has one overload reading via a JDBC Statement with the portal and one reading via
 * a GMoodleHttpSyncDTO. Rows written by createForImport or updateForImport keep the id they carry,
 * while create derives one.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoFieldDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoFieldDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoFieldFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlUserInfoFieldFacade implements GmoodleMdlUserInfoFieldFacadeLocal {
    @PersistenceContext
    private EntityManager em;


    public GmoodleMdlUserInfoFieldFacade() {
    }

    @Override
    public void create(GmoodleMdlUserInfoField gmoodleMdlUserInfoField) {
        // The portal id's digits are placed before the field id's digits and the text is parsed
        // back to a Long: portal 5 with field 10 gives "510", so 510. This needs a non-null
        // portal. A null field id makes the text end in "null", and new Long throws
        // NumberFormatException, as it also does when the digits exceed Long.MAX_VALUE.
        gmoodleMdlUserInfoField.setId(new Long(""+gmoodleMdlUserInfoField.getIdPortal().getId() + gmoodleMdlUserInfoField.getIdField()));
        em.persist(gmoodleMdlUserInfoField);
    }

    @Override
    public void edit(GmoodleMdlUserInfoField gmoodleMdlUserInfoField) {
        em.merge(gmoodleMdlUserInfoField);
    }

    @Override
    public void remove(GmoodleMdlUserInfoField gmoodleMdlUserInfoField) {
        // Merging first turns a detached argument into a managed one; removing a detached instance
        // directly would throw IllegalArgumentException.
        em.remove(em.merge(gmoodleMdlUserInfoField));
    }

    @Override
    public GmoodleMdlUserInfoField find(Object id) {
        return em.find(GmoodleMdlUserInfoField.class, id);
    }

    @Override
    public List<GmoodleMdlUserInfoField> findAll() {
        // No filter or paging: the whole table is loaded and returned as an unchecked list.
        return em.createQuery("select object(o) from GmoodleMdlUserInfoField as o").getResultList();
    }

    @Override
    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }

    @Override
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
         return getDao().findCountRemoteForImport(stm,portal,operacao,filtroOperacao);
    }

    @Override
    public List<GmoodleMdlUserInfoField> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
         return getDao().findRemoteForImport(stm,portal,operacao,filtroOperacao,paginarX,paginarY);
    }

    @Override
    public Long getMaxMdlId(Long idPortal) {
        return getDao().getMaxMdlId(idPortal);
    }

   @Override
    public boolean existByPortal(Long idPortal)
    {
        return getDao().existByPortal(idPortal);
    }

    @Override
    public void updateForImport(GmoodleMdlUserInfoField o) {
         getDao().updateForImport(o);
    }
    
 
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
    public void createForImport(GmoodleMdlUserInfoField o) {
        em.persist(o);
        em.flush();
    }

    @Override
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
         return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
    }

    @Override
    public List<GmoodleMdlUserInfoField> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
         return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
    }

    
      @Override
    public Long searchCount(GmoodleMdlUserInfoFieldDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<GmoodleMdlUserInfoField> search(GmoodleMdlUserInfoFieldDTOP pesq) {
        return getDao().search(pesq);
    }
    
    @Override
    public List<GmoodleMdlUserInfoField> getListIdName(Long idPortal)
    {
        return getDao().getListIdName(idPortal);
    }

       
    /**
     * The DAO is created per call and keeps nothing between calls; it receives this bean's em, so
     * it works in the caller's transaction.
     */
    private GmoodleMdlUserInfoFieldDAO getDao(){
        return new GmoodleMdlUserInfoFieldDAO(em);
    }
 
}
