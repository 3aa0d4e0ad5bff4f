/*
 * Persists module categories, and on create derives the id, generation and order from the key tree
 * unless the client has switched on manual ids. The flag set through setGenerateIdManually lives
 * only in this stateful instance, so it affects later create calls by the same client.
 */
package net.torrerex.modulo.ejb3.beans;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.modulo.CONSTANT_PREFIXO_PK;
import net.torrerex.modulo.dao.ModuloCategoriaDAO;
import net.torrerex.modulo.ejb3.beans.local.ModuloCategoriaFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloCategoriaFacadeRemote;
import net.torrerex.modulo.entity.ModuloCategoria;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateful CRUD for ModuloCategoria. Calls by id or list delegate to a ModuloCategoriaDAO built
 * fresh on each call over the injected EntityManager.
 */
// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class ModuloCategoriaFacade implements ModuloCategoriaFacadeLocal,ModuloCategoriaFacadeRemote {	
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Defaults to false, so create generates ids until a client turns this on.
	 */
	private boolean generateIdManually;
	
	@Override
	public void create(ModuloCategoria moduloCategoria) {
		// An id is generated when the flag is off, or when it is on but no id was supplied. With
		// the flag on and an id present, the caller's id, generation and order are kept as given.
		if (!this.generateIdManually || moduloCategoria.getId() == null){
			// Generation and order are worked out from the id stored here, after
			// ChaveModuloTree.removerModuloDV, so they must be computed after setId.
			moduloCategoria.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.MODULO_CATEGORIA, moduloCategoria.getId(), ModuloCategoria.class.getName()));
			moduloCategoria.setGeracao(ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(moduloCategoria.getId())));
			moduloCategoria.setOrdem(ChaveTree.getOrdem(ChaveModuloTree.removerModuloDV(moduloCategoria.getId())));
		}
		em.persist(moduloCategoria);
	}

	@Override
	public void edit(ModuloCategoria moduloCategoria){
	    em.merge(moduloCategoria);	 
	}
	
	@Override
	public void remove(ModuloCategoria moduloCategoria){	
       // EntityManager.remove needs a managed instance, so a detached argument is merged first.
       em.remove(em.merge(moduloCategoria));   
	}
	
	@Override
	public ModuloCategoria find(Object id) {
	    return em.find(ModuloCategoria.class, id);
	}

	@Override
	public List<ModuloCategoria> findAll(){
		// The query has no ORDER BY, so the result order is not fixed.
		return em.createQuery("select object(o) from ModuloCategoria as o").getResultList();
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
	public boolean existEdit(ModuloCategoria dto) {
		return getDao().existEdit(dto);
	}
	
	@Override
	public boolean existCreate(ModuloCategoria dto) {
		return getDao().existCreate(dto);
	}
	
	@Override
	public List<ModuloCategoria> getCategoriaByFuncioanlidade(List listFuncionalidades) {
		return getDao().getCategoriaByFuncioanlidade(listFuncionalidades);
	}

	/**
	 * A new DAO on each call shares the container's EntityManager and keeps no state of its own.
	 */
	private ModuloCategoriaDAO getDao() {
		return new ModuloCategoriaDAO(em);
	}

	@Override
	public boolean isGenerateIdManually() {
		return generateIdManually;
	}

	@Override
	public void setGenerateIdManually(boolean generateIdManually) {
		this.generateIdManually = generateIdManually;
	}

}
