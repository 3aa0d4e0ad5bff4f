/*
 * Declares the in-application view for ContatoGrupoTelefone links: entity CRUD plus createMany,
 * editMany, removeByGrupo and findByIdGrupo, all keyed by a group id.
 */
package net.torrerex.contato.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.contato.entity.ContatoGrupoTelefone;

@Local
public interface ContatoGrupoTelefoneFacadeLocal {

    void create(ContatoGrupoTelefone contatoGrupoTelefone);

    void edit(ContatoGrupoTelefone contatoGrupoTelefone);

    void remove(ContatoGrupoTelefone contatoGrupoTelefone);

    ContatoGrupoTelefone find(Object id);

    List<ContatoGrupoTelefone> findAll();

    /**
     * idTelefones is a raw List, so the compiler accepts elements of any type.
     */
    void createMany(Long idGrupo, List idTelefones);

    void editMany(Long idGrupo, List idTelefones);

    int removeByGrupo(Long idGrupo);

    List<ContatoGrupoTelefone> findByIdGrupo(Long idGrupo);
}
