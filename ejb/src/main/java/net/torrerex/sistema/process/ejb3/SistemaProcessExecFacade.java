/*
 * Gives persistence operations on SistemaProcessExec rows as a stateless session bean. It
 * implements only the local interface, so remote clients cannot call it. Create, edit, remove,
 * find and findAll use the injected EntityManager directly. Every other method delegates to a
 * SistemaProcessExecDAO constructed on demand around the same EntityManager, so no state survives
 * between calls. Besides id-based lookups, the bean reads and updates a counter keyed by a
 * reference string.
 */
package net.torrerex.sistema.process.ejb3;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.process.dao.SistemaProcessExecDAO;
import net.torrerex.sistema.process.dto.SistemaProcessExecDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessExecFacadeLocal;
import net.torrerex.sistema.process.entity.SistemaProcessExec;

@Stateless()
public class SistemaProcessExecFacade  implements SistemaProcessExecFacadeLocal  {
    @PersistenceContext    
    private EntityManager em;

    public void create(SistemaProcessExec sistemaProcessExec) {   
        em.persist(sistemaProcessExec);
    }

    public void edit(SistemaProcessExec sistemaProcessExec) {
        em.merge(sistemaProcessExec);
    }

    public void remove(SistemaProcessExec sistemaProcessExec) {      
        // Merging first turns a detached instance into a managed one, which em.remove requires.
        em.remove(em.merge(sistemaProcessExec));
    }

    public SistemaProcessExec find(Object id) {
        return em.find(SistemaProcessExec.class,id);
    }

    public List<SistemaProcessExec> findAll() {
        // Loads every row without paging. The raw result list is returned as the typed list
        // without a check.
        return em.createQuery("select object(o) from SistemaProcessExec as o").getResultList();
    }

     public int remove(Long sistemaProcessExecId) {
        return getDao().remove(sistemaProcessExecId);
    }

    public int remove(List listId) {
        return getDao().remove(listId);
    }

    public int removeByEntity(Long entity) {
        return getDao().removeByEntity(entity);
    }
    
    public int removeByModule(Long entity, Long module) {
        return getDao().removeByModule(entity, module);
    }

    public int removeByNameProcess(Long entity, String namedProcess) {
        return getDao().removeByNameProcess(entity, namedProcess);
    }    
    
    public boolean exist(Long sistemaProcessExecId) {
        return getDao().exist(sistemaProcessExecId);
    }

    public Long searchCount(SistemaProcessExecDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    
    public List<SistemaProcessExec> search(SistemaProcessExecDTOP pesq) {
         return getDao().search(pesq);
    }

    public boolean exist(String referenceKey) {
        return getDao().exist(referenceKey);
    }    
    
    public Long getReferenceCtr(String referenceKey) {
        return getDao().getReferenceCtr(referenceKey);
    }
    
    /**
     * getReferenceCtr followed by updateReferenceCtr is two separate business calls. They share
     * one transaction only when the caller already holds one, because otherwise the container
     * starts a new transaction for each call.
     */
    public int updateReferenceCtr(String referenceKey,Long referenceCtr) {
        return getDao().updateReferenceCtr(referenceKey, referenceCtr);
    }    
    
    private SistemaProcessExecDAO getDao() {     
        return new SistemaProcessExecDAO(em);
    }

   
}
