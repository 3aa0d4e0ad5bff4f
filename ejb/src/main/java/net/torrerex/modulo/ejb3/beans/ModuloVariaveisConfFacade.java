/*
 * Stateless CRUD for ModuloVariaveisConf, each method one call on the injected EntityManager with
 * no validation or id generation of its own, so create persists the entity exactly as given.
 */
package net.torrerex.modulo.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.modulo.ejb3.beans.local.ModuloVariaveisConfFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloVariaveisConfFacadeRemote;
import net.torrerex.modulo.entity.ModuloVariaveisConf;

@Stateless
public class ModuloVariaveisConfFacade implements ModuloVariaveisConfFacadeLocal, ModuloVariaveisConfFacadeRemote {

    @PersistenceContext
    private EntityManager em;

    @Override
    public void create(ModuloVariaveisConf moduloVariaveisConf) {
        em.persist(moduloVariaveisConf);
    }

    @Override
    public void edit(ModuloVariaveisConf moduloVariaveisConf) {
        em.merge(moduloVariaveisConf);
    }

    @Override
    public void remove(ModuloVariaveisConf moduloVariaveisConf) {
        // em.remove needs a managed instance, hence the merge of a possibly detached argument
        // first.
        em.remove(em.merge(moduloVariaveisConf));
    }

    @Override
    public ModuloVariaveisConf find(Object id) {
        // Yields null when no row matches the key.
        return em.find(ModuloVariaveisConf.class, id);
    }

    @Override
    public List<ModuloVariaveisConf> findAll() {
        return em.createQuery("select object(o) from ModuloVariaveisConf as o").getResultList();
    }
}
