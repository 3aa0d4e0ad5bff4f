/*
 * Local EJB business view over UsuarioDocumento records, used by callers in the same application.
 * Besides basic create, edit, remove and find, it offers duplicate checks on nome and abrev,
 * queries and counts by the inscricao and seqAutoSis flags, lixo flag updates, and filtered
 * search. Search takes a UsuarioDocumentoDTOP, and searchCount takes the same DTOP type. Objects
 * pass by reference, so callers and the bean share the same instances.
 */
package net.torrerex.usuario.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.usuario.dto.UsuarioDocumentoDTOP;
import net.torrerex.usuario.entity.UsuarioDocumento;

@Local
public interface UsuarioDocumentoFacadeLocal {
    
    void create(UsuarioDocumento usuarioDocumento);
    
    void edit(UsuarioDocumento usuarioDocumento);
    
    void remove(UsuarioDocumento usuarioDocumento);
    
    UsuarioDocumento find(Object id);
    
    List<UsuarioDocumento> findAll();
    
    /**
     * The three remove overloads differ only by parameter type and are picked at compile time, so
     * a bare remove(null) is ambiguous and will not compile. The List is raw, so element types are
     * not checked.
     */
    int remove(List ids);
    
    int remove(Long id);
    
    boolean exist(Long id);
    
    /**
     * Each edit variant takes the record's own id on top of the matching create variant's
     * parameters. Every query here is scoped by the entity value.
     */
    boolean existCreateNome(Long entity, String nome);
    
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
    
    /**
     * This overload adds the seqAutoSis flag to the filter. The one-argument version takes only
     * the entity value.
     */
    int countInscricao(Long entity, boolean inscricao, boolean seqAutoSis);
    
    int countInscricaoAutomatica(Long entity);
    
    boolean inscricaoSequenciaAutomaticaPadrao(Long entity);
    
    Long getIdInscricaoSequenciaAutomaticaPadrao(Long entity);
    
    int editLixo(Long id, boolean lixo);
    
    int editLixo(List ids, boolean lixo);
    
    List<UsuarioDocumento> search(UsuarioDocumentoDTOP pesq);
    
    Long searchCount(UsuarioDocumentoDTOP pesq);
    
    /**
     * This getter and setter pair exposes a flag held by the implementing bean. Any caller can
     * read or change it through this view.
     */
    boolean isGenerateIdManually();
    
    void setGenerateIdManually(boolean generateIdManually);
}
