/*
 * Local business view of the record-lock facade, implemented by SistemaProcessRecordLockFacade,
 * which delegates most methods to SistemaProcessRecordLockDAO. Locks are addressed by an entity,
 * module, type and reference tuple, by a single referenceKey, or by a typeKey combined with a
 * reference prefix. Each scheme has matching exist, count, updateLock, reference-prefix and
 * getReferenceByStatus methods. Overloads that carry a referenceCtr and an Exception pass a
 * failure along with the new status. getAllId(Long, String) and cancelLock() exist on the
 * implementing bean; only cancelLock() is declared here.
 */
package net.torrerex.sistema.process.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.process.dto.SistemaProcessRecordLockDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessRecordLock;

@Local
public interface SistemaProcessRecordLockFacadeLocal {

    void create(SistemaProcessRecordLock sistemaProcessRecordLock);

    void edit(SistemaProcessRecordLock sistemaProcessRecordLock);

    void remove(SistemaProcessRecordLock sistemaProcessRecordLock);

    SistemaProcessRecordLock find(Object id);

    List<SistemaProcessRecordLock> findAll();

    /**
     * remove is overloaded on the entity, Long and List, all reference types, so remove(null) does
     * not compile until it is cast.
     */
    int remove(Long id);

    /**
     * Raw List: element types are not checked when compiling.
     */
    int remove(List ids);

    int removeByEntity(Long entity);

    int removeByModule(Long entity, Long module);

    /**
     * The three-argument overload leaves out module; removeByReference(Long, Long) further down
     * also leaves out type.
     */
    int removeByReference(Long entity, String type, Long reference);

    int removeByReference(Long entity, Long module, String type, Long reference);

    /**
     * status is compared together with the full tuple; existLock(String, String) is the
     * referenceKey form.
     */
    boolean existLock(Long entity, Long module, String type, Long reference, String status);

    Long count(Long entity, Long module, String type, Long reference);

    int updateLock(Long entity, Long module, String type, Long reference, String status);

    /**
     * Extends the five-argument updateLock with a referenceCtr and the Exception to record; the
     * facade passes both to the DAO unchanged.
     */
    int updateLock(Long entity, Long module, String type, Long reference, String status, Long referenceCtr, Exception e);

    /**
     * updateLock(Long, String) and updateLock(String, String) both accept a bare null first
     * argument, so such calls need a cast.
     */
    int updateLock(Long id, String status);

    boolean exist(Long id);

    List<Long> getAllId(Long entity, Long module, String type);

    Long searchCount(SistemaProcessRecordLockDTOP pesq);

    List<SistemaProcessRecordLock> search(SistemaProcessRecordLockDTOP pesq);

    /**
     * maxRow is a primitive int; each Object[] row holds the columns chosen by the DAO query.
     */
    List<Object[]> getReferenceByStatus(Long entity, Long module, String type, String status, int maxRow);

    int updateLock(Long id, String status, Long referenceCtr, Exception e);

    Long getMinReferenceCrl(Long entity, Long module, String type);

    boolean existNullReferenceCrl(Long entity, Long module, String type);

    int updateLock(List<Long> ids, String status);

    /**
     * referencePrefix is a primitive long, so passing a null Long throws NullPointerException
     * while unboxing at the call.
     */
    int deleteByReferencePrefixExcept(Long entity, Long module, String type, long referencePrefix, List idsReference);

    List<Long> getIdByReferencePrefix(Long entity, Long module, String type, long referencePrefix);

    boolean existReferenceByPrefix(Long entity, Long module, String type, long referencePrefix);

    /**
     * Takes referencePrefix as a Long, unlike the neighbouring prefix methods, so null is passed
     * through instead of failing at the call.
     */
    Long countReferenceByPrefix(Long entity, Long module, String type, Long referencePrefix);

    /**
     * Raw List of referenceCtr values; the typeKey overload further down adds a typeKey to the
     * same lookup.
     */
    Long getMinReferenceCrl(List referenceCtrList);

    boolean exist(Long entity, Long module, String type, Long reference);

    /**
     * referenceKey overloads start here; they address a lock by a single String in place of the
     * entity, module, type and reference tuple.
     */
    boolean existLock(String referenceKey, String status);

    Long count(String referenceKey);

    boolean exist(String referenceKey);

    int updateLock(String referenceKey, String status);

    int updateLock(String referenceKey, String status, Long referenceCtr, Exception e);

    /**
     * updateBatch and updateTimeProcessCtr both take a List of ids; only the method name says
     * which update runs.
     */
    int updateBatch(List<Long> ids);

    /**
     * typeKey overloads start here; they are the single-String counterparts of the entity, module
     * and type methods above.
     */
    boolean existNullReferenceCrl(String typeKey);

    boolean existReferenceCrl(String typeKey);

    Long getMinReferenceCrl(String typeKey);

    Long countReferenceByPrefix(String typeKey, Long referencePrefix);

    /**
     * Primitive long prefix, while countReferenceByPrefix(String, Long) just above accepts null.
     */
    boolean existReferenceByPrefix(String typeKey, long referencePrefix);

    List<Long> getIdByReferencePrefix(String typeKey, long referencePrefix);

    int deleteByReferencePrefixExcept(String typeKey, long referencePrefix, List idsReference);

    List<Object[]> getReferenceByStatus(String typeKey, String status, int maxRow);

    Long getMinReferenceCrl(String typeKey, List referenceCtrList);

    int updateTimeProcessCtr(List<Long> ids);

    int deleteDuplication(String typeKey);

    /**
     * minuteLocked is a primitive int and referencePrefix a Long, so only the prefix can be null.
     */
    int cancelLock(String typeKey, Long referencePrefix, int minuteLocked);

    List<Object[]> getReferenceByStatus(String typeKey, Long referencePrefix, String status, int maxRow);
    
    /**
     * Takes no arguments, so it is not narrowed by entity, type, typeKey or prefix.
     */
    int cancelLock();
    
    int removeByReference(Long entity, Long reference);

    /**
     * Shares the (Long, String, Long) signature shape with removeByReference(Long, String, Long),
     * so only the method name decides which removal runs.
     */
    int removeByTypePrefix(Long entity, String type, Long reference);

    int removeByTypePrefix(Long entity, String type);

    int updateByTypePrefix(Long entity, String type, String status);

    /**
     * Four-argument form adds a reference to updateByTypePrefix(entity, type, status); the status
     * is always the last argument.
     */
    int updateByTypePrefix(Long entity, String type, Long reference, String status);
}
