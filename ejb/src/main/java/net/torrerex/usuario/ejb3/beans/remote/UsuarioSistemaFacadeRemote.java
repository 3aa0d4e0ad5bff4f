/*
 * Remote business interface for UsuarioSistema records, which mirrors the local view. Most
 * lookups, existence checks and counts take an entity id as their first argument. Search and
 * searchCount take the same UsuarioSistemaDTOP, one for rows and one for the count.
 */
package net.torrerex.usuario.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.usuario.dto.UsuarioSistemaDTOP;
import net.torrerex.usuario.entity.UsuarioSistema;

/**
 * Remote view of the user facade; results are copies. The methods match UsuarioSistemaFacadeLocal.
 */
@Remote
public interface UsuarioSistemaFacadeRemote {
    
    void create(UsuarioSistema usuarioSistema);
    
    void edit(UsuarioSistema usuarioSistema);
    
    int remove(Long id);
    
    UsuarioSistema find(Object id);
    
    List<UsuarioSistema> findAll();
    
    List<UsuarioSistema> search(UsuarioSistemaDTOP pesq);
    
    /**
     * The whole listUsuarios list is serialized with the call, so anything the server sets on
     * these entities does not reach the caller's copies.
     */
    void createMany(Long entity, List<UsuarioSistema> listUsuarios);
    
    /**
     * Raw List: the element type is unchecked and each element is serialized with the call.
     */
    int remove(List ids);
    
    UsuarioSistema findByEmail(Long entity, String email);
    
    boolean exist(Long id);
    
    boolean existIdEmail(Long entity, Long id, String email);
    
    boolean existIdDoc(Long entity, Long id, String numeroDocumento);
    
    /**
     * idDocumento is a primitive long, so a null Long passed by the caller fails on unboxing
     * before the call leaves the client.
     */
    boolean existCreateDoc(Long entity, long idDocumento, String numeroDocumento);
    
    boolean existCreateNome(Long entity, String nome, String sobreNome);
    
    boolean existEditDoc(Long entity, Long id, long idDocumento, String numeroDocumento);
    
    boolean existEditNome(Long entity, Long id, String nome, String sobreNome);
    
    boolean existCreateEmail(Long entity, String email);
    
    boolean existEditEmail(Long entity, Long id, String email);
    
    /**
     * With a bare null first argument, editLixo(null, flag) will not compile, because both
     * overloads match.
     */
    int editLixo(List ids, boolean lixo);
    
    int editLixo(Long id, boolean lixo);
    
    UsuarioSistema findByInscricao(Long entity, long idDocumento, String numeroDocumento);
    
    Long searchCount(UsuarioSistemaDTOP pesq);
    
    boolean isGenerateIdManually();
    
    void setGenerateIdManually(boolean generateIdManually);
}
