package net.torrerex.sistema.process.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.process.dto.SistemaProcessRecordLockDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessRecordLock;

/**
 * Remote business interface: all parameters, including the Exception arguments, are serialized
 * with each call, and returned entities are detached copies.
 */
@Remote
public interface SistemaProcessRecordLockFacadeRemote {

    void create(SistemaProcessRecordLock sistemaProcessRecordLock);

    void edit(SistemaProcessRecordLock sistemaProcessRecordLock);

    void remove(SistemaProcessRecordLock sistemaProcessRecordLock);

    SistemaProcessRecordLock find(Object id);

    List<SistemaProcessRecordLock> findAll();

    int remove(Long id);

    int remove(List ids);

    int removeByEntity(Long entity);

    int removeByModule(Long entity, Long module);

    int removeByReference(Long entity, String type, Long reference);

    int removeByReference(Long entity, Long module, String type, Long reference);

    boolean existLock(Long entity, Long module, String type, Long reference, String status);

    Long count(Long entity, Long module, String type, Long reference);

    int updateLock(Long entity, Long module, String type, Long reference, String status);

    /**
     * The Exception is serialized with the call, so everything it holds, including its cause
     * chain, must be serializable.
     */
    int updateLock(Long entity, Long module, String type, Long reference, String status, Long referenceCtr, Exception e);
    
    int updateLock(Long id, String status);
    
    boolean exist(Long id);

    List<Long> getAllId(Long entity, Long module, String type);

    Long searchCount(SistemaProcessRecordLockDTOP pesq);

    List<SistemaProcessRecordLock> search(SistemaProcessRecordLockDTOP pesq);

    List<Object[]> getReferenceByStatus(Long entity, Long module, String type, String status, int maxRow);

    int updateLock(Long id, String status, Long referenceCtr, Exception e);
    
    Long getMinReferenceCrl(Long entity, Long module, String type);

    boolean existNullReferenceCrl(Long entity, Long module, String type);

    /**
     * updateLock(List<Long>, String), updateLock(Long, String) and updateLock(String, String) all
     * take two arguments. A null first argument is ambiguous and must be cast.
     */
    int updateLock(List<Long> ids, String status);

    
    //remove pelo prefixo, mantendo os ids informados em idsReference
    
    int deleteByReferencePrefixExcept(Long entity, Long module, String type, long referencePrefix, List idsReference);

    //retorna o id dos registros do prefixo
    
    List<Long> getIdByReferencePrefix(Long entity, Long module, String type, long referencePrefix);

    //verifica se existe algum registro do prefixo
    
    boolean existReferenceByPrefix(Long entity, Long module, String type, long referencePrefix);

    //conta quantos registros tem no prefixo
    
    Long countReferenceByPrefix(Long entity, Long module, String type, Long referencePrefix);
    
    /**
     * getMinReferenceCrl(List) and getMinReferenceCrl(String) both accept null, so a bare null
     * needs a cast. The raw List leaves element types unchecked.
     */
    Long getMinReferenceCrl(List referenceCtrList);

    boolean exist(Long entity, Long module, String type, Long reference);

    boolean existLock(String referenceKey, String status);

    Long count(String referenceKey);

    /**
     * exist(String referenceKey) and exist(Long id) both take one reference argument, so exist(null) does
     * not compile without a cast.
     */
    boolean exist(String referenceKey);

    int updateLock(String referenceKey, String status);

    /**
     * The Exception is serialized together with the other arguments. referenceCtr is a wrapper
     * and may be passed as null.
     */
    int updateLock(String referenceKey, String status, Long referenceCtr, Exception e);

    int updateBatch(List<Long> ids);
    
    //verifica se existe um reference_ctr nulo naquela entidade
    
    boolean existNullReferenceCrl( String typeKey);
    
    boolean existReferenceCrl(String typeKey);
    
    Long getMinReferenceCrl(String typeKey);
    
    /**
     * Only the countReferenceByPrefix overloads take a Long prefix. existReferenceByPrefix,
     * getIdByReferencePrefix and deleteByReferencePrefixExcept take primitive long, so a null Long
     * passed to them unboxes and throws NullPointerException before the call is made.
     */
    Long countReferenceByPrefix(String typeKey, Long referencePrefix);

    //verifica se existe algum registro do crlPrefixe
    
    boolean existReferenceByPrefix(String typeKey, long referencePrefix);

    //retorna o id dos registros do crlPrefixe
    
    List<Long> getIdByReferencePrefix(String typeKey, long referencePrefix);

    //remove pelo prefixo, mantendo os ids informados em idsReference
    
    int deleteByReferencePrefixExcept(String typeKey, long referencePrefix, List idsReference);

    /**
     * Rows come back as untyped Object[].
     */
    List<Object[]> getReferenceByStatus(String typeKey, String status, int maxRow);

    Long getMinReferenceCrl(String typeKey, List referenceCtrList);
    
    //atualiza time_process_crl do ids informados
    
    int updateTimeProcessCtr( List<Long> ids);

    int deleteDuplication(String typeKey);

    int cancelLock(String typeKey, Long referencePrefix, int minuteLocked);

    List<Object[]> getReferenceByStatus( String typeKey, Long referencePrefix, String status, int maxRow);

	int cancelLock();
}
