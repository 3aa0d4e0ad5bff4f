/*
 * Local business view of the process-lock facade. Beyond entity CRUD, it keeps each lock
 * addressable three ways: by entity, module, reference and namedProcess; by entity and
 * namedProcess alone; or by a single referenceKey. For each addressing scheme the interface pairs
 * existence and count checks with updateLock, cancelLock by minuteLocked, deleteDuplication and
 * removal, and unlock is offered for the full tuple.
 */
package net.torrerex.sistema.process.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.process.dto.SistemaProcessLockDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessLock;

@Local
public interface SistemaProcessLockFacadeLocal {

    void create(SistemaProcessLock sistemaProcessLock);

    void edit(SistemaProcessLock sistemaProcessLock);

    void remove(SistemaProcessLock sistemaProcessLock);

    SistemaProcessLock find(Object id);

    List<SistemaProcessLock> findAll();

    int remove(Long sistemaProcessLockId);

    int remove(List listId);

    int removeByEntity(Long entity);

    int removeByModule(Long entity, Long module);

    int removeByReference(Long entity, Long reference);

    int removeByReference(Long entity, Long module, Long reference);

    /**
     * Arity selects the scope: four arguments name the full tuple, while
     * removeByNameProcess(entity, namedProcess) below leaves out module and reference.
     */
    int removeByNameProcess(Long entity, Long module, Long reference, String namedProcess);

    int removeByNameProcess(Long entity, String namedProcess);

    int deleteDuplication(Long entity, Long module, Long reference, String namedProcess);

    int deleteDuplication(Long entity, String namedProcess);

    /**
     * The five-argument form adds status to the tuple; the three-argument existLock keeps only
     * entity and namedProcess.
     */
    boolean existLock(Long entity, Long module, Long reference, String namedProcess, String status);

    boolean existLock(Long entity, String namedProcess, String status);

    Long countLock(Long entity, Long module, Long reference, String namedProcess);

    Long countLock(Long entity, String namedProcess);

    int updateLock(Long entity, Long module, Long reference, String namedProcess, String status);

    int updateLock(Long entity, String namedProcess, String status);

    /**
     * minuteLocked is a primitive int, so a value is always supplied; the String-keyed and
     * no-argument cancelLock overloads are separate methods.
     */
    int cancelLock(Long entity, Long module, Long reference, String namedProcess, int minuteLocked);

    int cancelLock(Long entity, String namedProcess, int minuteLocked);

    /**
     * updateLock(Long, String) and updateLock(String, String) both accept a bare null as the first
     * argument, so such a call does not compile without a cast.
     */
    int updateLock(Long sistemaProcessLockId, String status);

    boolean exist(Long sistemaProcessLockId);

    Long searchCount(SistemaProcessLockDTOP pesq);

    List<SistemaProcessLock> search(SistemaProcessLockDTOP pesq);

    /**
     * Overloads exist(Long); calling exist(null) does not compile without a cast.
     */
    boolean exist(String referenceKey);

    boolean existLock(String referenceKey, String status);

    Long count(String referenceKey);

    int deleteDuplication(String referenceKey);

    int updateLock(String referenceKey, String status);

    int cancelLock(String referenceKey, int minuteLocked);

    /**
     * Takes no arguments, so it is not narrowed to any entity, namedProcess or referenceKey.
     */
    int cancelLock();
    
    /**
     * Has the same leading types as the five-argument updateLock that takes a namedProcess. Adding or
     * dropping that String argument silently selects the other overload.
     */
    int updateLock(Long entity, Long module, Long reference, String status);

    /**
     * Parameter order is String then Long, the reverse of updateLock(Long sistemaProcessLockId, String status).
     * Swapped arguments call a different method.
     */
    int updateLock(String status, Long entity);

    /**
     * Takes the same four leading arguments as removeByNameProcess and countLock, so only the
     * method name separates unlock from them.
     */
    int unlock(Long entity, Long module, Long reference, String namedProcess);
}
