/*
 * Declares the remote view for ContatoSite, matching its local counterpart.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoSite;

@Remote
public interface ContatoSiteFacadeRemote {

    void create(ContatoSite contatoSite);

    void edit(ContatoSite contatoSite);

    void remove(ContatoSite contatoSite);

    ContatoSite find(Object id);

    List<ContatoSite> findAll();

    List<ContatoSite> findByReferencia(long referencia);

    /**
     * A bare null argument is ambiguous among the three remove overloads and needs a cast to
     * compile.
     */
    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    int editLixo(List ids, boolean lixo);

    int editLixo(Long id, boolean lixo);
}
