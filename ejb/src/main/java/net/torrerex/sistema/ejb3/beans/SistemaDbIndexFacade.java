/*
 * Stateless session bean that manages SistemaDbIndex records. The basic create, edit, remove and
 * lookup operations act on the injected EntityManager. removeAll, exist by index name, search and
 * searchCount go to a SistemaDbIndexDAO that is built for each call on the same EntityManager.
 * search and searchCount take the same SistemaDbIndexDTOP, so one criteria object can return both
 * the rows and their count.
 */
package net.torrerex.sistema.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.dao.SistemaDbIndexDAO;
import net.torrerex.sistema.dto.SistemaDbIndexDTOP;
import net.torrerex.sistema.ejb3.beans.local.SistemaDbIndexFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaDbIndexFacadeRemote;
import net.torrerex.sistema.entity.SistemaDbIndex;

@Stateless
public class SistemaDbIndexFacade implements SistemaDbIndexFacadeLocal, SistemaDbIndexFacadeRemote
{
	@PersistenceContext
	private EntityManager em;

	public SistemaDbIndexFacade()
	{
	}

	public void create(SistemaDbIndex sistemaDBIndex)
	{
		em.persist(sistemaDBIndex);
	}

	public void edit(SistemaDbIndex sistemaDBIndex)
	{
		em.merge(sistemaDBIndex);
	}

	public void remove(SistemaDbIndex sistemaDBIndex)
	{
		// Merge returns the managed copy that remove needs when it is given a detached object.
		em.remove(em.merge(sistemaDBIndex));
	}

	public SistemaDbIndex find(Object id)
	{
		return em.find(SistemaDbIndex.class, id);
	}
        
        public List<SistemaDbIndex> findAll()
        {
        	return em.createQuery("select object(o) from SistemaDbIndex as o").getResultList();
        }
        
	@Override
	public int removeAll(List ids) {
		return getDao().removeAll(ids);
	}

	@Override
	public boolean exist(String index) {
		return getDao().exist(index);
	}

	@Override
	public Long searchCount(SistemaDbIndexDTOP pesq) {
		return getDao().searchCount(pesq);
	}

	@Override
	public List<SistemaDbIndex> search(SistemaDbIndexDTOP pesq) {
		return getDao().search(pesq);
	}

	private SistemaDbIndexDAO getDao(){
		return new SistemaDbIndexDAO(em);
	}
}
