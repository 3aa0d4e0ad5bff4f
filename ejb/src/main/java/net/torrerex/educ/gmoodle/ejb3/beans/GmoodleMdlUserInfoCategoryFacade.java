/*
 * Stateless session bean that stores and reads GmoodleMdlUserInfoCategory rows. Create, edit,
 * remove, find and findAll of single entities work directly on the container-injected
 * EntityManager. Portal-wide deletes, max-id lookups, searches and the remote-import count and
 * page queries go unchanged to a GmoodleMdlUserInfoCategoryDAO built around that same
 * EntityManager. Each remote query has two overloads: one reads through a JDBC Statement plus the
 * portal, the other through a GMoodleHttpSyncDTO. Imported rows are written with createForImport
 * or updateForImport instead of create, so they keep whatever id the caller already set.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoCategoryDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoCategoryDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoCategoryFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlUserInfoCategoryFacade implements GmoodleMdlUserInfoCategoryFacadeLocal {
    @PersistenceContext
    private EntityManager em;
    
    
    public GmoodleMdlUserInfoCategoryFacade() {
    }

    @Override
    public void create(GmoodleMdlUserInfoCategory gmoodleMdlUserInfoCategory) {
        // The id is the decimal text of the portal id followed by the text of the category id,
        // parsed back into a Long: portal 12 with category 345 gives "12345", so 12345.
        // getIdPortal() must not be null. If getIdCategory() returns null, the text ends in "null"
        // and new Long throws NumberFormatException, as it also does when the digits exceed
        // Long.MAX_VALUE.
        gmoodleMdlUserInfoCategory.setId(new Long(""+gmoodleMdlUserInfoCategory.getIdPortal().getId() + gmoodleMdlUserInfoCategory.getIdCategory()));
        em.persist(gmoodleMdlUserInfoCategory);
    }

    @Override
    public void edit(GmoodleMdlUserInfoCategory gmoodleMdlUserInfoCategory) {
        em.merge(gmoodleMdlUserInfoCategory);
    }

    @Override
    public void remove(GmoodleMdlUserInfoCategory gmoodleMdlUserInfoCategory) {
        // merge first returns a managed copy, because em.remove on a detached instance throws
        // IllegalArgumentException.
        em.remove(em.merge(gmoodleMdlUserInfoCategory));
    }

    @Override
    public GmoodleMdlUserInfoCategory find(Object id) {
        return em.find(GmoodleMdlUserInfoCategory.class, id);
    }

    @Override
    public List<GmoodleMdlUserInfoCategory> findAll() {
        // Loads every row with no filter or paging, and returns the raw result list unchecked.
        return em.createQuery("select object(o) from GmoodleMdlUserInfoCategory as o").getResultList();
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
    public List<GmoodleMdlUserInfoCategory> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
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
    public void updateForImport(GmoodleMdlUserInfoCategory o) {
         getDao().updateForImport(o);
    }
    
  
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
    public void createForImport(GmoodleMdlUserInfoCategory o) {
        em.persist(o);
        em.flush();
    }

    @Override
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
    }

    @Override
    public List<GmoodleMdlUserInfoCategory> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
         return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
    }

    
    @Override
    public Long searchCount(GmoodleMdlUserInfoCategoryDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<GmoodleMdlUserInfoCategory> search(GmoodleMdlUserInfoCategoryDTOP pesq) {
        return getDao().search(pesq);
    }
    
    /**
     * A new DAO is made on each call and holds nothing between calls; giving it em makes its
     * queries share this bean's persistence context and transaction.
     */
    private GmoodleMdlUserInfoCategoryDAO getDao(){
        return new GmoodleMdlUserInfoCategoryDAO(em);
    }

    

    
}
