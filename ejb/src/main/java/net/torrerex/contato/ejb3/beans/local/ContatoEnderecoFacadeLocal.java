/*
 * Declares the in-application view for ContatoEndereco, matching the e-mail and site local views
 * method for method.
 */
package net.torrerex.contato.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.contato.entity.ContatoEndereco;

@Local
public interface ContatoEnderecoFacadeLocal {

    void create(ContatoEndereco contatoEndereco);

    void edit(ContatoEndereco contatoEndereco);

    void remove(ContatoEndereco contatoEndereco);

    ContatoEndereco find(Object id);

    List<ContatoEndereco> findAll();

    List<ContatoEndereco> findByReferencia(long referencia);

    /**
     * A bare null argument is ambiguous among the three remove overloads and will not compile
     * without a cast.
     */
    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    int editLixo(List ids, boolean lixo);

    int editLixo(Long id, boolean lixo);
}
