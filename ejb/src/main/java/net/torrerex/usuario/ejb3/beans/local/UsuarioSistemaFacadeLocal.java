package net.torrerex.usuario.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.usuario.dto.UsuarioSistemaDTOP;
import net.torrerex.usuario.entity.UsuarioSistema;

/**
 * Local view of the user facade. It declares the same methods as UsuarioSistemaFacadeRemote, so
 * the two must change together.
 */
@Local
public interface UsuarioSistemaFacadeLocal {
    
    void create(UsuarioSistema sistema);
    
    void edit(UsuarioSistema sistema);
    
    int remove(Long id);
    
    UsuarioSistema find(Object id);
    
    List<UsuarioSistema> findAll();
    
    List<UsuarioSistema> search(UsuarioSistemaDTOP filter);
    
    void createMany(Long entity, List<UsuarioSistema> usuarios);
    
    /**
     * Raw List: the element type is unchecked, so mismatched id types surface only at runtime.
     */
    int remove(List ids);
    
    UsuarioSistema findByEmail(Long entity, String email);
    
    boolean exist(Long id);
    
    boolean existIdEmail(Long entity, Long id, String email);
    
    boolean existIdDoc(Long entity, Long id, String doc);
    
    /**
     * idDocumento is a primitive long, so callers cannot pass null here, unlike entity and id.
     */
    boolean existCreateDoc(Long entity, long idDocumento, String doc);
    
    boolean existCreateNome(Long entity, String nome, String sobrenome);
    
    boolean existEditDoc(Long entity, Long id, long idDocumento, String doc);
    
    boolean existEditNome(Long entity, Long id, String nome, String sobrenome);
    
    boolean existCreateEmail(Long entity, String email);
    
    boolean existEditEmail(Long entity, Long id, String email);
    
    int editLixo(List ids, boolean lixo);
    
    int editLixo(Long id, boolean lixo);
    
    UsuarioSistema findByInscricao(Long entity, long idDocumento, String inscricao);
    
    Long searchCount(UsuarioSistemaDTOP filter);
    
    /**
     * Same flag as the document facade; it decides whether ids come from the caller.
     */
    boolean isGenerateIdManually();
    
    void setGenerateIdManually(boolean isGenerateIdManually);
}
