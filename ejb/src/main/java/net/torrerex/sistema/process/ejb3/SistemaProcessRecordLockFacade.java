/*
 * Stateless session bean that serves record-lock entities through a local and a remote view.
 * create, edit, the entity remove, find and findAll work on the container-injected EntityManager
 * directly. Every other method builds a new SistemaProcessRecordLockDAO around that same
 * EntityManager and returns its result unchanged. The DAO shares the bean's persistence context,
 * and no transaction attribute is declared, so DAO updates and entity operations run in the
 * container's default required transaction and join a caller's transaction when there is one. The
 * bean keeps nothing between calls except the injected EntityManager, so no call order is
 * required.
 */
package net.torrerex.sistema.process.ejb3;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.process.dao.SistemaProcessRecordLockDAO;
import net.torrerex.sistema.process.dto.SistemaProcessRecordLockDTOP;
import net.torrerex.sistema.process.ejb3.beans.local.SistemaProcessRecordLockFacadeLocal;
import net.torrerex.sistema.process.ejb3.beans.remote.SistemaProcessRecordLockFacadeRemote;
import net.torrerex.sistema.process.entity.SistemaProcessRecordLock;

/**
 * Instances are pooled and any instance may serve any call, which works only because the sole
 * field is container-managed.
 */
@Stateless
public class SistemaProcessRecordLockFacade implements SistemaProcessRecordLockFacadeLocal, SistemaProcessRecordLockFacadeRemote {

    /**
     * Injected by the container and handed to every DAO by getDao, so DAO queries see entities
     * persisted or merged earlier in the same transaction.
     */
    @PersistenceContext
    private EntityManager em;

    @Override
    public void create(SistemaProcessRecordLock sistemaProcessRecordLock) {
        // persist only makes the object managed; the insert reaches the database at flush or
        // commit, so constraint errors may surface then rather than here.
        em.persist(sistemaProcessRecordLock);
    }

    @Override
    public void edit(SistemaProcessRecordLock sistemaProcessRecordLock) {
        // merge copies the state onto a managed instance and returns that copy; the return value
        // is dropped, so the caller's object stays detached and later changes to it are not
        // tracked.
        em.merge(sistemaProcessRecordLock);
    }

    @Override
    public void remove(SistemaProcessRecordLock sistemaProcessRecordLock) {
        // EntityManager.remove rejects detached instances, so the entity is merged first and the
        // managed copy returned by merge is what gets removed.
        em.remove(em.merge(sistemaProcessRecordLock));
    }

    @Override
    public SistemaProcessRecordLock find(Object id) {
        // Returns null when no row has this key; id must be of the entity's primary key type or
        // the EntityManager rejects it.
        return em.find(SistemaProcessRecordLock.class, id);
    }

    @Override
    public List<SistemaProcessRecordLock> findAll() {
        // The JPQL query has no filter or paging, so every record-lock row is loaded into memory
        // in one list.
        return em.createQuery("select object(o) from SistemaProcessRecordLock as o").getResultList();
    }

    /**
     * This and the other delegating methods pass the DAO's result straight back without checking
     * or translating it.
     */
    @Override
    public int remove(Long id) {
        return getDao().remove(id);
    }

    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    }

    @Override
    public int removeByEntity(Long entity) {
        return getDao().removeByEntity(entity);
    }

    @Override
    public int removeByModule(Long entity, Long module) {
        return getDao().removeByModule(entity, module);
    }

    @Override
    public int removeByReference(Long entity, Long module, String type, Long reference) {
        return getDao().removeByReference(entity, module, type, reference);
    }

    @Override
    public int removeByReference(Long entity, String type, Long reference) {
        return getDao().removeByReference(entity, type, reference);
    }

    @Override
    public boolean existLock(Long entity, Long module, String type, Long reference, String status) {
        return getDao().existLock(entity, module, type, reference, status);
    }

    @Override
    public Long count(Long entity, Long module, String type, Long reference) {
        return getDao().count(entity, module, type, reference);
    }

    @Override
    public int updateLock(Long entity, Long module, String type, Long reference, String status) {
        return getDao().updateLock(entity, module, type, reference, status);
    }

    @Override
    public int updateLock(Long entity, Long module, String type, Long reference, String status, Long referenceCtr, Exception e) {
        return getDao().updateLock(entity, module, type, reference, status, referenceCtr, e);
    }

    @Override
    public int updateLock(Long id, String status) {
        return getDao().updateLock(id, status);
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    public List<Long> getAllId(Long entity, String type) {
        return getDao().getAllId(entity, type);
    }

    @Override
    public List<Long> getAllId(Long entity, Long module, String type) {
        return getDao().getAllId(entity, module, type);
    }

    @Override
    public Long searchCount(SistemaProcessRecordLockDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<SistemaProcessRecordLock> search(SistemaProcessRecordLockDTOP pesq) {
        return getDao().search(pesq);
    }

    /**
     * maxRow is passed through untouched; each returned Object[] holds whatever columns the DAO
     * query selects.
     */
    @Override
    public List<Object[]> getReferenceByStatus(Long entity, Long module, String type, String status, int maxRow) {
        return getDao().getReferenceByStatus(entity, module, type, status, maxRow);
    }

    @Override
    public int updateLock(Long id, String status, Long referenceCtr, Exception e) {
        return getDao().updateLock(id, status, referenceCtr, e);
    }

    @Override
    public Long getMinReferenceCrl(Long entity, Long module, String type) {
        return getDao().getMinReferenceCrl(entity, module, type);
    }

    @Override
    public boolean existNullReferenceCrl(Long entity, Long module, String type) {
        return getDao().existNullReferenceCrl(entity, module, type);
    }

    @Override
    public int updateLock(List<Long> ids, String status) {
        return getDao().updateLock(ids, status);
    }

    /**
     * referencePrefix is a primitive long, so a null Long argument fails with NullPointerException
     * while unboxing, before the DAO is reached.
     */
    @Override
    public int deleteByReferencePrefixExcept(Long entity, Long module, String type, long referencePrefix, List idsReference) {
        return getDao().deleteByReferencePrefixExcept(entity, module, type, referencePrefix, idsReference);
    }

    @Override
    public List<Long> getIdByReferencePrefix(Long entity, Long module, String type, long referencePrefix) {
        return getDao().getIdByReferencePrefix(entity, module, type, referencePrefix);
    }

    @Override
    public boolean existReferenceByPrefix(Long entity, Long module, String type, long referencePrefix) {
        return getDao().existReferenceByPrefix(entity, module, type, referencePrefix);
    }

    /**
     * Unlike the sibling prefix methods, this overload takes referencePrefix as a Long, so null is
     * handed on to the DAO instead of failing at the call.
     */
    @Override
    public Long countReferenceByPrefix(Long entity, Long module, String type, Long referencePrefix) {
        return getDao().countReferenceByPrefix(entity, module, type, referencePrefix);
    }

    @Override
    public boolean exist(Long entity, Long module, String type, Long reference) {
        return getDao().exist(entity, module, type, reference);
    }

    @Override
    public Long getMinReferenceCrl(List referenceCtrList) {
        return getDao().getMinReferenceCrl(referenceCtrList);
    }

    @Override
    public boolean existLock(String referenceKey, String status) {
        return getDao().existLock(referenceKey, status);
    }

    @Override
    public Long count(String referenceKey) {
        return getDao().count(referenceKey);
    }

    @Override
    public boolean exist(String referenceKey) {
        return getDao().exist(referenceKey);
    }

    @Override
    public int updateLock(String referenceKey, String status) {
        return getDao().updateLock(referenceKey, status);
    }

    @Override
    public int updateLock(String referenceKey, String status, Long referenceCtr, Exception e) {
        return getDao().updateLock(referenceKey, status, referenceCtr, e);
    }

    @Override
    public int updateBatch(List<Long> ids) {
        return getDao().updateBatch(ids);
    }

    @Override
    public boolean existNullReferenceCrl(String typeKey) {
        return getDao().existNullReferenceCrl(typeKey);
    }

    @Override
    public boolean existReferenceCrl(String typeKey) {
        return getDao().existReferenceCrl(typeKey);
    }

    @Override
    public Long getMinReferenceCrl(String typeKey) {
        return getDao().getMinReferenceCrl(typeKey);
    }

    @Override
    public Long countReferenceByPrefix(String typeKey, Long referencePrefix) {
        return getDao().countReferenceByPrefix(typeKey, referencePrefix);
    }

    /**
     * Primitive long again: the typeKey overloads of existReferenceByPrefix,
     * getIdByReferencePrefix and deleteByReferencePrefixExcept all unbox their prefix argument.
     */
    @Override
    public boolean existReferenceByPrefix(String typeKey, long referencePrefix) {
        return getDao().existReferenceByPrefix(typeKey, referencePrefix);
    }

    @Override
    public List<Long> getIdByReferencePrefix(String typeKey, long referencePrefix) {
        return getDao().getIdByReferencePrefix(typeKey, referencePrefix);
    }

    @Override
    public int deleteByReferencePrefixExcept(String typeKey, long referencePrefix, List idsReference) {
        return getDao().deleteByReferencePrefixExcept(typeKey, referencePrefix, idsReference);
    }

    @Override
    public List<Object[]> getReferenceByStatus(String typeKey, String status, int maxRow) {
        return getDao().getReferenceByStatus(typeKey, status, maxRow);
    }

    @Override
    public Long getMinReferenceCrl(String typeKey, List referenceCtrList) {
        return getDao().getMinReferenceCrl(typeKey, referenceCtrList);
    }

    @Override
    public int updateTimeProcessCtr(List<Long> ids) {
        return getDao().updateTimeProcessCtr(ids);
    }

    public int deleteDuplication(String typeKey) {
        return getDao().deleteDuplication(typeKey);
    }

    @Override
    public int cancelLock(String typeKey, Long referencePrefix, int minuteLocked) {
        return getDao().cancelLock(typeKey, referencePrefix, minuteLocked);
    }

    @Override
    public List<Object[]> getReferenceByStatus(String typeKey, Long referencePrefix, String status, int maxRow) {
        return getDao().getReferenceByStatus(typeKey, referencePrefix, status, maxRow);
    }

    public int cancelLock() {
        return getDao().cancelLock();
    }

    @Override
    public int removeByReference(Long entity, Long reference) {
        return getDao().removeByReference(entity, reference);
    }

    @Override
    public int removeByTypePrefix(Long entity, String type, Long reference) {
        return getDao().removeByTypePrefix(entity, type, reference);
    }

    @Override
    public int removeByTypePrefix(Long entity, String type) {
        return getDao().removeByTypePrefix(entity, type);
    }

    @Override
    public int updateByTypePrefix(Long entity, String type, String status) {
        return getDao().updateByTypePrefix(entity, type, status);
    }

    @Override
    public int updateByTypePrefix(Long entity, String type, Long reference, String status) {
        return getDao().updateByTypePrefix(entity, type, reference, status);
    }

    /**
     * A fresh DAO per call holds no state of its own, so nothing is shared between calls except
     * the EntityManager passed in here.
     */
    private SistemaProcessRecordLockDAO getDao() {
        return new SistemaProcessRecordLockDAO(em);
    }
}
