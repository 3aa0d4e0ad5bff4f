/*
 * Stateless session bean that serves create, edit, remove, listing and duplicate checks for
 * EntityInstallModule through both the local and the remote interface. The container-injected
 * EntityManager handles single-object changes directly. Bulk delete and the existence checks go to
 * a fresh DAO that wraps the same manager, so both paths share one persistence context within a
 * call.
 */
package net.torrerex.sistema.entity.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.entity.dao.EntityInstallModuleDAO;
import net.torrerex.sistema.entity.ejb3.beans.local.EntityInstallModuleFacadeLocal;
import net.torrerex.sistema.entity.ejb3.beans.remote.EntityInstallModuleFacadeRemote;
import net.torrerex.sistema.entity.entity.EntityInstallModule;
import net.torrerex.sistema.entity.entity.EntityOrg;

@Stateless
public class EntityInstallModuleFacade implements EntityInstallModuleFacadeLocal, EntityInstallModuleFacadeRemote {

    @PersistenceContext
    private EntityManager em;

    public EntityInstallModuleFacade() {
    }

    @Override
    public void create(EntityInstallModule entityInstallModule) {
        // Swaps the caller's EntityOrg for the managed one loaded by its id, so the join column
        // refers to a stored organisation. A null idEntity throws here, and an unknown id leaves
        // null, which the not-null join column rejects.
        entityInstallModule.setIdEntity(em.find(EntityOrg.class, entityInstallModule.getIdEntity().getId()));
        em.persist(entityInstallModule);
    }

    @Override
    public void edit(EntityInstallModule entityInstallModule) {
        // merge copies the state onto a managed instance; the object passed in stays detached.
        em.merge(entityInstallModule);
    }

    @Override
    public void remove(EntityInstallModule entityInstallModule) {
        // remove accepts only managed instances, so the object is merged first and the managed
        // copy that merge returns is deleted.
        em.remove(em.merge(entityInstallModule));
    }

    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    }

    @Override
    public List<EntityInstallModule> findAll() {
        // Loads every row with no filter or paging.
        return em.createQuery("select object(o) from EntityInstallModule as o").getResultList();
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    @Override
    public boolean existByModule(Long entity, Long module) {
        return getDao().existByModule(entity, module);
    }

    @Override
    public boolean existCreate(Long entity, String moduleName) {
        return getDao().existCreate(entity, moduleName);
    }

    @Override
    public boolean existEdit(Long entity, Long id, String moduleName) {
        return getDao().existEdit(entity, id, moduleName);
    }

    /**
     * Built anew for each call; the DAO holds only the manager, so the bean keeps no state of its
     * own.
     */
    private EntityInstallModuleDAO getDao() {
        return new EntityInstallModuleDAO(em);
    }
}
