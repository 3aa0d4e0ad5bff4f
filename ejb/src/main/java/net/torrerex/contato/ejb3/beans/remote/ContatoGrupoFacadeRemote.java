/*
 * Declares the remote view for ContatoGrupo: entity CRUD, listing by reference id, and createFull,
 * which takes a group's address and child lists together.
 */
package net.torrerex.contato.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.contato.entity.ContatoEndereco;
import net.torrerex.contato.entity.ContatoGrupo;
import net.torrerex.contato.entity.ContatoSite;
import net.torrerex.contato.entity.ContatoTelefone;

@Remote
public interface ContatoGrupoFacadeRemote {

    void create(ContatoGrupo contatoGrupo);

    void edit(ContatoGrupo contatoGrupo);

    void remove(ContatoGrupo contatoGrupo);

    ContatoGrupo find(Object id);

    List<ContatoGrupo> findAll();

    /**
     * The parameter is a primitive long, so a null Long on the client side fails on unboxing
     * before any remote call is made.
     */
    List<ContatoGrupo> findByIdReferencia(long idReferencia);

    /**
     * Takes the address, the three child lists, group type, reference id and description in one
     * remote call.
     */
    Long createFull(Long entity, ContatoEndereco endereco, List<ContatoTelefone> telefones, List<ContatoEmail> emails, List<ContatoSite> sites,
            Long tipo, Long referencia, String descricao);
}
