/*
 * Stateless session bean that serves create, edit, remove, listing and uniqueness checks for
 * EntityOrg through both the local and the remote interface. Single-object changes use the
 * container-injected EntityManager directly. Bulk delete and the name and abbrev checks go to a
 * DAO built for each call around the same manager.
 */
package net.torrerex.sistema.entity.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.entity.dao.EntityOrgDAO;
import net.torrerex.sistema.entity.ejb3.beans.local.EntityOrgFacadeLocal;
import net.torrerex.sistema.entity.ejb3.beans.remote.EntityOrgFacadeRemote;
import net.torrerex.sistema.entity.entity.EntityOrg;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class EntityOrgFacade implements EntityOrgFacadeLocal, EntityOrgFacadeRemote {

    @PersistenceContext
    private EntityManager em;

    public EntityOrgFacade() {
    }

    @Override
    public void create(EntityOrg entityOrg) {
        // Prefix 10150 gives the same key form as CONSTANTES.ENTIDADE_PADRAO (10150191).
        entityOrg.setId(FabricaID.getMaxId(em, 10150, EntityOrg.class.getName()));
        // Persist must come after the id is set, because EntityOrg's key has no generator and its
        // column is not nullable.
        em.persist(entityOrg);
    }

    @Override
    public void edit(EntityOrg entityOrg) {
        em.merge(entityOrg);
    }

    @Override
    public void remove(EntityOrg entityOrg) {
        // The object is merged first because remove rejects detached instances; the managed copy
        // that merge returns is the one deleted.
        em.remove(em.merge(entityOrg));
    }

    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    }

    @Override
    public List<EntityOrg> findAll() {
        // Returns every organisation, unfiltered and unpaged.
        return em.createQuery("select object(o) from EntityOrg as o").getResultList();
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    @Override
    public boolean existCreate(String name) {
        return getDao().existCreate(name);
    }

    @Override
    public boolean existEdit(Long id, String name) {
        return getDao().existEdit(id, name);
    }

    @Override
    public boolean existCreateAbbrev(String abbrev) {
        return getDao().existCreateAbbrev(abbrev);
    }

    @Override
    public boolean existEditAbbrev(Long id, String abbrev) {
        return getDao().existEditAbbrev(id, abbrev);
    }

    /**
     * A new DAO per call keeps the bean free of state; the DAO only wraps em.
     */
    private EntityOrgDAO getDao() {
        return new EntityOrgDAO(em);
    }
}
