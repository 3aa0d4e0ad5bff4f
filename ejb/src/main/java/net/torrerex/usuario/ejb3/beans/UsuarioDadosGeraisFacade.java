/*
 * Gives stateless CRUD access to UsuarioDadosGerais through a container-injected EntityManager,
 * with no checks or defaults of its own. Each method maps to one EntityManager call, so
 * transactions and exceptions come from the container and JPA.
 */
package net.torrerex.usuario.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.usuario.ejb3.beans.local.UsuarioDadosGeraisFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioDadosGeraisFacadeRemote;
import net.torrerex.usuario.entity.UsuarioDadosGerais;

@Stateless
public class UsuarioDadosGeraisFacade implements UsuarioDadosGeraisFacadeLocal, UsuarioDadosGeraisFacadeRemote { 
    @PersistenceContext
    private EntityManager em;
    
    public void create(UsuarioDadosGerais usuarioDadosGerais) {
        em.persist(usuarioDadosGerais);
    }

    public void edit(UsuarioDadosGerais usuarioDadosGerais) {
        em.merge(usuarioDadosGerais);
    }

    public void remove(UsuarioDadosGerais usuarioDadosGerais) { 
        // remove accepts only a managed instance, so a detached argument is merged first and the
        // managed copy that merge returns is the one removed.
        em.remove(em.merge(usuarioDadosGerais));
    }

    public UsuarioDadosGerais find(Object id) { 
        return em.find(UsuarioDadosGerais.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<UsuarioDadosGerais> findAll() { 
        return em.createQuery("select object(o) from UsuarioDadosGerais as o").getResultList();
    }
}
