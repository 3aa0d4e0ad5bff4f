/*
 * Runs JPQL queries and bulk updates on GmoodleGrouping records, whose ids are tree keys checked
 * with ChaveTree and ChaveModuloTree helpers. Most WHERE clauses are built as text by
 * ParamComandosSQL helpers from a column name and one id or a list of ids. The class handles
 * deletes, deleted-flag updates, case-insensitive name clash checks within an entity, name, path
 * and email lookups, and paged search. Every method uses the EntityManager, so it must be given
 * through the constructor or setEm before any call.
 */
package net.torrerex.educ.gmoodle.grouping.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDTOP;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGrouping;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.ParamSql;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleGroupingDAO {
	private EntityManager em;
	
	public GmoodleGroupingDAO(){
		
	}
	
	public GmoodleGroupingDAO(EntityManager em){
		this.em=em;
	}
	
	
	
	/**
	 * Bulk JPQL DELETE whose WHERE clause is built from o.id and the given id, with terms joined
	 * by " OR ". It returns the number of rows deleted. Like any JPA bulk update, it needs an
	 * active transaction and skips entities already loaded in the persistence context.
	 */
	public  int remove(String id) {
		return em.createQuery(
				new StringBuilder("DELETE  FROM GmoodleGrouping o WHERE ")
			.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL("", " OR ", "o.id", id)).toString())
		.executeUpdate();
	}
	
	
    /**
     * Runs one delete per element, using toString on each, and adds up the counts. A null list
     * returns 0 and runs no query.
     */
    public int remove(List ids) {
    	int r = 0;
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                r += remove(ids.get(i).toString());
            }
            return r;
        }
        return r;
    }
    
    
    public String getType(String id) {
    	String sql="SELECT o.type FROM GmoodleGrouping o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return (String)query.getSingleResult();
    }
    
    public boolean exist(String id) {
    	boolean e = false;
    	String sql="SELECT COUNT(o.id) FROM GmoodleGrouping o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        // COUNT comes back as Long. Any positive count means a row with the id exists.
        Long r = (Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
        	e = true;
        } 
        return e;
    }
    
    /**
     * With an id, it looks for a name clash among records of the same entity whose id starts with
     * that id (check digit removed by removerDV) followed by a dot. For example, if removerDV
     * returns "A", the pattern is "A.%". Without an id, it checks only the generation-1 records.
     * Names are compared in lower case on both sides.
     */
    public boolean existCreate(GmoodleGrouping dto) {
    	boolean e = false;
    	String sql="";
    	String idLike=null;
    	if(Param.temValor(dto.getId())){
    		idLike = ChaveModuloTree.removerDV(dto.getId()) + ".%";
    		sql = new StringBuilder("SELECT COUNT(o.id) FROM GmoodleGrouping o WHERE o.entity=:entity")
    				.append(" AND o.id LIKE :idLike")
                    .append("  AND LOWER(o.name)=:name")
    				.toString();
    	}else{
    		sql="SELECT COUNT(o.id) FROM GmoodleGrouping o WHERE o.entity=:entity AND o.generation=1 "
    			+" AND LOWER(o.name)=:name";
    	}
        Query query = em.createQuery(sql);
        query.setParameter("entity", dto.getEntity());
        // The idLike parameter is bound only when the query text contains :idLike, because JPA
        // rejects binding a parameter that the query does not declare.
        if(idLike!=null){
        	query.setParameter("idLike", idLike);
        }
        query.setParameter("name", dto.getName().toLowerCase());
        Long r = (Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
        	e = true;
        } 
        return e;
    }
    
    
    /**
     * Same clash check as existCreate, but it skips the record itself through o.id!=:id. The
     * generation is read from the id with module and check digit removed. Generation above 1
     * searches among siblings whose id starts with the parent key plus a dot. Generation 1
     * searches the top-level records.
     */
    public boolean existEdit(GmoodleGrouping dto) {
    	boolean e = false;
    	String sql="";
    	int geracao = ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(dto.getId()));
    	String idLike=null;
    	if(geracao>1){
    		idLike = ChaveTree.getPai(ChaveModuloTree.removerDV(dto.getId())) + ".%";
    		sql = new StringBuilder("SELECT COUNT(o.id) FROM GmoodleGrouping o WHERE  o.entity=:entity")
    				.append(" AND o.id LIKE :idLike")
                    .append(" AND o.id!=:id")
                    .append(" AND LOWER(o.name)=:name")
                    .toString();
    	}else if (geracao==1){
    		sql="SELECT COUNT(o.id) FROM GmoodleGrouping o WHERE o.entity=:entity AND o.generation=1 "
        		+"AND o.id!=:id"
        		+" AND LOWER(o.name)=:name";
    	}
        Query query = em.createQuery(sql);
        query.setParameter("entity", dto.getEntity());
        if(idLike!=null){
        	query.setParameter("idLike", idLike);
        }
        // Both query texts declare :id, so the id is always bound.
        query.setParameter("id", dto.getId());
        query.setParameter("name", dto.getName().toLowerCase());
        Long r = (Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
        	e = true;
        } 
        return e;
    }
    
    
    
    
    
    
    
    
    
    /**
     * Sets the deleted flag on every row matched by the id clause. dateDeleted is stamped with the
     * current time whether the flag is set to true or to false.
     */
    public int editDeleted(String id,boolean deleted) {
    	String sql = new StringBuilder("UPDATE GmoodleGrouping o SET o.deleted=:deleted,o.dateDeleted=:dateDeleted WHERE ")
    			.append(ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", id))
				    			.toString();
    	Query query = em.createQuery(sql);
        query.setParameter("deleted",deleted);
        query.setParameter("dateDeleted",new Date());
		return query.executeUpdate();
    }
    
    
    /**
     * Builds a single UPDATE from the whole list instead of one per id. A null list returns 0 and
     * runs no query.
     */
    public int editDeleted(List ids,boolean deleted) {
    	int r = 0;
        if (ids != null) {
        	String sql = new StringBuilder("UPDATE GmoodleGrouping o SET o.deleted=:deleted,o.dateDeleted=:dateDeleted WHERE ")
        			.append(ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", ids))
				    			.toString();
        	Query query = em.createQuery(sql);
            query.setParameter("deleted",deleted);
            query.setParameter("dateDeleted",new Date());
			r = query.executeUpdate();
        }
        return r;
    }
    
    public String getName(String id) {
    	String r=null;
        String sql = "SELECT  name FROM  GmoodleGrouping  WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        // Throws NoResultException when no record has this id.
        return (String)query.getSingleResult();
    }
    
    
    /**
     * Maps each id to "path/name", or to the name alone when path has no value. For example, path
     * "X/Y" and name "Z" give "X/Y/Z". A null or empty list returns an empty map without querying.
     */
    public Map<String,String> getNames(List ids) {
    	Map<String,String> r=new HashMap<String,String>();
    	if(ids==null || ids.size()==0){
    		return r;
    	}
    	ComandoSQL cw = new ComandoSQL(true);
        String sql = new StringBuilder("SELECT  id,name,path FROM  GmoodleGrouping  WHERE ")
        		.append(cw.IN("", "id", ids)).toString();
        Query query = em.createQuery(sql);
        List result = query.getResultList();
        if(result==null){
        	return r;
        }
        for(int i=0;i<result.size();i++){
        	Object[] o =(Object[])result.get(i);
        	if(o!=null){
        		String id="";
        		String name="";
        		String path="";
        		String fullName="";
        		// Null columns become empty strings, so a missing id is stored under the key "".
        		if(o[0]!=null) {id=(String)o[0];}
        		if(o[1]!=null) {name=(String)o[1];}
        		if(o[2]!=null) {path=(String)o[2];}
        		if(Param.temValor(path)){
        			fullName=path+"/"+name;
        		}else {
        			fullName=name;
        		}
        		
        		r.put(id, fullName);
        	}
        }
        return r;
    }
    
    
    
    /**
     * Returns "path/name" when both have a value, the name alone when only the name has one, and
     * null when the name is empty, even if a path exists.
     */
    public String getNameWithPath(String id) {
    	String r=null;
        String sql = "SELECT  name,path FROM  GmoodleGrouping  WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Object[] o=(Object[])query.getSingleResult();
        if(o!=null){
        	String name="";
        	String path="";
        	if(o[0]!=null) {name=(String)o[0];}
        	if(o[1]!=null) {path=(String)o[1];}
        	if(Param.temValor(name) && Param.temValor(path)){
        		r=path+"/"+name;
        	}else if(Param.temValor(name) && !Param.temValor(path)){
        		r=name;
        	}
        }
        
        return r;
    }
    
    
    public boolean existIdChild(String id,boolean onlyChild) {
    	String wsql=null;
    	boolean e = false;
    	// onlyChild chooses the LikeFilhoChaveModulo fragment over the LikePaiFilhoChaveModulo
    	// one. The leading blank prefix is used because WHERE is already in the text.
    	if(onlyChild){
    		wsql = ParamComandosSQL.LikeFilhoChaveModulo(" ", " id ", id);
    	}else{
    		wsql = ParamComandosSQL.LikePaiFilhoChaveModulo("  ", " OR  ", "id", id);
    	}
    	String sql = new StringBuilder("SELECT   COUNT(id)  FROM  GmoodleGrouping  WHERE  ")
    			.append(wsql).toString();
        Query query = em.createQuery(sql);
        Long r = (Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
        	e = true;
        }
        return e;
    }
    
    public List<String> getIdChild(String id,boolean onlyChild) {
    	String wsql=null;
    	// A count query runs first. When it finds nothing, an empty list is returned and the
    	// select is skipped.
    	if(!existIdChild(id,onlyChild)){
    		return new ArrayList<String>();
    	}        
    	if(onlyChild){
    		wsql = ParamComandosSQL.LikeFilhoChaveModulo(" ", " id ", id);
    	}else{
    		wsql = ParamComandosSQL.LikePaiFilhoChaveModulo("  ", " OR  ", "id", id);
    	}
    	String sql = new StringBuilder("SELECT  id FROM  GmoodleGrouping  WHERE  ")
    			.append(wsql).toString();
        Query query = em.createQuery(sql);
        return query.getResultList();
    }
    
    
    public boolean existEmail(String id,boolean onlyChild) {
    	String wsql=null;
    	boolean e = false;
    	if(onlyChild){
    		// The fragment is prefixed with " AND " because it follows the email IS NOT NULL
    		// condition.
    		wsql = ParamComandosSQL.LikeFilhoChaveModulo(" AND ", " id ", id);
    	}else{
    		wsql = ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "id", id);
    	}
    	String sql = new StringBuilder("SELECT  COUNT(id) FROM  GmoodleGrouping  WHERE email IS NOT NULL  ").append(wsql).toString();
        Query query = em.createQuery(sql);
        Long r = (Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
        	e = true;
        } 
        return e;
    }
    
    public Map<String,String> getEmail(String id,boolean onlyChild) {
    	Map<String,String> r=new HashMap<String,String>();
    	// Returns an empty map without a second query when existEmail finds no row with an email.
    	if(!existEmail(id,onlyChild)){
    		return r;
    	}
    	String wsql=null;
    	if(onlyChild){
    		wsql = ParamComandosSQL.LikeFilhoChaveModulo(" AND ", " id ", id);
    	}else{
    		wsql = ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "id", id);
    	}
    	String sql = new StringBuilder("SELECT  id,email FROM  GmoodleGrouping  WHERE email IS NOT NULL  ").append(wsql).toString();
        Query query = em.createQuery(sql);
        List result;
        result = query.getResultList();
        if(result==null){
        	return r;
        }
        for(int i=0;i<result.size();i++){
        	Object[] o =(Object[])result.get(i);
        	if(o!=null){
        		String idk="";
        		String email="";
        		if(o[0]!=null) {idk=(String)o[0];}
        		if(o[1]!=null) {email=(String)o[1];}
        		// Rows whose id or email has no value are left out of the map.
        		if(Param.temValor(idk) && Param.temValor(email)){
        			r.put(idk, email);
        		}
        		
        	}
        }
        return r;
    }
    
    
    
	 /**
	  * Uses the same filter as search but without ordering or paging, so it gives the total row
	  * count for paged results.
	  */
	 public Long searchCount(GmoodleGroupingDTOP pesq) {
	    TextoSql tsql = searchJPQL(pesq);
	    String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleGrouping o WHERE  o.entity=:entity AND o.deleted=:deleted  ")
	    		.append(tsql.getFiltro())
	    		.toString(); 
	    Query query = em.createQuery(sql);
	    query.setParameter("entity", pesq.getEntity());
	    query.setParameter("deleted", pesq.isDeleted());
	    return (Long) query.getSingleResult();
	 }
	 
	 public List<GmoodleGrouping> search(GmoodleGroupingDTOP pesq) {
	    TextoSql tsql = searchJPQL(pesq);
	    String sql = new StringBuilder("SELECT  o FROM GmoodleGrouping o WHERE  o.entity=:entity AND o.deleted=:deleted  ").append(tsql.getFiltro())
	            .append(" ORDER BY o.sortorder")
	    		.toString();
	    Query query = em.createQuery(sql);
	    query.setParameter("entity", pesq.getEntity());
	    query.setParameter("deleted", pesq.isDeleted());
	    // Paging is applied only when both values are set: paginarX is the offset and paginarY the
	    // page size. For example, 20 and 10 return rows 21 to 30 in sortorder.
	    if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
	        query.setFirstResult(pesq.getPaginarX());
	        query.setMaxResults(pesq.getPaginarY());
	    }
	    return (List<GmoodleGrouping>) query.getResultList();
	 }

	 
	/**
	 * Joins the filter fragments with " AND " prefixes in a fixed order: one id, a list of ids, a
	 * LIKE on name, an exact type and a list of types. The result is appended after the entity and
	 * deleted conditions in both searchCount and search.
	 */
	private TextoSql searchJPQL(GmoodleGroupingDTOP param) {
	    TextoSql tsql = new TextoSql();
	    StringBuffer filtro = new StringBuffer("");
	    filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.id", param.getId()));
	    filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.id", param.getIds()));
	    filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.name",param.getSampleSearchQuery()));
	    filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.type" , param.getType()));
	    filtro.append(ParamComandosSQL.In(" AND  ", "o.type", param.getTypes(),true));
	    tsql.setFiltro(filtro.toString());
	    return tsql;
	}

	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}
    
	
	
	

}
