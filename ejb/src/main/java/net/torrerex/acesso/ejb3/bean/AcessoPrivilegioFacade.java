/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoPrivilegio records
 * through the injected EntityManager. Every method is a direct EntityManager call, with no DAO and
 * no id generation.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.ejb3.bean.local.AcessoPrivilegioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPrivilegioFacadeRemote;
import net.torrerex.acesso.entity.AcessoPrivilegio;

@Stateless
public class AcessoPrivilegioFacade implements AcessoPrivilegioFacadeLocal, AcessoPrivilegioFacadeRemote {

    @PersistenceContext()
    private EntityManager em;
   
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //           Abstract facade
    ////////////////////////////////////////////////////////////////////////////////////////////////////    
    @Override
    public void create(AcessoPrivilegio acessoPrivilegio) {
        // No id is assigned here, so the entity is persisted with whatever id it already carries.
        em.persist(acessoPrivilegio);
    }
     @Override
    public void edit(AcessoPrivilegio acessoPrivilegio) {
        em.merge(acessoPrivilegio);
    }
    @Override
    public void remove(AcessoPrivilegio acessoPrivilegio) {
        // The detached argument is merged so that remove gets a managed instance.
        em.remove(em.merge(acessoPrivilegio));
    }
    @Override
    public AcessoPrivilegio find(Object id) {
        return em.find(AcessoPrivilegio.class, id);
    }
    @Override
    public List<AcessoPrivilegio> findAll() {
        // Every row, with no filter or order.
        return em.createQuery("select object(o) from AcessoPrivilegio as o").getResultList();
    }
}
