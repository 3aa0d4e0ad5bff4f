/*
 * Handles persistence of SistemaProcessItem rows for local and remote clients through a stateless
 * session bean. Direct entity operations use the injected EntityManager. Bulk removals by id, id
 * list, entity, module or reference, optionally with a minuteCreated argument, along with
 * existence checks and DTO-driven searches, are delegated. They go to a fresh
 * SistemaProcessItemDAO created over that EntityManager for each invocation. Because the DAO holds
 * no state between calls, the pooled bean can serve any caller.
 */
package net.torrerex.sistema.process.ejb3;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.process.dao.SistemaProcessItemDAO;
import net.torrerex.sistema.process.dto.SistemaProcessItemDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessItemFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessItemFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcessItem;

@Stateless()
public class SistemaProcessItemFacade implements SistemaProcessItemFacadeLocal, SistemaProcessItemFacadeRemote  {
    @PersistenceContext    
    private EntityManager em;

    public void create(SistemaProcessItem sistemaProcessItem) {   
        em.persist(sistemaProcessItem);
    }

    public void edit(SistemaProcessItem sistemaProcessItem) {
        // The managed copy returned by merge is ignored. Only the state at the time of the call is
        // saved, and the passed object remains detached.
        em.merge(sistemaProcessItem);
    }

    public void remove(SistemaProcessItem sistemaProcessItem) {
        // A detached item is merged into the current persistence context before removal, because
        // em.remove rejects instances it does not manage.
        em.remove(em.merge(sistemaProcessItem));
    }

    public SistemaProcessItem find(Object id) {
        return em.find(SistemaProcessItem.class,id);
    }

    public List<SistemaProcessItem> findAll() {
        return em.createQuery("select object(o) from SistemaProcessItem as o").getResultList();
    }
    
     /**
      * Deletion by id is left to the DAO, and the DAO's int result is returned unchanged. The
      * entity overload above instead removes through the EntityManager.
      */
     public int remove(Long sistemaProcessItemId) {
        return getDao().remove(sistemaProcessItemId);
    }

    public int remove(List listId) {
        return getDao().remove(listId);
    }

    public int removeByEntity(Long entity) {
        return getDao().removeByEntity(entity);
    }

    public int removeByEntity(Long entity,int minuteCreated) {
        return getDao().removeByEntity(entity,minuteCreated);
    }    
    
    public int removeByModule(Long entity, Long module) {
        return getDao().removeByModule(entity, module);
    }

    public int removeByModule(Long entity, Long module, int minuteCreated) {
        return getDao().removeByModule(entity, module, minuteCreated);
    }    
    
    /**
     * Reference removals come as pairs with and without a module. Each pair also has a variant
     * that takes minuteCreated as its last argument.
     */
    public int removeByReference(Long entity, Long module, Long reference) {
        return getDao().removeByReference(entity, module, reference);
    }

    public int removeByReference(Long entity,Long reference) {
        return getDao().removeByReference(entity, reference);
    }   
    
    public int removeByReference(Long entity, Long module, Long reference, int minuteCreated) {
        return getDao().removeByReference(entity, module, reference, minuteCreated);
    }

    public int removeByReference(Long entity,Long reference, int minuteCreated) {
        return getDao().removeByReference(entity, reference ,minuteCreated);
    }    
    
    public boolean exist(Long sistemaProcessItemId) {
        return getDao().exist(sistemaProcessItemId);
    }
    
    public Long searchCount(SistemaProcessItemDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    
    public List<SistemaProcessItem> search(SistemaProcessItemDTOP pesq) {
         return getDao().search(pesq);
    }
    
    private SistemaProcessItemDAO getDao() {     
        return new SistemaProcessItemDAO(em);
    }




}
