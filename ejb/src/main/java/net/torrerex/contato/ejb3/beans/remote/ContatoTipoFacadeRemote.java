/*
 * Declares the remote view that ContatoTipoFacade implements, with the same methods as its local
 * counterpart.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoTipo;

@Remote
public interface ContatoTipoFacadeRemote {

    void create(ContatoTipo contatoTipo);

    void edit(ContatoTipo contatoTipo);

    void remove(ContatoTipo contatoTipo);

    ContatoTipo find(Object id);

    List<ContatoTipo> findAll();

    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    boolean existByCodigo(Long entity, String codigo);

    boolean existCreate(Long entity, String nome);

    boolean existEdit(Long entity, Long id, String nome);

    int editLixo(List ids, boolean lixo);

    int editLixo(Long id, boolean lixo);

    /**
     * The flag lives in the stateful instance behind this reference, so it holds for that client's
     * later create calls until the instance is removed.
     */
    boolean isGenerateIdManually();

    void setGenerateIdManually(boolean generateIdManually);
}
