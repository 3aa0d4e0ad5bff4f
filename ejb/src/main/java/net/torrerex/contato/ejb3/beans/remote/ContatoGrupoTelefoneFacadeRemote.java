/*
 * Declares the remote view for ContatoGrupoTelefone links, matching its local counterpart.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoGrupoTelefone;

@Remote
public interface ContatoGrupoTelefoneFacadeRemote {

    void create(ContatoGrupoTelefone contatoGrupoTelefone);

    void edit(ContatoGrupoTelefone contatoGrupoTelefone);

    void remove(ContatoGrupoTelefone contatoGrupoTelefone);

    ContatoGrupoTelefone find(Object id);

    List<ContatoGrupoTelefone> findAll();

    /**
     * The raw idTelefones list is serialized whole, so the call fails if any element is not
     * serializable.
     */
    void createMany(Long idGrupo, List idTelefones);

    void editMany(Long idGrupo, List idTelefones);

    int removeByGrupo(Long idGrupo);

    List<ContatoGrupoTelefone> findByIdGrupo(Long idGrupo);
}
