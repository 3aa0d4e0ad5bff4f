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

    boolean existLock(Long entity, Long module, String type, Long reference, String typeKey);

    Long count(Long entity, Long module, String type, Long reference);

    int updateLock(Long entity, Long module, String type, Long reference, String typeKey);

    /**
     * The Exception is serialized with the call, so everything it holds, including its cause
     * chain, must be serializable.
     */
    int updateLock(Long entity, Long module, String type, Long reference, String typeKey, Long referencePrefix, Exception e);
    
    int updateLock(Long entity, String type);
    
    boolean exist(Long id);

    List<Long> getAllId(Long entity, Long module, String type);

    Long searchCount(SistemaProcessRecordLockDTOP dto);

    List<SistemaProcessRecordLock> search(SistemaProcessRecordLockDTOP dto);

    List<Object[]> getReferenceByStatus(Long entity, Long module, String type, String status, int minute);

    int updateLock(Long entity, String type, Long reference, Exception e);
    
    Long getMinReferenceCrl(Long entity, Long module, String type);

    boolean existNullReferenceCrl(Long entity, Long module, String type);

    /**
     * updateLock(List<Long>, String), updateLock(Long, String) and updateLock(String, String) all
     * take two arguments. A null first argument is ambiguous and must be cast.
     */
    int updateLock(List<Long> referenceKeyRealList, String status);

    
    //remove pelo prefixo, mantendo os ids informados em idOut
    
    int deleteByReferencePrefixExcept(Long entity, Long module, String type, long referencePrefix, List idOut);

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
    Long getMinReferenceCrl(List referenceTypeList);

    boolean exist(Long entity, Long module, String type, Long reference);

    boolean existLock(String type, String typeKey);

    Long count(String type);

    /**
     * exist(String type) and exist(Long id) both take one reference argument, so exist(null) does
     * not compile without a cast.
     */
    boolean exist(String type);

    int updateLock(String type, String typeKey);

    /**
     * The Exception is serialized together with the other arguments. referenceReal is a wrapper
     * and may be passed as null.
     */
    int updateLock(String type, String typeKey, Long referenceReal, Exception e);

    int updateBatch(List<Long> idList);
    
    //verifica se existe um reference_ctr nulo naquela entidade
    
    boolean existNullReferenceCrl( String type);
    
    boolean existReferenceCrl(String type);
    
    Long getMinReferenceCrl(String type);
    
    /**
     * Only the countReferenceByPrefix overloads take a Long prefix. existReferenceByPrefix,
     * getIdByReferencePrefix and deleteByReferencePrefixExcept take primitive long, so a null Long
     * passed to them unboxes and throws NullPointerException before the call is made.
     */
    Long countReferenceByPrefix(String type, Long referencePrefix);

    //verifica se existe algum registro do crlPrefixe
    
    boolean existReferenceByPrefix(String type, long referencePrefix);

    //retorna o id dos registros do crlPrefixe
    
    List<Long> getIdByReferencePrefix(String type, long referencePrefix);

    //remove pelo prefixo, mantendo os ids informados em idOut
    
    int deleteByReferencePrefixExcept(String type, long referencePrefix, List idOut);

    /**
     * The parameter here is named minuto, while cancelLock uses minute. Rows come back as untyped
     * Object[].
     */
    List<Object[]> getReferenceByStatus(String type, String status, int minuto);

    Long getMinReferenceCrl(String type, List referenceTypeList);
    
    //atualiza time_process_crl do referenceKeyRealList informados
    
    int updateTimeProcessCtr( List<Long> referenceKeyRealList);

    int deleteDuplication(String type);

    int cancelLock(String type, Long evento, int minute);

    List<Object[]> getReferenceByStatus( String type, Long evento, String status, int minuto);

	int cancelLock();
}
