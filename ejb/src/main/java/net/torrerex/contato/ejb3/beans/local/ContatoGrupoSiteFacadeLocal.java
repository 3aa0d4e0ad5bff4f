/*
 * Declares the in-application view for ContatoGrupoSite links, the site counterpart of the e-mail
 * and telephone link views.
 */
package net.torrerex.contato.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.contato.entity.ContatoGrupoSite;

@Local
public interface ContatoGrupoSiteFacadeLocal {

    void create(ContatoGrupoSite contatoGrupoSite);

    void edit(ContatoGrupoSite contatoGrupoSite);

    void remove(ContatoGrupoSite contatoGrupoSite);

    ContatoGrupoSite find(Object id);

    List<ContatoGrupoSite> findAll();

    void createMany(Long idGrupo, List idSites);

    void editMany(Long idGrupo, List idSites);

    /**
     * Returns an int, whereas createMany and editMany return nothing.
     */
    int removeByGrupo(Long idGrupo);

    List<ContatoGrupoSite> findByIdGrupo(Long idGrupo);
}
