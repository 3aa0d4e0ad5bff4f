/*
 * Stores and looks up ModuloConfText records for local and remote EJB clients. Single-entity
 * create, edit, remove and find, plus findAll, call the injected EntityManager themselves. Every
 * other method forwards its arguments unchanged to a ModuloConfTextDAO and returns what it
 * returns. Apart from the EntityManager the bean keeps no fields, so its calls need no particular
 * order.
 */
package net.torrerex.modulo.ejb3.beans;

import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.modulo.CONSTANT_PREFIXO_PK;
import net.torrerex.modulo.dao.ModuloConfTextDAO;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfTextFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloConfTextFacadeRemote;
import net.torrerex.modulo.entity.ModuloConfText;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateless facade for ModuloConfText. It has the same keyed API as ModuloConfFacade except
 * findByPrefix, and each call uses a fresh ModuloConfTextDAO.
 */
@Stateless
public class ModuloConfTextFacade implements ModuloConfTextFacadeLocal,ModuloConfTextFacadeRemote {	
	/**
	 * Container-injected; each DAO from getDao receives this same EntityManager, so its work
	 * shares the caller's persistence context.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@Override
	public void create(ModuloConfText moduloConfText) {
		// Any id already on the entity is replaced with one from FabricaID, base 10002, computed
		// from the class name.
		moduloConfText.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.MODULO_CONF_TEXT, ModuloConfText.class.getName()));
		em.persist(moduloConfText);
	}

	@Override
	public void edit(ModuloConfText moduloConfText){
	    // Only the managed copy returned by merge is tracked, and it is dropped here, so edits
	    // made afterwards to the passed object are lost.
	    em.merge(moduloConfText);	 
	}
	
	@Override
	public void remove(ModuloConfText moduloConfText){
       // Merge before remove, because em.remove rejects detached instances.
       em.remove(em.merge(moduloConfText));   
	}
	
	@Override
	public ModuloConfText find(Object id) {
	    // Gives null if no ModuloConfText has this id.
	    return em.find(ModuloConfText.class, id);
	}

	@Override
	public List<ModuloConfText> findAll(){
		// Returns all rows at once, unsorted and unpaged.
		return em.createQuery("select object(o) from ModuloConfText as o").getResultList();
	}
	
	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}
	
	@Override
	public boolean existCreate(Long entity,Long modulo,String variavel) {
		return getDao().existCreate(entity,modulo,variavel);
	}
	
	/**
	 * The row's own id is passed along with the entity, modulo and variavel key.
	 */
	@Override
	public boolean existEdit(Long entity,Long id,Long modulo,String variavel) {
		return getDao().existEdit(entity,id,modulo,variavel);
	}
	
	@Override
	public int removeAll(List ids) {
		return getDao().removeAll(ids);
	}
	
	@Override
	public int remove(Long entity,Long modulo,String variavel) {
		return getDao().remove(entity,modulo,variavel);
	}
	
	/**
	 * No count comes back here, whereas removeAll(List) returns one.
	 */
	@Override
	public void removeAll(Long entity,Long modulo,Map conf) {
		 getDao().removeAll(entity,modulo,conf);
	}
	
	@Override
	public void edit(Long entity,Long modulo,String funcionalidade,String categoria,Map conf) {
		getDao().edit(entity,modulo,funcionalidade,categoria,conf);
	}
	
	/**
	 * Goes to the DAO directly, so create(ModuloConfText) above is not involved.
	 */
	@Override
	public void create(Long entity,Long modulo,String funcionalidade,String categoria,Map conf) {
		getDao().create(entity,modulo,funcionalidade,categoria,conf);
	}

	@Override
	public Map<String,String> find(Long entity,Long modulo,String funcionalidade,String categoria){
		return getDao().find(entity,modulo,funcionalidade,categoria);
	}
	
	@Override
	public ModuloConfText get(Long entity,Long modulo,String variavel) {
		return getDao().get(entity,modulo,variavel);
	}
	
	/**
	 * Yields only a String value; the three-argument get yields the full ModuloConfText.
	 */
	@Override
	public String get(Long entity,String variavel) {
		return getDao().get(entity,variavel);
	}
	
	@Override
	public boolean exist(Long entity,String variavel) {
		return getDao().exist(entity,variavel);
	}
	
	/**
	 * Built fresh for each call rather than stored.
	 */
	private ModuloConfTextDAO getDao() {
		return new ModuloConfTextDAO(em);
	}
	
}
