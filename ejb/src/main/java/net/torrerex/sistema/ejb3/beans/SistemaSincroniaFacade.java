/*
 * Stateless session bean for SistemaSincronia records. Unlike the other facades, create goes
 * through the DAO instead of persisting directly, and so do createMany, the exist overloads and
 * both counts. edit, remove, find and findAll use the EntityManager itself. Each getDao call
 * builds a new SistemaSincroniaDAO on the injected EntityManager, so DAO calls and direct calls
 * share one persistence context.
 */
package net.torrerex.sistema.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.dao.SistemaSincroniaDAO;
import net.torrerex.sistema.ejb3.beans.local.SistemaSincroniaFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaSincroniaFacadeRemote;
import net.torrerex.sistema.entity.SistemaSincronia;

@Stateless
public class SistemaSincroniaFacade implements SistemaSincroniaFacadeLocal, SistemaSincroniaFacadeRemote
{
	@PersistenceContext
	private EntityManager em;

	public SistemaSincroniaFacade()
	{
	}

	public void create(SistemaSincronia sistemaSincronia)
	{
		getDao().create(sistemaSincronia);
	}

	public void edit(SistemaSincronia sistemaSincronia)
	{
		em.merge(sistemaSincronia);
	}

	public void remove(SistemaSincronia sistemaSincronia)
	{
		// Merging first gives the managed instance that remove requires when the argument is
		// detached.
		em.remove(em.merge(sistemaSincronia));
	}

	public SistemaSincronia find(Object id)
	{
		return em.find(SistemaSincronia.class, id);
	}
        
        public List<SistemaSincronia> findAll()
        {
        	return em.createQuery("select object(o) from SistemaSincronia as o").getResultList();
        }
        
	@Override
	public int removeAll(List ids) {
		return getDao().removeAll(ids);
	}

	@Override
	public void createMany(Long entity,Long moduloX,Long moduloY, List chavesXY) {
		getDao().createMany(entity, moduloX,moduloY, chavesXY);
		
	}

	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}

	@Override
	public boolean exist(Long entity, String chaveX, String chaveY) {
		return getDao().exist(entity, chaveX, chaveY);
	}

	/**
	 * Takes lists of keys on both sides, where the overload above takes a single chaveX and
	 * chaveY.
	 */
	@Override
	public boolean exist(Long entity, List chavesX, List chavesY) {
		return getDao().exist(entity, chavesX, chavesY);
	}

	@Override
	public Long countByChaveX(Long entity, String chaveX) {
		return getDao().countByChaveX(entity, chaveX);
	}
	
	/**
	 * Passes a whole list of chaveX values in one call, where countByChaveX takes only one.
	 */
	@Override
	public Long countByManyChavesX(Long entity, List chavesX) {
		return getDao().countByManyChavesX(entity, chavesX);
	}

	private SistemaSincroniaDAO getDao(){
		return new SistemaSincroniaDAO(em);
	}
}
