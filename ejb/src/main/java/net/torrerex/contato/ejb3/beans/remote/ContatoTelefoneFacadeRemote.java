/*
 * Declares the remote view for ContatoTelefone, including the generateIdManually flag pair.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoTelefone;

@Remote
public interface ContatoTelefoneFacadeRemote {

    boolean isGenerateIdManually();

    /**
     * Of the remote entity views, only this one and the ContatoTipo view carry the flag pair; the
     * others have none.
     */
    void setGenerateIdManually(boolean generateIdManually);

    void create(ContatoTelefone contatoTelefone);

    void edit(ContatoTelefone contatoTelefone);

    void remove(ContatoTelefone contatoTelefone);

    ContatoTelefone find(Object id);

    List<ContatoTelefone> findAll();

    List<ContatoTelefone> findByReferencia(long referencia);

    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    int editLixo(List ids, boolean lixo);

    int editLixo(Long id, boolean lixo);
}
