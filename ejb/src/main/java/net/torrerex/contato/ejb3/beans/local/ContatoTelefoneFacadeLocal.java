/*
 * Declares the in-application view for ContatoTelefone: the same CRUD set as the address view plus
 * a generateIdManually flag.
 */
package net.torrerex.contato.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.contato.entity.ContatoTelefone;

@Local
public interface ContatoTelefoneFacadeLocal {

    /**
     * Of the local entity views, only this one and the ContatoTipo view expose the flag pair; the
     * e-mail, address and site views have none.
     */
    boolean isGenerateIdManually();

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
