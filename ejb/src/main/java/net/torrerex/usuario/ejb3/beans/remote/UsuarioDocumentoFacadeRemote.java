package net.torrerex.usuario.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.usuario.dto.UsuarioDocumentoDTOP;
import net.torrerex.usuario.entity.UsuarioDocumento;

/**
 * Remote view of the document facade. Results are serialized copies, so UsuarioDocumento and its
 * fields must stay Serializable. The methods match UsuarioDocumentoFacadeLocal.
 */
@Remote
public interface UsuarioDocumentoFacadeRemote {
    
    void create(UsuarioDocumento documento);
    
    void edit(UsuarioDocumento documento);
    
    void remove(UsuarioDocumento documento);
    
    /**
     * The key must be a Long to match UsuarioDocumento's id.
     */
    UsuarioDocumento find(Object id);
    
    List<UsuarioDocumento> findAll();
    
    /**
     * Raw List of ids; every element is serialized with the call, so it must be Serializable.
     */
    int remove(List ids);
    
    int remove(Long id);
    
    boolean exist(Long id);
    
    boolean existCreateNome(Long entity, String nome);
    
    boolean existEditNome(Long id, Long entity, String nome);
    
    boolean existCreateAbrev(Long entity, String abrev);
    
    boolean existEditAbrev(Long id, Long entity, String abrev);
    
    List<UsuarioDocumento> findByInscricao(Long entity, boolean inscricao);
    
    List<UsuarioDocumento> findByInscricao(Long entity, boolean inscricao, boolean lixo);
    
    List<UsuarioDocumento> findByInscricaoManual(Long entity);
    
    boolean existInscricao(Long entity);
    
    boolean existInscricaoAutomatica(Long entity);
    
    boolean existEditInscricaoAutomatica(Long id);
    
    int countInscricao(Long id);
    
    int countInscricao(Long entity, boolean inscricao, boolean lixo);
    
    int countInscricaoAutomatica(Long id);
    
    boolean inscricaoSequenciaAutomaticaPadrao(Long entity);

    Long getIdInscricaoSequenciaAutomaticaPadrao(Long entity);
    
    int editLixo(Long id, boolean lixo);
    
    int editLixo(List ids, boolean lixo);
    
    List<UsuarioDocumento> search(UsuarioDocumentoDTOP filter);
    
    Long searchCount(UsuarioDocumentoDTOP filter);
    
    /**
     * The flag belongs to the server-side bean; the call sets it there, not on the caller's copy.
     */
    boolean isGenerateIdManually();
    
    void setGenerateIdManually(boolean isGenerateIdManually);
}
