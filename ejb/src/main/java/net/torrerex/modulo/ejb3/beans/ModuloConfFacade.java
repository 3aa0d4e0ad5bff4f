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
 * Stateless facade for ModuloConf. Most lookups are keyed by configuravel, modulo and variavel,
 * and each call uses a new ModuloConfDAO sharing the container's EntityManager and transaction.
 */
@Stateless
public class ModuloConfFacade implements ModuloConfFacadeLocal,ModuloConfFacadeRemote {		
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
	    em.merge(moduloConf);	 
	}
	
	@Override
	public void remove(ModuloConf moduloConf){	
       // em.remove accepts only managed entities, hence the merge.
       em.remove(em.merge(moduloConf));   
	}
	
	@Override
	public ModuloConf find(Object id) {
	    return em.find(ModuloConf.class, id);
	}

	@Override
	public List<ModuloConf> findAll(){
		return em.createQuery("select object(o) from ModuloConf as o").getResultList();
	}
	
	@Override
	public boolean exist(Long id) {
		return getDao().exist(id);
	}
	
	@Override
	public boolean existCreate(Long configuravel,Long modulo,String variavel) {
		return getDao().existCreate(configuravel,modulo,variavel);
	}
	
	@Override
	public boolean existEdit(Long configuravel,Long id,Long modulo,String variavel) {
		return getDao().existEdit(configuravel,id,modulo,variavel);
	}
	
	@Override
	public int removeAll(List ids) {
		return getDao().removeAll(ids);
	}
	
	@Override
	public int remove(Long configuravel,Long modulo,String variavel) {
		return getDao().remove(configuravel,modulo,variavel);
	}
	
	@Override
	public void removeAll(Long configuravel,Long modulo,Map conf) {
		 getDao().removeAll(configuravel,modulo,conf);
	}
	
	@Override
	public void edit(Long configuravel,Long modulo,String nomeFuncional,String configuravelCategoriaId,Map conf) {
		getDao().edit(configuravel,modulo,nomeFuncional,configuravelCategoriaId,conf);
	}
	
	@Override
	public void create(Long configuravel,Long modulo,String nomeFuncional,String configuravelCategoriaId,Map conf) {
		getDao().create(configuravel,modulo,nomeFuncional,configuravelCategoriaId,conf);
	}

	@Override
	public Map<String,String> find(Long configuravel,Long modulo,String nomeFuncional,String configuravelCategoriaId){
		return getDao().find(configuravel,modulo,nomeFuncional,configuravelCategoriaId);
	}
	
	@Override
	public ModuloConf get(Long configuravel,Long modulo,String variavel) {
		return getDao().get(configuravel,modulo,variavel);
	}	
	
	@Override
	public String get(Long configuravel,String variavel) {
		return getDao().get(configuravel,variavel);
	}	
	
	@Override
	public boolean exist(Long configuravel,String variavel) {
		return getDao().exist(configuravel,variavel);
	}
	
	@Override
	public Map<String,String> findByPrefix(Long configuravel,Long modulo,String variavelPrefix){
		return getDao().findByPrefix(configuravel,modulo,variavelPrefix);
	}
	
	private ModuloConfDAO getDao() {
		return new ModuloConfDAO(em);
	}

}
