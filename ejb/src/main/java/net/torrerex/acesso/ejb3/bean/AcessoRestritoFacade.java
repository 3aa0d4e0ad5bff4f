/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoRestrito records, each
 * as a direct call on the injected EntityManager.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.ejb3.bean.local.AcessoRestritoFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoRestritoFacadeRemote;
import net.torrerex.acesso.entity.AcessoRestrito;

@Stateless
public class AcessoRestritoFacade implements AcessoRestritoFacadeLocal, AcessoRestritoFacadeRemote {

    @PersistenceContext()
    private EntityManager em;

   

    
    ////////////////////////////////////////////////////////////////////////////////
    //   Abstract facade
    ////////////////////////////////////////////////////////////////////////////////    
    @Override
    public void create(AcessoRestrito acessoRestrito) {
        // This facade assigns no id, so the entity keeps whatever id the caller set.
        em.persist(acessoRestrito);
    }
     @Override
    public void edit(AcessoRestrito acessoRestrito) {
        em.merge(acessoRestrito);
    }
    @Override
    public void remove(AcessoRestrito acessoRestrito) {
        // Merging first supplies the managed instance that remove requires.
        em.remove(em.merge(acessoRestrito));
    }
    @Override
    public AcessoRestrito find(Object id) {
        return em.find(AcessoRestrito.class, id);
    }
    @Override
    public List<AcessoRestrito> findAll() {
        // Loads all AcessoRestrito rows, unfiltered and in no set order.
        return em.createQuery("select object(o) from AcessoRestrito as o").getResultList();
    }
}
