/*
 * Stateless session bean that stores SistemaErro records through the injected EntityManager.
 * create fills in the key from FabricaID with the SISTEMA_ERRO prefix before persisting, replacing
 * any id the caller set. Bulk removal by a list of ids is handed to a SistemaErroDAO built on the
 * same EntityManager.
 */
package net.torrerex.sistema.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.CONSTANT_PREFIXO_PK;
import net.torrerex.sistema.dao.SistemaErroDAO;
import net.torrerex.sistema.ejb3.beans.local.SistemaErroFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaErroFacadeRemote;
import net.torrerex.sistema.entity.SistemaErro;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class SistemaErroFacade implements SistemaErroFacadeLocal, SistemaErroFacadeRemote
{
	@PersistenceContext
	private EntityManager em;

	public SistemaErroFacade()
	{
	}

	public void create(SistemaErro sistemaErro)
	{
		sistemaErro.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.SISTEMA_ERRO, SistemaErro.class.getName()));
		em.persist(sistemaErro);
	}

	public void edit(SistemaErro sistemaErro)
	{
		em.merge(sistemaErro);
	}

	public void remove(SistemaErro sistemaErro)
	{
		// The object is merged first because remove only accepts a managed instance, and merge
		// returns that managed copy.
		em.remove(em.merge(sistemaErro));
	}

	public SistemaErro find(Object id)
	{
		return em.find(SistemaErro.class, id);
	}
        
        public List<SistemaErro> findAll()
        {
        	return em.createQuery("select object(o) from SistemaErro as o").getResultList();
        }
        
	@Override
	public int removeAll(List ids) {
		return getDao().removeAll(ids);
	}

	private SistemaErroDAO getDao(){
		return new SistemaErroDAO(em);
	}
}
