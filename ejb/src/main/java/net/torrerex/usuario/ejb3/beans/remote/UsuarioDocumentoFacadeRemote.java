/*
 * Remote counterpart of the local UsuarioDocumento facade, declaring the same operations for
 * callers that may sit in another JVM. Arguments and results are serialized, so UsuarioDocumento
 * and UsuarioDocumentoDTOP must be serializable. Changes the bean makes to a passed object, such
 * as a value set during create, are not visible in the caller's copy.
 */
package net.torrerex.usuario.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.usuario.dto.UsuarioDocumentoDTOP;
import net.torrerex.usuario.entity.UsuarioDocumento;

@Remote
public interface UsuarioDocumentoFacadeRemote {
    
    void create(UsuarioDocumento usuarioDocumento);
    
    void edit(UsuarioDocumento usuarioDocumento);
    
    void remove(UsuarioDocumento usuarioDocumento);
    
    UsuarioDocumento find(Object id);
    
    List<UsuarioDocumento> findAll();
    
    /**
     * The overloads are resolved by static type. remove(null) is ambiguous, and the raw List is
     * sent as serialized elements.
     */
    int remove(List ids);
    
    int remove(Long id);
    
    boolean exist(Long id);
    
    boolean existCreateNome(Long entity, String nome);
    
    /**
     * Each edit variant adds the record's own id to the matching create variant's parameters.
     */
    boolean existEditNome(Long entity, Long id, String nome);
    
    boolean existCreateAbrev(Long entity, String abrev);
    
    boolean existEditAbrev(Long entity, Long id, String abrev);
    
    List<UsuarioDocumento> findByInscricao(Long entity, boolean inscricao);
    
    List<UsuarioDocumento> findByInscricao(Long entity, boolean inscricao, boolean seqAutoSis);
    
    List<UsuarioDocumento> findByInscricaoManual(Long entity);
    
    boolean existInscricao(Long entity);
    
    boolean existInscricaoAutomatica(Long entity);
    
    boolean existEditInscricaoAutomatica(Long id);
    
    int countInscricao(Long entity);
    
    int countInscricao(Long entity, boolean inscricao, boolean seqAutoSis);
    
    int countInscricaoAutomatica(Long entity);
    
    boolean inscricaoSequenciaAutomaticaPadrao(Long entity);

    Long getIdInscricaoSequenciaAutomaticaPadrao(Long entity);
    
    int editLixo(Long id, boolean lixo);
    
    int editLixo(List ids, boolean lixo);
    
    List<UsuarioDocumento> search(UsuarioDocumentoDTOP pesq);
    
    Long searchCount(UsuarioDocumentoDTOP pesq);
    
    boolean isGenerateIdManually();
    
    /**
     * Setting this flag remotely acts on whichever bean instance serves the call.
     */
    void setGenerateIdManually(boolean generateIdManually);
}
