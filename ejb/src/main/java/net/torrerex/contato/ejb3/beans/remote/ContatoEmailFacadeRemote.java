/*
 * Declares the remote view for ContatoEmail, with the same methods as its local counterpart.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoEmail;

@Remote
public interface ContatoEmailFacadeRemote {

    /**
     * Arguments go by value, so server-side changes to the passed entity do not reach the caller's
     * copy.
     */
    void create(ContatoEmail contatoEmail);

    void edit(ContatoEmail contatoEmail);

    void remove(ContatoEmail contatoEmail);

    ContatoEmail find(Object id);

    List<ContatoEmail> findAll();

    List<ContatoEmail> findByReferencia(long referencia);

    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    int editLixo(List ids, boolean lixo);

    int editLixo(Long id, boolean lixo);
}
