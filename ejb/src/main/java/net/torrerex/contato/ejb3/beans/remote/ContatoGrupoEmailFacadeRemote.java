/*
 * Declares the remote view for ContatoGrupoEmail links, matching its local counterpart.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoGrupoEmail;

@Remote
public interface ContatoGrupoEmailFacadeRemote {

    void create(ContatoGrupoEmail contatoGrupoEmail);

    void edit(ContatoGrupoEmail contatoGrupoEmail);

    void remove(ContatoGrupoEmail contatoGrupoEmail);

    ContatoGrupoEmail find(Object id);

    List<ContatoGrupoEmail> findAll();

    /**
     * Sends the group id and the whole id list in one remote call, so every element of the list
     * must be serializable.
     */
    void createMany(Long idGrupo, List idEmails);

    void editMany(Long idGrupo, List idEmails);

    int removeByGrupo(Long idGrupo);

    List<ContatoGrupoEmail> findByIdGrupo(Long idGrupo);
}
