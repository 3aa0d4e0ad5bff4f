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

    int remove(Long id);

    int remove(List ids);

    int removeByEntity(Long entity);

    int removeByModule(Long entity, Long module);

    int removeByReference(Long entity, Long module);

    int removeByReference(Long entity, Long module, Long reference);

    int removeByNameProcess(Long entity, Long module, Long reference, String nameProcess);

    /**
     * This overload omits module and reference. The four-argument form is the one that narrows by
     * them.
     */
    int removeByNameProcess( Long entity, String nameProcess);

    int deleteDuplication(Long entity, Long module, Long reference, String nameProcess);

    int deleteDuplication(Long entity, String nameProcess);

    boolean existLock(Long entity, Long module, Long reference, String nameProcess, String typeKey);

    boolean existLock(Long entity, String nameProcess, String typeKey);

    Long countLock(Long entity, Long module, Long reference, String nameProcess);

    Long countLock(Long entity, String nameProcess);

    int updateLock(Long entity, Long module, Long reference, String nameProcess, String typeKey);

    int updateLock(Long entity, String nameProcess, String typeKey);

    int cancelLock(Long entity, Long module, Long reference, String nameProcess, int minute);
    
    int cancelLock(Long entity, String nameProcess, int minute);

    /**
     * updateLock(Long entity, String typeKey) and updateLock(String typeKey, String typeKeyLock)
     * both take two arguments. A null first argument is ambiguous and must be cast.
     */
    int updateLock(Long entity, String typeKey);

    boolean exist(Long id);

    Long searchCount(SistemaProcessLockDTOP dto);

    List<SistemaProcessLock> search(SistemaProcessLockDTOP dto);

    /**
     * exist(Long id) and exist(String typeKey) both accept null, so exist(null) fails to compile
     * without a cast.
     */
    boolean exist(String typeKey);

    boolean existLock(String typeKey, String typeKeyLock);

    Long count(String typeKey);
    
    //deleta duplicação

    int deleteDuplication(String typeKey);
    
    int updateLock(String typeKey, String typeKeyLock);
    
    //cancela lock

    int cancelLock(String typeKey, int minute);

    
    /**
     * Unlike the other cancelLock overloads, this one takes no entity, type key or minute window.
     */
    int cancelLock();
}
