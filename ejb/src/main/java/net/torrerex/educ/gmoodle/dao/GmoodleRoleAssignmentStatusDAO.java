/*
 * Reads and updates GmoodleRoleAssignmentStatus rows with JPQL through an EntityManager set by the
 * second constructor or setEm, which must happen before any query runs. Rows are removed either by
 * bulk DELETE or by setting the deleted flag with its dateDeleted timestamp, and search and
 * searchCount filter on that flag. Name checks support creating and editing, and search shares its
 * filter builder with searchCount.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleRoleAssignmentStatusDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodleRoleAssignmentStatusDAO {
	private EntityManager em;
	
	public GmoodleRoleAssignmentStatusDAO(){
		
	}
	
	public GmoodleRoleAssignmentStatusDAO(EntityManager em){
		this.em=em;		
	}
	
	/**
	 * A null list returns 0 without touching the database; ComandoSQL.IN writes the ids into the
	 * query text.
	 */
	public int remove(List ids){
		ComandoSQL cw = new ComandoSQL(false);
		int r=0;
		if(ids!=null){
			r = em.createQuery("DELETE  FROM GmoodleRoleAssignmentStatus o WHERE "+cw.IN("", "o.id", ids)).executeUpdate();
		}		
		return r;
	}
	
	public int remove(Long id){		
		String sql = "DELETE  FROM GmoodleRoleAssignmentStatus o WHERE o.id=:id";		
		Query query = em.createQuery(sql);
		query.setParameter("id", id); 
		return query.executeUpdate(); 
		
	}
	
	public boolean exist(Long id){
		boolean e=false;		
		String sql = "SELECT COUNT(o.id) FROM GmoodleRoleAssignmentStatus o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Long r = (Long)query.getSingleResult();
		if((r!=null)&&(r.intValue()>0)){
			e=true;
		}		
		return e;
	}
	
	/**
	 * Matches name exactly within one entity, and deleted rows count as well.
	 */
	public boolean existCreate(Long entity,String name){
		boolean e=false;		
		String sql = "SELECT COUNT(o.id) FROM GmoodleRoleAssignmentStatus o WHERE  o.entity=:entity AND o.name=:name";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("name", name);
		Long r = (Long)query.getSingleResult();
		if((r!=null)&&(r.intValue()>0)){
			e=true;
		}		
		return e;
	}
	
	/**
	 * Excludes the row being edited, so keeping its own name is not reported as a clash.
	 */
	public boolean existEdit(Long entity,Long id,String name){
		boolean e=false;		
		String sql = "SELECT COUNT(o.id) FROM GmoodleRoleAssignmentStatus o WHERE o.entity=:entity AND o.id!=:id AND o.name=:name";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("id", id);
		query.setParameter("name", name);
		Long r = (Long)query.getSingleResult();
		if((r!=null)&&(r.intValue()>0)){
			e=true;
		}		
		return e;		
	}
	
	/**
	 * Stamps dateDeleted with the current time whether deleted is being set or cleared, and
	 * returns the number of rows updated.
	 */
	public int editDeleted(Long id,boolean deleted){		
		String sql = "UPDATE GmoodleRoleAssignmentStatus o SET o.deleted=:deleted,dateDeleted=:dateDeleted WHERE o.id=:id";		
		Query query = em.createQuery(sql);
		query.setParameter("deleted", deleted);
		query.setParameter("dateDeleted", new Date());
		query.setParameter("id", id);
		return query.executeUpdate();		
	}
	
	/**
	 * A null list skips the update and returns 0; otherwise every matched row gets the same
	 * timestamp.
	 */
	public int editDeleted(List ids,boolean deleted){
		ComandoSQL cw = new ComandoSQL(false);
		int r=0;
		if(ids!=null){
			String sql = "UPDATE GmoodleRoleAssignmentStatus o SET o.deleted=:deleted,dateDeleted=:dateDeleted WHERE "+cw.IN(" ", "o.id", ids);
			Query query = em.createQuery(sql);
			query.setParameter("deleted", deleted);
			query.setParameter("dateDeleted", new Date());
			r = query.executeUpdate();
		}		
		return r;
	}
	
	
	public Long searchCount(GmoodleRoleAssignmentStatusDTOP pesq){
		TextoSql tsql=searchJPQL(pesq);
		String sql = "SELECT  COUNT(o.id) FROM GmoodleRoleAssignmentStatus o WHERE  o.entity=:entity AND o.deleted=:deleted  "+tsql.getFiltro();		
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("deleted", pesq.isDeleted());
		return (Long)query.getSingleResult();
	}
	
	
	public List<GmoodleRoleAssignmentStatus>  search(GmoodleRoleAssignmentStatusDTOP pesq){
		TextoSql tsql=searchJPQL(pesq);			
		String sql = "SELECT  o FROM GmoodleRoleAssignmentStatus o WHERE o.entity=:entity AND o.deleted=:deleted  "+tsql.getFiltro()+" ORDER BY o.name";		
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("deleted", pesq.isDeleted());
		// Paging needs both values: paginarX is the row offset and paginarY the page size.
		if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
			query.setFirstResult((int)pesq.getPaginarX());
			query.setMaxResults((int)pesq.getPaginarY());
		}
		return query.getResultList();	
	}
	
	
/**
 * Only id and sampleSearchQuery narrow the results here, and the sample query is a LIKE on name
 * alone. Both fragments start with AND and follow the fixed entity and deleted conditions.
 */
private TextoSql searchJPQL(GmoodleRoleAssignmentStatusDTOP param){
    	TextoSql tsql = new TextoSql();				
		StringBuffer filtro = new StringBuffer("");
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
		filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.name", param.getSampleSearchQuery()));
        tsql.setFiltro(filtro.toString());
		return tsql;			
	}
	
	/**
	 * getSingleResult throws NoResultException when no row has this id.
	 */
	public String getName(Long id){		
		String sql = "SELECT  name FROM GmoodleRoleAssignmentStatus  WHERE id=:id ";		
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		return (String)query.getSingleResult();	  
	}
	
	/**
	 * Returns null for a null or empty list; otherwise the names come back in no set order and are
	 * not paired with their ids.
	 */
	public List getName(List ids){
		ComandoSQL cw = new ComandoSQL(false);		
		if(ids!=null&&ids.size()>0){
			String sql = "SELECT  o.name FROM GmoodleRoleAssignmentStatus o  WHERE "+cw.IN(" ", "o.id", ids);
			Query query = em.createQuery(sql);		
			return query.getResultList();
		}		
		return null;
	}
	
	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}
	

}
