/*
 * Declares the in-application view for ContatoGrupo: entity CRUD, listing by reference id, and
 * createFull, which takes a group's address and its telephone, e-mail and site lists together and
 * returns a Long.
 */
package net.torrerex.contato.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.contato.entity.ContatoEndereco;
import net.torrerex.contato.entity.ContatoGrupo;
import net.torrerex.contato.entity.ContatoSite;
import net.torrerex.contato.entity.ContatoTelefone;

@Local
public interface ContatoGrupoFacadeLocal {

    void create(ContatoGrupo contatoGrupo);

    void edit(ContatoGrupo contatoGrupo);

    void remove(ContatoGrupo contatoGrupo);

    ContatoGrupo find(Object id);

    List<ContatoGrupo> findAll();

    /**
     * This takes a primitive long, unlike the Long parameters of createFull, so a null cannot
     * reach it.
     */
    List<ContatoGrupo> findByIdReferencia(long idReferencia);

    /**
     * Takes the address, the three child lists, group type, reference id and description in one
     * call.
     */
    Long createFull(Long entity, ContatoEndereco endereco, List<ContatoTelefone> telefones, List<ContatoEmail> emails, List<ContatoSite> sites,
            Long tipo, Long referencia, String descricao);
}
