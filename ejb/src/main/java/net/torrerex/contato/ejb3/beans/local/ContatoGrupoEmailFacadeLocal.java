/*
 * Declares the in-application view for ContatoGrupoEmail links, adding bulk calls keyed by a group
 * id to the usual entity CRUD.
 */
package net.torrerex.contato.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.contato.entity.ContatoGrupoEmail;

@Local
public interface ContatoGrupoEmailFacadeLocal {

    void create(ContatoGrupoEmail contatoGrupoEmail);

    void edit(ContatoGrupoEmail contatoGrupoEmail);

    void remove(ContatoGrupoEmail contatoGrupoEmail);

    ContatoGrupoEmail find(Object id);

    List<ContatoGrupoEmail> findAll();

    /**
     * The id list is raw, so the compiler does not check its element type.
     */
    void createMany(Long idGrupo, List idEmails);

    void editMany(Long idGrupo, List idEmails);

    int removeByGrupo(Long idGrupo);

    List<ContatoGrupoEmail> findByIdGrupo(Long idGrupo);
}
