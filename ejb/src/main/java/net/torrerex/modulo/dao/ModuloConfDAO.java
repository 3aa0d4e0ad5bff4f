/*
 * Stores module configuration as one ModuloConf row per (entity, module, variable) triple, each
 * holding a string value. Any triple may also link to a functionality and a configuration
 * category. create upserts each entry of a key/value map, and edit first deletes the keys of that
 * map and then recreates them. find and findByPrefix read the rows back into variable-to-value
 * maps, and get gives a single row or value. All queries run on the EntityManager held in em.
 */
package net.torrerex.modulo.dao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.modulo.CONSTANT_PREFIXO_PK;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloConf;
import net.torrerex.modulo.entity.ModuloConfCategoria;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.sistema.util.FabricaID;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.util.Param;

public class ModuloConfDAO {

	private EntityManager em;

	public ModuloConfDAO() {
	}

	public ModuloConfDAO(EntityManager em) {
		this.em = em;
	}

	public int remove(Long entity,Long modulo,String variavel) {
		// Deletes every row that matches all three of entity, module and variable; the number
		// deleted is returned.
		String sql="DELETE  FROM ModuloConf o WHERE  o.entity=:entity AND o.idModulo.id=:modulo AND o.variavel=:variavel";
		
		
		Query query=em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("modulo", modulo);
		query.setParameter("variavel", variavel);	
		
		return query.executeUpdate();
	}
	/**
	 * Only the map's keys are used, as variable names; a null map does nothing.
	 */
	public void removeAll(Long entity,Long modulo,Map conf) {
				 if(conf!=null){
		    	  Iterator it = conf.entrySet().iterator();
			    	while (it.hasNext()) {
			    		 Map.Entry pairs = (Map.Entry) it.next();
			    		 String variavel= pairs.getKey().toString();
			    		 remove(entity,modulo,variavel);
			    	}
		      }
	  }
	public void edit(Long entity,Long modulo,String funcionalidade,String categoria,Map conf) {
		 // Deletion comes first, so in create each existCreate check normally finds nothing and
		 // the row is persisted afresh with a new id.
		 removeAll(entity, modulo, conf);
		 create(entity, modulo, funcionalidade,categoria,conf);
		
	}
	public void create(Long entity,Long modulo,String funcionalidade,String categoria,Map conf) {
	
	
     
	      // A null map throws NullPointerException here, because create has no null guard of its
	      // own, unlike removeAll.
	      Iterator it = conf.entrySet().iterator();
	      while (it.hasNext()) {
	          Map.Entry pairs = (Map.Entry) it.next();
	          String key=pairs.getKey().toString();
	           
	         ModuloConf moduloConf=null;
	         boolean exit=false;
	         // If a row already exists for the triple, it is loaded and updated through merge.
	         // Otherwise a new row gets its id from FabricaID.getMaxId under the MODULO_CONF
	         // prefix.
	         if(existCreate(entity, modulo, pairs.getKey().toString())){
	        	 moduloConf=get(entity, modulo, pairs.getKey().toString());
	        	 exit=true;
	         }else{
	        	     moduloConf=new ModuloConf();  
	        	     moduloConf.setEntity(entity);
	        	     moduloConf.setId(FabricaID.getMaxId(em,CONSTANT_PREFIXO_PK.MODULO_CONF, ModuloConf.class.getName()));
	        	 	 moduloConf.setVariavel(pairs.getKey().toString());	        	 	
	        	 	 // The Modulo holds only the id. It serves as the reference for the foreign
	        	 	 // key and is not loaded from the database.
	        	 	 Modulo mod= new Modulo();
	        	 	 mod.setId(modulo); 
	        	 	 moduloConf.setIdModulo(mod);
	        	}
	          
	        
	          String valor=null;
	          // A null map value is stored as the empty string, so the valor column never receives
	          // null from this method.
	          if(pairs.getValue()==null){
	        	  valor="";
	          }else{
	        	  valor 	= pairs.getValue().toString();
	          }
	           moduloConf.setValor(valor);
    	       moduloConf.setEntity(entity);                     
              // Category and functionality links are set only when their ids have a value. An
              // existing row keeps its earlier links when they are blank.
              if(Param.temValor(categoria)){
            	   ModuloConfCategoria      moduloConfCategoria= new   ModuloConfCategoria();
        	 	   moduloConfCategoria.setId(categoria);    
        	 	   moduloConf.setIdConfCategoria(moduloConfCategoria);
        	 	   
               }
        	 	 if(Param.temValor(funcionalidade)){
        	 	   ModuloFuncionalidade moduloFuncionalidade= new ModuloFuncionalidade();
        	 	   moduloFuncionalidade.setId(funcionalidade);   	       	 	  
           	       moduloConf.setIdFuncionalidade(moduloFuncionalidade);
        	 	 }
        	    if (exit) {					
						em.merge(moduloConf);		
					} else {							
						em.persist(moduloConf);
					
    		}			
	   }
	
 }	

	/**
	 * Deletes by primary key using ComandoSQL's IN clause; a null list deletes nothing and returns
	 * 0.
	 */
	public int removeAll(List ids) {
		ComandoSQL cw = new ComandoSQL(false);
		int r = 0;

		if (ids != null) {
			r = em.createQuery("DELETE  FROM ModuloConf o WHERE " + cw.IN("", "o.id", ids)).executeUpdate();
		}

		return r;
	}

	public boolean exist(Long id) {

		boolean e = false;

		String sql = "SELECT COUNT(o.id) FROM ModuloConf o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Long r = (Long) query.getSingleResult();
		if (r != null) {
			if (r.intValue() > 0) {
				e = true;
			}
		}

		return e;
	}
	
	/**
	 * Looks across all modules: any row for this entity and variable counts.
	 */
	public boolean exist(Long entity,String variavel) {

		boolean e = false;
        String sql="SELECT COUNT(o.id) FROM ModuloConf o WHERE  o.entity=:entity AND o.variavel=:variavel";
   
 		Query query=em.createQuery(sql);
 		query.setParameter("entity", entity);
 		query.setParameter("variavel", variavel);
 		
 		
		Long r = (Long) query.getSingleResult();
		if (r != null) {
			if (r.intValue() > 0) {
				e = true;
			}
		}  
	
		return e;
	}

	public boolean existCreate(Long entity,Long modulo,String variavel) {

		boolean e = false;
        String sql="SELECT COUNT(o.id) FROM ModuloConf o WHERE o.entity=:entity AND o.idModulo.id=:modulo AND o.variavel=:variavel";
   
 		Query query=em.createQuery(sql);
 		query.setParameter("entity", entity);
 		query.setParameter("modulo", modulo);
 		query.setParameter("variavel", variavel);
 		
		Long r = (Long) query.getSingleResult();
		if (r != null) {
			if (r.intValue() > 0) {
				e = true;
			}
		}  
	
		return e;
	}

	
	
/**
 * Excludes the row with the given id, so the check finds only another row with the same entity,
 * module and variable.
 */
public boolean existEdit(Long entity,Long id,Long modulo,String variavel) {

		
		boolean e = false;

		String sql="SELECT COUNT(o.id) FROM ModuloConf o WHERE  o.entity=:entity AND o.id!=:id AND o.idModulo.id=:modulo AND o.variavel=:variavel";
		
		Query query=em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("id", id);
		query.setParameter("modulo", modulo);
		query.setParameter("variavel", variavel);
		
		
		Long r=(Long)query.getSingleResult();
		if(r!=null){
			if(r.intValue()>0){
				e=true;
			}
		}
		
		return e;	
	}

public ModuloConf get( Long entity,Long modulo,String variavel) {
	
	String sql="SELECT o FROM ModuloConf o WHERE o.entity=:entity AND o.idModulo.id=:modulo AND o.variavel=:variavel";
	
	Query query=em.createQuery(sql);
	query.setParameter("entity", entity);
	query.setParameter("modulo", modulo);
	query.setParameter("variavel", variavel);	
	
	
	// getSingleResult throws NoResultException when nothing matches, and NonUniqueResultException
	// when more than one row does. create calls it only after existCreate has found at least one.
	return (ModuloConf)query.getSingleResult();
}


public String get( Long entity, String variavel) {
	
	 // Returns null when no row exists for the pair instead of letting getSingleResult throw.
	 if(!exist(entity,variavel)){
		return null;
	}	
    String sql="SELECT o.valor FROM ModuloConf o WHERE o.entity=:entity AND  o.variavel=:variavel";
	
	Query query=em.createQuery(sql);
	query.setParameter("entity", entity);	
	query.setParameter("variavel", variavel);		

	// The pair may occur under several modules; capping the result at one row makes
	// getSingleResult return a single value.
	query.setMaxResults(1);
	return (String)query.getSingleResult();
}
	public Map<String,String> find(Long entity,Long modulo,String funcionalidade,String categoria){
		StringBuffer csql=new StringBuffer();
			if(Param.temValor(funcionalidade)){
				csql.append(" AND o.idFuncionalidade.id=:funcionalidade ");
			}
			if(Param.temValor(categoria)){
				csql.append(" AND o.idConfCategoria.id=:categoria ");
			}
		
			
			// The module id is written into the query text. The entity and the optional filters
			// are bound as parameters, and each filter is added only when its value has text.
			String sql="SELECT o.variavel,o.valor FROM ModuloConf o WHERE o.entity=:entity AND  o.idModulo.id="+modulo+""+csql.toString();					
			Query query=em.createQuery(sql);
			query.setParameter("entity", entity);		
			if(Param.temValor(funcionalidade)){
				query.setParameter("funcionalidade", funcionalidade);
			}
			if(Param.temValor(categoria)){
				query.setParameter("categoria", categoria);
			}

			
			List result = query.getResultList();
			Map<String,String>mconf= new HashMap<String,String>();
			for(int i=0;i<result.size();i++){
				Object[]o=(Object[])result.get(i);
				// Rows with a null variable are skipped. A null value is kept as a null map entry.
				// If a variable appears twice, the later row replaces the earlier one.
				if(o[0]!=null){
					if(o[1]!=null){
						mconf.put(o[0].toString(), o[1].toString());
					}else{
						mconf.put(o[0].toString(),null);
					}
					
				}
				
			} 
			
		 return mconf;
		
	}
	public Map<String,String> findByPrefix(Long entity,Long modulo,String variavelPrefix){
		
		
		String sql="SELECT o.variavel,o.valor FROM ModuloConf o WHERE o.entity=:entity AND o.idModulo.id=:modulo AND  o.variavel LIKE :prefix";					
		Query query=em.createQuery(sql);
		query.setParameter("entity", entity);	
		query.setParameter("modulo", modulo);
		// "%" is added after the prefix, so the prefix "cor" matches "cor" and "corFundo". Any %
		// or _ inside the prefix also acts as a LIKE wildcard.
		query.setParameter("prefix", variavelPrefix+"%");
       	
		List result = query.getResultList();
		Map<String,String>mconf= new HashMap<String,String>();
		for(int i=0;i<result.size();i++){
			Object[]o=(Object[])result.get(i);
			if(o[0]!=null){
				if(o[1]!=null){
					mconf.put(o[0].toString(), o[1].toString());
				}else{
					mconf.put(o[0].toString(),null);
				}
				
			}
			
		} 
		
	 return mconf;
	
}
	
	
	
	
	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}
}
