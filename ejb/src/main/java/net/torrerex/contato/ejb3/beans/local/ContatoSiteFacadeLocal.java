/*
 * Declares the in-application view for ContatoSite, matching the e-mail and address local views
 * method for method.
 */
package net.torrerex.contato.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.contato.entity.ContatoSite;

@Local
public interface ContatoSiteFacadeLocal {

    void create(ContatoSite contatoSite);

    void edit(ContatoSite contatoSite);

    void remove(ContatoSite contatoSite);

    ContatoSite find(Object id);

    List<ContatoSite> findAll();

    List<ContatoSite> findByReferencia(long referencia);

    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    /**
     * This is the bulk form of editLixo; the single-id overload below takes a Long instead of a
     * List.
     */
    int editLixo(List ids, boolean lixo);

    int editLixo(Long id, boolean lixo);
}
