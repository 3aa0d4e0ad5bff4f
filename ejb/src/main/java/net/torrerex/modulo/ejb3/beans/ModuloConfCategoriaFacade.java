/*
 * Stateless persistence for ModuloConfCategoria: create assigns the id, generation and order, edit
 * and remove merge, and lookups by id or list and the existence checks go to a DAO. It has no
 * manual-id mode, so every create derives a new id.
 */
package net.torrerex.modulo.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.modulo.CONSTANT_PREFIXO_PK;
import net.torrerex.modulo.dao.ModuloConfCategoriaDAO;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfCategoriaFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloConfCategoriaFacadeRemote;
import net.torrerex.modulo.entity.ModuloConfCategoria;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class ModuloConfCategoriaFacade implements ModuloConfCategoriaFacadeLocal,ModuloConfCategoriaFacadeRemote {	
	@PersistenceContext
	private EntityManager em;
	
	@Override
	public void create(ModuloConfCategoria moduloConfCategoria) {
		// The caller's id is always overwritten. It is passed to FabricaID.getMaxId, and whatever
		// that returns is stored.
		moduloConfCategoria.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.MODULO_CONF_CATEGORIA, moduloConfCategoria.getId(), ModuloConfCategoria.class.getName()));
		// Generation and order read the id set on the line above, via
		// ChaveModuloTree.removerModuloDV, so this order of steps matters.
		moduloConfCategoria.setGeracao(ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(moduloConfCategoria.getId())));
		moduloConfCategoria.setOrdem(ChaveTree.getOrdem(ChaveModuloTree.removerModuloDV(moduloConfCategoria.getId())));
		em.persist(moduloConfCategoria);
	}

	@Override
	public void edit(ModuloConfCategoria moduloConfCategoria){
	    em.merge(moduloConfCategoria);	 
	}
	
	@Override
	public void remove(ModuloConfCategoria moduloConfCategoria){	
       // The entity is merged before removal because EntityManager.remove rejects detached
       // instances.
       em.remove(em.merge(moduloConfCategoria));   
	}
	
	@Override
	public ModuloConfCategoria find(Object id) {
	    return em.find(ModuloConfCategoria.class, id);
	}

	@Override
	public List<ModuloConfCategoria> findAll(){
		// No ORDER BY, so rows come back in no guaranteed order.
		return em.createQuery("select object(o) from ModuloConfCategoria as o").getResultList();
	}
	
	@Override
	public int remove(String id) {
		return getDao().remove(id);
	}

	@Override
	public int removeAll(List ids) {
		return getDao().removeAll(ids);
	}
	
	@Override
	public boolean exist(String id) {
		return getDao().exist(id);
	}
	
	@Override
	public boolean existEdit(ModuloConfCategoria dto) {
		return getDao().existEdit(dto);
	}
	
	@Override
	public boolean existCreate(ModuloConfCategoria dto) {
		return getDao().existCreate(dto);
	}
	


	/**
	 * Builds a new DAO over the injected EntityManager on every call.
	 */
	private ModuloConfCategoriaDAO getDao() {
		return new ModuloConfCategoriaDAO(em);
	}

}
