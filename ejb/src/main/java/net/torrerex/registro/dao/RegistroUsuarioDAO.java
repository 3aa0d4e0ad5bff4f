/*
 * Checks whether a RegistroUsuario with a given id exists by running a JPQL count over an
 * EntityManager supplied through the constructor or setEm.
 */
package net.torrerex.registro.dao;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class RegistroUsuarioDAO {

	private EntityManager em;

	public RegistroUsuarioDAO() {
	}

	public RegistroUsuarioDAO(EntityManager em) {
		this.em = em;
	}

	/**
	 * COUNT yields a Long and any value above 0 means true. A null id matches no row, so the
	 * result is false.
	 */
	public boolean exist(Long id) {
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM RegistroUsuario o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Long r = (Long) query.getSingleResult();
		if ((r != null) && (r.intValue() > 0)) {
			e = true;
		}
		return e;
	}

	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}
}
