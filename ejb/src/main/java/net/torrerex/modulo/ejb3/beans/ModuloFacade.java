/*
 * Stateless persistence for Modulo. Entity operations go straight to the EntityManager. Removal by
 * id, name and prefix uniqueness checks, emLixeira updates and search go to a ModuloDAO built per
 * call.
 */
package net.torrerex.modulo.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.modulo.dao.ModuloDAO;
import net.torrerex.modulo.dto.ModuloDTOP;
import net.torrerex.modulo.ejb3.beans.local.ModuloFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloFacadeRemote;
import net.torrerex.modulo.entity.Modulo;

@Stateless
public class ModuloFacade implements ModuloFacadeLocal,ModuloFacadeRemote {	
	@PersistenceContext
	private EntityManager em;
	
	@Override
	public void create(Modulo modulo) {
		// Persists the module exactly as given. Unlike the category facades, no id is generated
		// here, so the caller must supply the id.
		em.persist(modulo);
	}

	@Override
	public void edit(Modulo modulo){
	    em.merge(modulo);	 
	}
	
	@Override
	public void remove(Modulo modulo){
       // Merges first, because a detached module cannot be passed to EntityManager.remove.
       em.remove(em.merge(modulo));   
	}
	
	@Override
	public Modulo find(Object id) {
	    return em.find(Modulo.class, id);
	}

	@Override
	public List<Modulo> findAll(){
		return em.createQuery("select object(o) from Modulo as o").getResultList();
	}
	
	/**
	 * Bulk removal by a raw list of ids. The returned count comes from the DAO.
	 */
	@Override
	public int remove(List ids) {
		return getDao().remove(ids);
	}
	
	@Override
	public int remove(Long id) {
		return getDao().remove(id);
	}
	
	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}
	
	@Override
	public boolean existCreateNome(String nome) {
		return getDao().existCreateNome(nome);
	}
	
	@Override
	public boolean existCreatePrefixo(String prefixo) {
		return getDao().existCreatePrefixo(prefixo);
	}
	
	/**
	 * Edit checks take the module's own id, so the DAO can tell that module's current name or
	 * prefix apart from a clash with another module.
	 */
	@Override
	public boolean existEditNome(Long id,String nome) {
		return getDao().existEditNome(id,nome);
	}
	
	@Override
	public boolean existEditPrefixo(Long id,String prefixo) {
		return getDao().existEditPrefixo(id,prefixo);
	}
	
	/**
	 * Sets the emLixeira flag for one id, or for a list in the overload below. The int result is
	 * whatever the DAO returns.
	 */
	@Override
	public int editLixo(Long id,boolean emLixeira) {
		return getDao().editLixo(id,emLixeira);
	}
	
	@Override
	public int editLixo(List ids,boolean emLixeira) {
		return getDao().editLixo(ids,emLixeira);
	}
	
	/**
	 * ModuloDTOP has no fields, so this call carries no filter values to the DAO.
	 */
	@Override
	public List<Modulo> search(ModuloDTOP pesq) {
		return getDao().search(pesq);
	}
	
	private ModuloDAO getDao() {
		return new ModuloDAO(em);
	} 
	
}
