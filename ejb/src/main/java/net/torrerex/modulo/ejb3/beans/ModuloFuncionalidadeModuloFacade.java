/*
 * Offers CRUD for ModuloFuncionalidadeModulo plus four lookups by modulo id or funcionalidade
 * list. The five entity methods act directly on the injected EntityManager, while
 * getModuloByFuncionalidade, both findIdFuncionalidade overloads and existIdFuncionalidade pass
 * their arguments straight to a ModuloFuncionalidadeModuloDAO built over that same EntityManager.
 * The bean is stateless, so no call depends on an earlier one.
 */
package net.torrerex.modulo.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.modulo.dao.ModuloFuncionalidadeModuloDAO;
import net.torrerex.modulo.ejb3.beans.local.ModuloFuncionalidadeModuloFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloFuncionalidadeModuloFacadeRemote;
import net.torrerex.modulo.entity.ModuloFuncionalidadeModulo;

@Stateless
public class ModuloFuncionalidadeModuloFacade implements ModuloFuncionalidadeModuloFacadeLocal, ModuloFuncionalidadeModuloFacadeRemote {

    @PersistenceContext
    private EntityManager em;

    @Override
    public void create(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo) {
        em.persist(moduloFuncionalidadeModulo);
    }

    @Override
    public void edit(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo) {
        // The managed copy returned by merge is discarded, so later changes to the argument are
        // not tracked.
        em.merge(moduloFuncionalidadeModulo);
    }

    @Override
    public void remove(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo) {
        // Merging first lets a detached entity be removed, since em.remove rejects instances it
        // does not manage.
        em.remove(em.merge(moduloFuncionalidadeModulo));
    }

    @Override
    public ModuloFuncionalidadeModulo find(Object id) {
        return em.find(ModuloFuncionalidadeModulo.class, id);
    }

    @Override
    public List<ModuloFuncionalidadeModulo> findAll() {
        // Returns all rows unfiltered, as an unchecked conversion of the raw query result.
        return em.createQuery("select object(o) from ModuloFuncionalidadeModulo as o").getResultList();
    }

    @Override
    public List getModuloByFuncionalidade(List listFuncionalidades) {
        return getDao().getModuloByFuncionalidade(listFuncionalidades);
    }

    @Override
    public String findIdFuncionalidade(Long idModulo) {
        return getDao().findIdFuncionalidade(idModulo);
    }

    /**
     * Unlike the Long overload's single String, this one returns a raw List whose element type is
     * whatever the DAO yields.
     */
    @Override
    public List findIdFuncionalidade(List idsModulo) {
        return getDao().findIdFuncionalidade(idsModulo);
    }

    @Override
    public boolean existIdFuncionalidade(Long idModulo) {
        return getDao().existIdFuncionalidade(idModulo);
    }

    /**
     * Each call builds a new DAO over the shared EntityManager.
     */
    private ModuloFuncionalidadeModuloDAO getDao() {
        return new ModuloFuncionalidadeModuloDAO(em);
    }
}
