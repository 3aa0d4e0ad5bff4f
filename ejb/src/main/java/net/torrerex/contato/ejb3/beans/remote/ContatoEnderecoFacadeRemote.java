/*
 * Declares the remote view for ContatoEndereco, matching its local counterpart method for method.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoEndereco;

@Remote
public interface ContatoEnderecoFacadeRemote {

    void create(ContatoEndereco contatoEndereco);

    void edit(ContatoEndereco contatoEndereco);

    void remove(ContatoEndereco contatoEndereco);

    ContatoEndereco find(Object id);

    /**
     * The returned list and its entities are copies, so changing them on the client does not
     * affect the server.
     */
    List<ContatoEndereco> findAll();

    List<ContatoEndereco> findByReferencia(long referencia);

    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    int editLixo(List ids, boolean lixo);

    int editLixo(Long id, boolean lixo);
}
