/*
 * Stateless session bean that serves RegistroUsuario create, remove, find, list and existence
 * checks to both local and remote clients over one container-injected EntityManager. The existence
 * check is handed to a RegistroUsuarioDAO built on each call.
 */
package net.torrerex.registro.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.registro.dao.RegistroUsuarioDAO;
import net.torrerex.registro.ejb3.beans.local.RegistroUsuarioFacadeLocal;
import net.torrerex.registro.ejb3.beans.remote.RegistroUsuarioFacadeRemote;
import net.torrerex.registro.entity.RegistroUsuario;

@Stateless
public class RegistroUsuarioFacade implements RegistroUsuarioFacadeLocal, RegistroUsuarioFacadeRemote {

	@PersistenceContext
	private EntityManager em;

	public RegistroUsuarioFacade() {
	}

	@Override
	public void create(RegistroUsuario registroUsuario) {
		// The id is the caller's (the user id it mirrors).
		em.persist(registroUsuario);
	}

	@Override
	public void remove(RegistroUsuario registroUsuario) {
		// merge first returns a managed copy, since remove rejects a detached instance such as one
		// sent by a remote client.
		em.remove(em.merge(registroUsuario));
	}

	@Override
	public RegistroUsuario find(Object id) {
		// Returns null when no row has the id.
		return em.find(RegistroUsuario.class, id);
	}

	@Override
	public List<RegistroUsuario> findAll() {
		return em.createQuery("select object(o) from RegistroUsuario as o").getResultList();
	}

	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}

	private RegistroUsuarioDAO getDao() {
		return new RegistroUsuarioDAO(em);
	}
}
