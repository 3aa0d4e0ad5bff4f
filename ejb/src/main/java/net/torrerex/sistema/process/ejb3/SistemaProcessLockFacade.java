/*
 * Manages SistemaProcessLock rows for local and remote clients as a stateless session bean, mostly
 * by forwarding to a SistemaProcessLockDAO created per call over the injected EntityManager. Only
 * create, edit, remove, find and findAll touch the EntityManager directly. Lock operations
 * (existence, count, status update, cancel, unlock and duplicate deletion) are addressed in three
 * ways: by entity, module, reference and process name; by entity and process name only; or by a
 * single referenceKey string. Because each call is a separate container transaction unless the
 * caller holds one, a check followed by an update runs as two steps.
 */
package net.torrerex.sistema.process.ejb3;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.process.dao.SistemaProcessLockDAO;
import net.torrerex.sistema.process.dto.SistemaProcessLockDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessLockFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcessLock;

@Stateless()
public class SistemaProcessLockFacade  implements SistemaProcessLockFacadeLocal, SistemaProcessLockFacadeRemote  {

    @PersistenceContext    
    private EntityManager em;

    public void create(SistemaProcessLock sistemaProcessLock) {   
        em.persist(sistemaProcessLock);
    }

    public void edit(SistemaProcessLock sistemaProcessLock) {
        em.merge(sistemaProcessLock);
    }

    public void remove(SistemaProcessLock sistemaProcessLock) {
        // Merging first is required because em.remove accepts only managed instances and would
        // throw on a detached one.
        em.remove(em.merge(sistemaProcessLock));
    }

    public SistemaProcessLock find(Object id) {
        return em.find(SistemaProcessLock.class,id);
    }

    public List<SistemaProcessLock> findAll() {
        return em.createQuery("select object(o) from SistemaProcessLock as o").getResultList();
    }
    
    public int remove(Long sistemaProcessLockId) {
        return getDao().remove(sistemaProcessLockId);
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
    
    public int removeByReference(Long entity, Long module, Long reference) {
        return getDao().removeByReference(entity, module, reference);
    }   
    
    public int removeByReference(Long entity,Long reference) {
        return getDao().removeByReference(entity, reference);
    }
    
    /**
     * Each named-process operation comes in a full form keyed by entity, module, reference and
     * process name, and in a short form keyed by entity and process name. A third family further
     * down is keyed by a referenceKey string instead.
     */
    public int removeByNameProcess(Long entity, Long module, Long reference,String namedProcess) {
        return getDao().removeByNameProcess(entity,module,reference,namedProcess);
    }

    public int removeByNameProcess(Long entity,String namedProcess) {
        return getDao().removeByNameProcess(entity,namedProcess);
    }
    
    public int deleteDuplication(Long entity, Long module, Long reference, String namedProcess) {
        return getDao().deleteDuplication(entity, module, reference, namedProcess);
    }

    public int deleteDuplication(Long entity,String namedProcess) {
        return getDao().deleteDuplication(entity,namedProcess);
    }
            
    public boolean existLock(Long entity, Long module, Long reference, String namedProcess, String status) {
        return getDao().existLock(entity,module,reference,namedProcess,status);
    }    
    
    public boolean existLock(Long entity,String namedProcess, String status) {
        return getDao().existLock(entity,namedProcess,status);
    }
    
    public Long countLock(Long entity, Long module, Long reference, String namedProcess) {
        return getDao().countLock(entity,module,reference,namedProcess);
    } 
    
    public Long countLock(Long entity,String namedProcess) {
        return getDao().countLock(entity,namedProcess);
    }    
    
    public int updateLock(Long entity, Long module, Long reference, String namedProcess, String status) {
        return getDao().updateLock(entity, module, reference, namedProcess, status);
    }

    public int updateLock(Long entity,String namedProcess, String status) {
        return getDao().updateLock(entity,namedProcess,status);
    }    
        
    public int cancelLock(Long entity, Long module, Long reference, String namedProcess, int minuteLocked) {
        return getDao().cancelLock(entity, module, reference, namedProcess, minuteLocked);
    }

    public int cancelLock(Long entity, String namedProcess, int minuteLocked) {
        return getDao().cancelLock(entity, namedProcess, minuteLocked);
    }    
    
    /**
     * Overload choice depends on argument order. (Long, String) is a lock id followed by a status,
     * whereas updateLock(String, Long) below takes the status first and then an entity. Swapping
     * the arguments compiles and quietly calls the other method.
     */
    public int updateLock(Long sistemaProcessLockId, String status) {
        return getDao().updateLock(sistemaProcessLockId, status);
    }        
    
    public boolean exist(Long sistemaProcessLockId) {
        return getDao().exist(sistemaProcessLockId);
    }
    
    public Long searchCount(SistemaProcessLockDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    
    public List<SistemaProcessLock> search(SistemaProcessLockDTOP pesq) {
         return getDao().search(pesq);
    }
    
    public boolean exist(String referenceKey) {
        return getDao().exist(referenceKey);
    } 

    /**
     * Takes a reference key and a status. exist(String) takes the key alone, and the five-argument
     * existLock matches the four separate keys plus a status.
     */
    public boolean existLock(String referenceKey, String status) {
        return getDao().existLock(referenceKey,status);
    } 
    
    public Long count(String referenceKey) {
        return getDao().count(referenceKey);
    } 
    
    public int deleteDuplication(String referenceKey) {
        return getDao().deleteDuplication(referenceKey);
    }
    
    public int updateLock(String referenceKey, String status) {
        return getDao().updateLock(referenceKey,status);
    }    
    
    public int cancelLock(String referenceKey, int minuteLocked) {
        return getDao().cancelLock(referenceKey, minuteLocked);
    }

    /**
     * No entity, reference or age limit is passed, so which locks are affected is decided entirely
     * by the DAO.
     */
    public int cancelLock() {
        return getDao().cancelLock();
    }    
    
    
    public int updateLock(Long entity, Long module, Long reference, String status) {
        return getDao().updateLock(entity, module, reference, status);
    }

    public int updateLock(String status, Long entity) {
        return getDao().updateLock(status, entity);
    }
    
    /**
     * Uses the same four keys as the full removeByNameProcess, countLock and existLock, and passes
     * the DAO's int result back unchanged.
     */
    public int unlock(Long entity, Long module, Long reference, String namedProcess) {
        return getDao().unlock(entity, module, reference,namedProcess);
    }    
    
    /**
     * A new DAO per call keeps this pooled stateless bean free of per-caller state. The DAO works
     * through the bean's EntityManager, so its queries run in the current transaction.
     */
    private SistemaProcessLockDAO getDao() {     
        return new SistemaProcessLockDAO(em);
    }

  
}
