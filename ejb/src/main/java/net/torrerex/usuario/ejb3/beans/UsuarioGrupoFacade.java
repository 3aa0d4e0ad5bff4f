/*
 * Plain JPA access for UsuarioGrupo, with no id generation or defaults, so create persists
 * whatever id the caller set.
 */
package net.torrerex.usuario.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.usuario.ejb3.beans.local.UsuarioGrupoFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioGrupoFacadeRemote;
import net.torrerex.usuario.entity.UsuarioGrupo;

@Stateless
public class UsuarioGrupoFacade implements UsuarioGrupoFacadeLocal, UsuarioGrupoFacadeRemote { 
    @PersistenceContext
    private EntityManager em;
    
    public void create(UsuarioGrupo usuarioGrupo) {
        em.persist(usuarioGrupo);
    }

    public void edit(UsuarioGrupo usuarioGrupo) {
        // Only the managed copy from merge is tracked; edits made afterwards to the passed object
        // are not written.
        em.merge(usuarioGrupo);
    }

    public void remove(UsuarioGrupo usuarioGrupo) { 
        // Merged first because em.remove rejects detached entities.
        em.remove(em.merge(usuarioGrupo));
    }

    public UsuarioGrupo find(Object id) { 
        return em.find(UsuarioGrupo.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<UsuarioGrupo> findAll() { 
        // Loads every row unfiltered and unpaged.
        return em.createQuery("select object(o) from UsuarioGrupo as o").getResultList();
    }
}
