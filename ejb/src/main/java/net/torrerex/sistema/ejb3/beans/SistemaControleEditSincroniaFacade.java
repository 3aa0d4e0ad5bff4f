/*
 * Stateless session bean with plain create, edit, remove and lookup operations on
 * SistemaControleEditSincronia, each done directly on the injected EntityManager. Unlike
 * SistemaControleEditFacade, create persists the object as given and does not assign a key first.
 */
package net.torrerex.sistema.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.ejb3.beans.local.SistemaControleEditSincroniaFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaControleEditSincroniaFacadeRemote;
import net.torrerex.sistema.entity.SistemaControleEditSincronia;

@Stateless
public class SistemaControleEditSincroniaFacade implements SistemaControleEditSincroniaFacadeLocal, SistemaControleEditSincroniaFacadeRemote
{
	@PersistenceContext
	private EntityManager em;

	public SistemaControleEditSincroniaFacade()
	{
	}

	public void create(SistemaControleEditSincronia sistemaControleEditSincronia)
	{
		em.persist(sistemaControleEditSincronia);
	}

	public void edit(SistemaControleEditSincronia sistemaControleEditSincronia)
	{
		em.merge(sistemaControleEditSincronia);
	}

	public void remove(SistemaControleEditSincronia sistemaControleEditSincronia)
	{
		// Merging first yields the managed copy that remove requires when the caller holds a
		// detached object.
		em.remove(em.merge(sistemaControleEditSincronia));
	}

	public SistemaControleEditSincronia find(Object id)
	{
		return em.find(SistemaControleEditSincronia.class, id);
	}
        
        public List<SistemaControleEditSincronia> findAll()
        {
        	// Returns every row at once, with no paging or ordering.
        	return em.createQuery("select object(o) from SistemaControleEditSincronia as o").getResultList();
        }
}
