/*
 * Serves create, update, delete and search of SistemaProcess rows to local and remote clients from
 * a stateless session bean. Entity-level operations act on the container-injected EntityManager.
 * The many removal variants (by id, id list, entity, module and reference, some filtered by
 * minuteCreated) are forwarded to a SistemaProcessDAO. That DAO is instantiated per call over the
 * same EntityManager, so it works inside the same container-managed transaction as the method that
 * called it.
 */
package net.torrerex.sistema.process.ejb3;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.process.dao.SistemaProcessDAO;
import net.torrerex.sistema.process.dto.SistemaProcessDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcess;

@Stateless()
public class SistemaProcessFacade  implements SistemaProcessFacadeLocal, SistemaProcessFacadeRemote  {
    @PersistenceContext    
    private EntityManager em;    
     
    public void create(SistemaProcess sistemaProcess) {   
        em.persist(sistemaProcess);
    }

    public void edit(SistemaProcess sistemaProcess) {
        em.merge(sistemaProcess);
    }
    
    public void remove(SistemaProcess sistemaProcess) {
        // remove needs a managed entity, so the argument is merged first. A detached instance
        // passed straight to em.remove raises IllegalArgumentException.
        em.remove(em.merge(sistemaProcess));
    }
    
    public SistemaProcess find(Object id) {
        return em.find(SistemaProcess.class,id);
    }

    public List<SistemaProcess> findAll() {
        return em.createQuery("select object(o) from SistemaProcess as o").getResultList();
    }
    
    /**
     * This overload leaves deletion by id to the DAO, whereas remove(SistemaProcess) goes through
     * the persistence context. A bare null argument would be ambiguous among the three remove
     * overloads and would not compile.
     */
    public int remove(Long sistemaProcessId) {
        return getDao().remove(sistemaProcessId);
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
     * The removeByReference overloads differ only by arity. Three Longs include the module, two
     * Longs leave it out, and a trailing int adds the minuteCreated argument.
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
    
    public boolean exist(Long sistemaProcessId) {
        return getDao().exist(sistemaProcessId);
    }
    
    public Long searchCount(SistemaProcessDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    public List<SistemaProcess> search(SistemaProcessDTOP pesq) {
         return getDao().search(pesq);
    }

    private SistemaProcessDAO getDao() {     
        return new SistemaProcessDAO(em);
    }

}
