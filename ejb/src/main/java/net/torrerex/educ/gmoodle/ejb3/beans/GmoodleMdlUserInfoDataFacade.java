/*
 * Stateless session bean for GmoodleMdlUserInfoData rows, keeping no state besides the injected
 * EntityManager. Plain entity work (create, edit, remove, find, findAll) runs on that
 * EntityManager. Deletes by portal, max-id lookups, paged searches, remote-import queries and the
 * two Map-returning lookups by users or by course and fields pass to a GmoodleMdlUserInfoDataDAO
 * built on each call. The remote queries read either through a JDBC Statement with the portal or
 * through a GMoodleHttpSyncDTO. createForImport and updateForImport write fetched rows with the
 * ids they already carry.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleMdlUserInfoDataDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoDataDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlUserInfoDataFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoData;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Stateless
public class GmoodleMdlUserInfoDataFacade implements GmoodleMdlUserInfoDataFacadeLocal{
    @PersistenceContext
    private EntityManager em;
    
    
    
    public GmoodleMdlUserInfoDataFacade() {
    }

    @Override
    public void create(GmoodleMdlUserInfoData gmoodleMdlUserInfoData) {
        // The id is built by joining the portal id and the data id as text, then parsing the
        // result: portal 3 with data 78 gives "378", so 378L. A null getIdPortal() fails before
        // this point. A null data id yields text ending in "null", and new Long throws
        // NumberFormatException, as it also does when the joined digits exceed Long.MAX_VALUE.
        gmoodleMdlUserInfoData.setId(new Long(""+gmoodleMdlUserInfoData.getIdPortal().getId() + gmoodleMdlUserInfoData.getIdData()));
        em.persist(gmoodleMdlUserInfoData);
    }

    @Override
    public void edit(GmoodleMdlUserInfoData gmoodleMdlUserInfoData) {
        em.merge(gmoodleMdlUserInfoData);
    }

    @Override
    public void remove(GmoodleMdlUserInfoData gmoodleMdlUserInfoData) {
        // em.remove accepts only managed instances, so a detached argument is merged first and the
        // managed copy is removed.
        em.remove(em.merge(gmoodleMdlUserInfoData));
    }

    @Override
    public GmoodleMdlUserInfoData find(Object id) {
        return em.find(GmoodleMdlUserInfoData.class, id);
    }

    @Override
    public List<GmoodleMdlUserInfoData> findAll() {
        // Returns every row of the table, with no paging, as an unchecked raw list.
        return em.createQuery("select object(o) from GmoodleMdlUserInfoData as o").getResultList();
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
    public List<GmoodleMdlUserInfoData> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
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
    public void updateForImport(GmoodleMdlUserInfoData o) {
         getDao().updateForImport(o);
    }
    
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
    public void createForImport(GmoodleMdlUserInfoData o) {
        em.persist(o);
        em.flush();
    }

    @Override
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        return getDao().findCountRemoteForImport(syncDto,operacao,filtroOperacao);
    }

    @Override
    public List<GmoodleMdlUserInfoData> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
         return getDao().findRemoteForImport(syncDto,operacao,filtroOperacao,paginarX,paginarY);
    }

     @Override
    public Long searchCount(GmoodleMdlUserInfoDataDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<GmoodleMdlUserInfoData> search(GmoodleMdlUserInfoDataDTOP pesq) {
        return getDao().search(pesq);
    }
    
    @Override
     public Map<String, String> getDataByUsers(List users){
         return getDao().getDataByUsers(users);
     }
     
    @Override
     public Map<String, String> getDataByCourseFields(Long course, List  fields){
         return getDao().getDataByCourseFields(course,fields);
     }

    

    private GmoodleMdlUserInfoDataDAO getDao(){
        // Builds a fresh DAO on every call around this bean's em, so DAO queries join the same
        // transaction and persistence context.
        return new GmoodleMdlUserInfoDataDAO(em);
    } 
    
}
