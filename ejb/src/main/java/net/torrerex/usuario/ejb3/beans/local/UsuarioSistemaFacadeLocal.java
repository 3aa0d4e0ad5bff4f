/*
 * Local EJB business view over UsuarioSistema records, used by callers in the same application. It
 * covers create, bulk creation through createMany, edit, and removal by id or id list. It also
 * offers lookups by email and by document type plus number, duplicate checks on name, email and
 * document, lixo flag updates, and DTOP-based search with a matching count. Unlike the other
 * facades, it has no remove taking an entity.
 */
package net.torrerex.usuario.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.usuario.dto.UsuarioSistemaDTOP;
import net.torrerex.usuario.entity.UsuarioSistema;

@Local
public interface UsuarioSistemaFacadeLocal {
    
    void create(UsuarioSistema usuarioSistema);
    
    void edit(UsuarioSistema usuarioSistema);
    
    /**
     * Removal works by id only. Because remove(Long) and remove(List) both accept references,
     * passing a literal null does not compile.
     */
    int remove(Long id);
    
    UsuarioSistema find(Object id);
    
    List<UsuarioSistema> findAll();
    
    List<UsuarioSistema> search(UsuarioSistemaDTOP pesq);
    
    /**
     * All users in the list are created under the single entity value given.
     */
    void createMany(Long entity, List<UsuarioSistema> listUsuarios);
    
    int remove(List ids);
    
    UsuarioSistema findByEmail(Long entity, String email);
    
    boolean exist(Long id);
    
    boolean existIdEmail(Long entity, Long id, String email);
    
    boolean existIdDoc(Long entity, Long id, String numeroDocumento);
    
    /**
     * idDocumento is a primitive long here, so passing a null Long throws NullPointerException
     * during unboxing before the bean is reached.
     */
    boolean existCreateDoc(Long entity, long idDocumento, String numeroDocumento);
    
    boolean existCreateNome(Long entity, String nome, String sobreNome);
    
    boolean existEditDoc(Long entity, Long id, long idDocumento, String numeroDocumento);
    
    boolean existEditNome(Long entity, Long id, String nome, String sobreNome);
    
    boolean existCreateEmail(Long entity, String email);
    
    boolean existEditEmail(Long entity, Long id, String email);
    
    int editLixo(List ids, boolean lixo);
    
    int editLixo(Long id, boolean lixo);
    
    UsuarioSistema findByInscricao(Long entity, long idDocumento, String numeroDocumento);
    
    Long searchCount(UsuarioSistemaDTOP pesq);
    
    /**
     * This flag is held by the implementing bean and can be changed by any caller of this view.
     */
    boolean isGenerateIdManually();
    
    void setGenerateIdManually(boolean generateIdManually);
}
