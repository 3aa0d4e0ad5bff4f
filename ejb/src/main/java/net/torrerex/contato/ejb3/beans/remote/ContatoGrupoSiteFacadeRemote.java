/*
 * Declares the remote view for ContatoGrupoSite links, matching its local counterpart.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoGrupoSite;

@Remote
public interface ContatoGrupoSiteFacadeRemote {

    void create(ContatoGrupoSite contatoGrupoSite);

    void edit(ContatoGrupoSite contatoGrupoSite);

    void remove(ContatoGrupoSite contatoGrupoSite);

    ContatoGrupoSite find(Object id);

    List<ContatoGrupoSite> findAll();

    void createMany(Long idGrupo, List idSites);

    void editMany(Long idGrupo, List idSites);

    int removeByGrupo(Long idGrupo);

    /**
     * Results come back by value, so the returned links are detached copies on the client.
     */
    List<ContatoGrupoSite> findByIdGrupo(Long idGrupo);
}
