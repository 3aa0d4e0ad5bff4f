package net.torrerex.sistema.process.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.process.dto.SistemaProcessLockDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessLock;

/**
 * Remote business interface: arguments and results are serialized, so lock entities a client
 * receives are copies, not managed instances.
 */
@Remote
public interface SistemaProcessLockFacadeRemote {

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

    int removeByNameProcess(Long entity, Long module, Long reference, String namedProcess);

    /**
     * This overload omits module and reference. The four-argument form is the one that narrows by
     * them.
     */
    int removeByNameProcess( Long entity, String namedProcess);

    int deleteDuplication(Long entity, Long module, Long reference, String namedProcess);

    int deleteDuplication(Long entity, String namedProcess);

    boolean existLock(Long entity, Long module, Long reference, String namedProcess, String status);

    boolean existLock(Long entity, String namedProcess, String status);

    Long countLock(Long entity, Long module, Long reference, String namedProcess);

    Long countLock(Long entity, String namedProcess);

    int updateLock(Long entity, Long module, Long reference, String namedProcess, String status);

    int updateLock(Long entity, String namedProcess, String status);

    int cancelLock(Long entity, Long module, Long reference, String namedProcess, int minuteLocked);
    
    int cancelLock(Long entity, String namedProcess, int minuteLocked);

    /**
     * updateLock(Long sistemaProcessLockId, String status) and updateLock(String referenceKey, String status)
     * both take two arguments. A null first argument is ambiguous and must be cast.
     */
    int updateLock(Long sistemaProcessLockId, String status);

    boolean exist(Long sistemaProcessLockId);

    Long searchCount(SistemaProcessLockDTOP pesq);

    List<SistemaProcessLock> search(SistemaProcessLockDTOP pesq);

    /**
     * exist(Long sistemaProcessLockId) and exist(String referenceKey) both accept null, so exist(null) fails to compile
     * without a cast.
     */
    boolean exist(String referenceKey);

    boolean existLock(String referenceKey, String status);

    Long count(String referenceKey);
    
    //deleta duplicação

    int deleteDuplication(String referenceKey);
    
    int updateLock(String referenceKey, String status);
    
    //cancela lock

    int cancelLock(String referenceKey, int minuteLocked);

    
    /**
     * Unlike the other cancelLock overloads, this one takes no entity, reference key or minute window.
     */
    int cancelLock();
}
