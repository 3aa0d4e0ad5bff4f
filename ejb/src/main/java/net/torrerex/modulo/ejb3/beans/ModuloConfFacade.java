/*
 * Persists and queries ModuloConf records for local and remote EJB clients. Five methods, the
 * entity-level create, edit, remove and find plus findAll, work on the injected EntityManager
 * directly. Every other method passes its arguments unchanged to a ModuloConfDAO and returns its
 * result. The bean holds no state besides the EntityManager, so no call depends on an earlier one.
 */
package net.torrerex.modulo.ejb3.beans;

import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.modulo.CONSTANT_PREFIXO_PK;
import net.torrerex.modulo.dao.ModuloConfDAO;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloConfFacadeRemote;
import net.torrerex.modulo.entity.ModuloConf;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateless facade for ModuloConf. Most lookups are keyed by entity, modulo and variavel,
 * and each call uses a new ModuloConfDAO sharing the container's EntityManager and transaction.
 */
@Stateless
public class ModuloConfFacade implements ModuloConfFacadeLocal,ModuloConfFacadeRemote {		
	/**
	 * Injected by the container, and handed to each DAO built by getDao, so within one transaction
	 * they all share this persistence context.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@Override
	public void create(ModuloConf moduloConf) {
		// Any id already on the entity is overwritten. The id comes from FabricaID with base 10008
		// and the class name only.
		moduloConf.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.MODULO_CONF, ModuloConf.class.getName()));
		em.persist(moduloConf);
	}

	@Override
	public void edit(ModuloConf moduloConf){
	    // The managed copy that merge returns is discarded, so the caller's object stays detached
	    // and later changes to it are not saved.
	    em.merge(moduloConf);	 
	}
	
	@Override
	public void remove(ModuloConf moduloConf){	
       // em.remove accepts only managed entities, hence the merge.
       em.remove(em.merge(moduloConf));   
	}
	
	@Override
	public ModuloConf find(Object id) {
	    // Returns null when no row has this id.
	    return em.find(ModuloConf.class, id);
	}

	@Override
	public List<ModuloConf> findAll(){
		// Loads every row, with no paging or ordering.
		return em.createQuery("select object(o) from ModuloConf as o").getResultList();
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
	 * Besides the entity, modulo and variavel key, this check also receives the row's own id.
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
	 * Returns nothing, unlike removeAll(List), which returns the DAO's count.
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
	 * This map-based create goes straight to the DAO and never passes through create(ModuloConf)
	 * above.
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
	public ModuloConf get(Long entity,Long modulo,String variavel) {
		return getDao().get(entity,modulo,variavel);
	}	
	
	/**
	 * Returns a plain String, while the three-argument get returns the whole ModuloConf.
	 */
	@Override
	public String get(Long entity,String variavel) {
		return getDao().get(entity,variavel);
	}	
	
	@Override
	public boolean exist(Long entity,String variavel) {
		return getDao().exist(entity,variavel);
	}
	
	@Override
	public Map<String,String> findByPrefix(Long entity,Long modulo,String variavelPrefix){
		return getDao().findByPrefix(entity,modulo,variavelPrefix);
	}
	
	/**
	 * A new DAO on every call; none is kept in a field.
	 */
	private ModuloConfDAO getDao() {
		return new ModuloConfDAO(em);
	}

}
