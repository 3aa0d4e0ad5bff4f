/*
 * Exposes create, update, delete and lookup of SistemaProcessCron rows to local and remote callers
 * as a stateless session bean. Plain entity operations go straight to the container-injected
 * EntityManager. The remaining id, list, entity, module, day and search operations go to a
 * SistemaProcessCronDAO built around that same EntityManager on every call. No transaction
 * attribute is declared, so the container runs each business method in the caller's transaction or
 * in a new one.
 */
package net.torrerex.sistema.process.ejb3;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.process.dao.SistemaProcessCronDAO;
import net.torrerex.sistema.process.dto.SistemaProcessCronDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessCronFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessCronFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcessCron;

@Stateless()
public class SistemaProcessCronFacade  implements SistemaProcessCronFacadeLocal, SistemaProcessCronFacadeRemote  {
    @PersistenceContext    
    private EntityManager em;    
     
    public void create(SistemaProcessCron sistemaProcessCron) {   
        em.persist(sistemaProcessCron);
    }

    public void edit(SistemaProcessCron sistemaProcessCron) {
        // merge copies the state onto a managed instance and returns that instance, which is
        // discarded here. The argument itself stays detached, so later changes to it are not
        // saved.
        em.merge(sistemaProcessCron);
    }
    
    public void remove(SistemaProcessCron sistemaProcessCron) {
        // em.remove accepts only a managed instance, so a detached argument is merged first.
        // Passing it to remove directly would throw IllegalArgumentException.
        em.remove(em.merge(sistemaProcessCron));
    }
    
    public SistemaProcessCron find(Object id) {
        return em.find(SistemaProcessCron.class,id);
    }

    public List<SistemaProcessCron> findAll() {
        return em.createQuery("select object(o) from SistemaProcessCron as o").getResultList();
    }
    
    public int remove(Long sistemaProcessCronId) {
        return getDao().remove(sistemaProcessCronId);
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
    
    public boolean exist(Long sistemaProcessCronId) {
        return getDao().exist(sistemaProcessCronId);
    }
    
    public Long searchCount(SistemaProcessCronDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    
    public List<SistemaProcessCron> search(SistemaProcessCronDTOP pesq) {
         return getDao().search(pesq);
    }

    /**
     * Unlike the int-returning removes, this one passes the DAO's long result through unchanged.
     */
    public long removeAfterDay(Long day) {
        return getDao().removeAfterDay(day);
    }
    
    private SistemaProcessCronDAO getDao() {     
        return new SistemaProcessCronDAO(em);
    }

}
