/*
 * Declares the in-application view for ContatoEmail: entity CRUD, lookup by reference, and
 * id-based removal, existence checks and lixo updates.
 */
package net.torrerex.contato.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.contato.entity.ContatoEmail;

@Local
public interface ContatoEmailFacadeLocal {

    void create(ContatoEmail contatoEmail);

    void edit(ContatoEmail contatoEmail);

    void remove(ContatoEmail contatoEmail);

    ContatoEmail find(Object id);

    List<ContatoEmail> findAll();

    /**
     * The parameter is a primitive long, so a null Long from the caller fails on unboxing before
     * the call is made.
     */
    List<ContatoEmail> findByReferencia(long referencia);

    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    int editLixo(List ids, boolean lixo);

    int editLixo(Long id, boolean lixo);
    
}
