/*
 * Plain JPA access for UsuarioGrupoUsuario: each method hands its argument straight to the
 * injected EntityManager, with no id generation, defaults or DAO in between.
 */
package net.torrerex.usuario.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.usuario.ejb3.beans.local.UsuarioGrupoUsuarioFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioGrupoUsuarioFacadeRemote;
import net.torrerex.usuario.entity.UsuarioGrupoUsuario;

@Stateless
public class UsuarioGrupoUsuarioFacade implements UsuarioGrupoUsuarioFacadeLocal, UsuarioGrupoUsuarioFacadeRemote { 
    @PersistenceContext
    private EntityManager em;
    
    public void create(UsuarioGrupoUsuario usuarioGrupoUsuario) {
        em.persist(usuarioGrupoUsuario);
    }

    public void edit(UsuarioGrupoUsuario usuarioGrupoUsuario) {
        // The managed copy from merge is discarded, so later changes to the passed object are not
        // saved.
        em.merge(usuarioGrupoUsuario);
    }

    public void remove(UsuarioGrupoUsuario usuarioGrupoUsuario) { 
        // em.remove needs a managed entity, so a detached argument is merged before removal.
        em.remove(em.merge(usuarioGrupoUsuario));
    }

    public UsuarioGrupoUsuario find(Object id) { 
        // Returns null when no row has this id.
        return em.find(UsuarioGrupoUsuario.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<UsuarioGrupoUsuario> findAll() { 
        return em.createQuery("select object(o) from UsuarioGrupoUsuario as o").getResultList();
    }
}
