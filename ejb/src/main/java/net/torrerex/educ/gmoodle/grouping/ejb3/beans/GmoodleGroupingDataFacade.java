/*
 * Stateless session bean behind both the local and the remote view for GmoodleGroupingData
 * records. The single-entity create, edit, remove, find and findAll calls act directly on the
 * container-injected EntityManager. Every bulk, instance or search call is handed to a
 * GmoodleGroupingDataDAO built fresh over that same EntityManager, so both paths share the
 * caller's persistence context and transaction. The bean keeps no state between calls beyond the
 * injected EntityManager.
 */
package net.torrerex.educ.gmoodle.grouping.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.grouping.dao.GmoodleGroupingDataDAO;
import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDataDTOP;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingDataFacadeLocal;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.remote.GmoodleGroupingDataFacadeRemote;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGroupingData;

@Stateless
public class GmoodleGroupingDataFacade implements GmoodleGroupingDataFacadeLocal, GmoodleGroupingDataFacadeRemote {
    /**
     * Injected by the container; the bean neither creates nor closes it, and the DAOs only borrow
     * it.
     */
    @PersistenceContext
    private EntityManager em;

    @Override
    public void create(GmoodleGroupingData gmoodleGroupingData){
        em.persist(gmoodleGroupingData);
    }

    @Override
    public void edit(GmoodleGroupingData gmoodleGroupingData) {
        em.merge(gmoodleGroupingData);
    }

    @Override
    public void remove(GmoodleGroupingData gmoodleGroupingData) {
        // remove accepts only a managed entity, so the instance is merged first; a detached one,
        // such as any entity arriving through the remote view, would otherwise make remove throw.
        em.remove(em.merge(gmoodleGroupingData));
    }

    @Override
    public GmoodleGroupingData find(Object id) {
        // Per JPA, returns null when no row has this primary key rather than throwing.
        return em.find(GmoodleGroupingData.class, id);
    }

    @Override
    public List<GmoodleGroupingData> findAll() {
       // Raw, unchecked list from a JPQL query over every row, with no ordering and no paging.
       return em.createQuery("select object(o) from GmoodleGroupingData as o").getResultList();
    }  
  
    @Override
    public int remove(Long id) {
        return getDao().remove(id);
    }

    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    }

    @Override
    public int removeByIdGrouping(Long idGrouping) {
        return getDao().removeByIdGrouping(idGrouping);
    }

    @Override
    public int removeByInstance(String idGrouping, Long instanceid){
        return getDao().removeByInstance(idGrouping, instanceid);
    }

    @Override
    public int removeByInstance(String idGrouping, List instancesid){
        return getDao().removeByInstance(idGrouping, instancesid);
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }
    
     @Override
    public boolean existCreate(String idGrouping, Long instanceid){
        return getDao().existCreate(idGrouping, instanceid);
    }
    
    @Override
    public int create(String idGrouping, List instancesid){
        return getDao().create(idGrouping, instancesid);
    }
    
    @Override
    public List getInstance(String idGrouping, boolean excludeChild){
        return getDao().getInstance(idGrouping, excludeChild);
    }

    @Override
    public boolean existInstance(String idGrouping, boolean excludeChild){
        return getDao().existInstance(idGrouping, excludeChild);
    }
    
    @Override
    public Long countInstance(String idGrouping, boolean excludeChild){
        return getDao().countInstance(idGrouping, excludeChild);
    }

     @Override
    public Long searchCount(GmoodleGroupingDataDTOP pesq){
        return getDao().searchCount(pesq);
    }
        
    @Override
    public List<GmoodleGroupingData> search(GmoodleGroupingDataDTOP pesq){
        return getDao().search(pesq);
    }
    
    @Override
    public List countItem(Long entity){
        return getDao().countItem(entity);
    }
    
    @Override
    public int removeByIdPortal(Long idPortal){
        return getDao().removeByIdPortal(idPortal);
    }
 
  
  
    /**
     * A new DAO per call keeps the pooled bean free of per-client state, while wrapping the same
     * EntityManager lets DAO work join the current transaction.
     */
    private GmoodleGroupingDataDAO getDao() {
        return new GmoodleGroupingDataDAO(em);
    }
    
}
