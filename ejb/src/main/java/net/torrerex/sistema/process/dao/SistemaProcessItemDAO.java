/*
 * Deletes, counts and searches SistemaProcessItem rows through a JPA EntityManager, mostly scoped
 * to the owning process's entity and optionally its module and reference. Several delete methods
 * keep only rows whose timeStart is at least a given number of minutes old. Searches build one
 * JPQL filter from a SistemaProcessItemDTOP. Each named parameter that the filter adds is then
 * bound from the same DTO, so the filter-building and binding steps must agree on which values
 * count as present.
 */
package net.torrerex.sistema.process.dao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import net.torrerex.sistema.process.dto.SistemaProcessItemDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessItem;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.TextoSql;

public class SistemaProcessItemDAO {
	/**
	 * Shared by every query method. It must be set through the second constructor or setEm before
	 * any call, since the no-argument constructor leaves it null.
	 */
	private EntityManager em;
	
	public SistemaProcessItemDAO() {
		
	}
	
	public SistemaProcessItemDAO(EntityManager em) {
		this.em=em;
	}
	
	/**
	 * A null list runs no statement and returns 0. Otherwise, rows whose id matches the clause
	 * that ComandoSQL.IN builds from the list are deleted in one bulk statement, and the affected
	 * row count is returned.
	 */
	public int remove(List ids){
		ComandoSQL cw=new ComandoSQL(false);
		int r=0;
		if(ids!=null){
			r = em.createQuery(new StringBuilder("DELETE ").append(" FROM SistemaProcessItem ").append(" WHERE ").append(cw.IN("", "id", ids)).toString()).executeUpdate();
		}
		return r;
	}
	
	public int remove(Long id){
		String sql="DELETE  FROM SistemaProcessItem  WHERE id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		return query.executeUpdate();
	}
	
	/**
	 * Removes every item whose parent process belongs to the entity, whatever its module or age.
	 */
	public int removeByEntity(Long entity){
		String sql="DELETE  FROM SistemaProcessItem  WHERE idProcess.entity=:entity";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		return query.executeUpdate();
	}
	
	/**
	 * The cutoff is now minus minuteCreated minutes, and rows with timeStart at or before it are
	 * deleted.
	 */
	public int removeByEntity(Long entity,int minuteCreated){
		Date d=new Date();
		Calendar c=new GregorianCalendar();
		c.setTime(d);
		// This can go negative. Because GregorianCalendar is lenient by default, setting it rolls
		// the hour back. For example, at 10:05 with minuteCreated 20 the minute becomes -15 and
		// the cutoff is 09:45.
		int minute=c.get(Calendar.MINUTE)-minuteCreated;
		c.set(Calendar.MINUTE,minute);
		Date datedel=c.getTime();
		String sql="DELETE  FROM SistemaProcessItem  WHERE" +
	              " idProcess.entity=:entity " +
	              " AND timeStart <= :timeStart";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("timeStart", datedel,TemporalType.TIMESTAMP);
		return query.executeUpdate();
	}
	
	
	public int removeByModule(Long entity, Long module){
		String sql="DELETE  FROM SistemaProcessItem WHERE idProcess.entity=:entity AND  idProcess.module=:module";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("module", module);
		return query.executeUpdate();
	}
	
	/**
	 * Same cutoff arithmetic as removeByEntity with minutes, further narrowed to one module of the
	 * entity.
	 */
	public int removeByModule(Long entity,Long module,int minuteCreated){
		Date d=new Date();
		Calendar c=new GregorianCalendar();
		c.setTime(d);
		int minute=c.get(Calendar.MINUTE)-minuteCreated;
		c.set(Calendar.MINUTE,minute);
		Date datedel=c.getTime();
		String sql="DELETE  FROM SistemaProcessItem  " +
				"WHERE idProcess.entity=:entity " +
				"AND  idProcess.module=:module AND timeStart <= :timeStart";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("module", module);
		query.setParameter("timeStart", datedel,TemporalType.TIMESTAMP);
		return query.executeUpdate();
	}
	
	/**
	 * Narrowest scope without age: entity, module and reference of the parent process must all
	 * match.
	 */
	public int removeByReference(Long entity, Long module, Long reference){
		String sql="DELETE  FROM SistemaProcessItem  WHERE idProcess.entity=:entity AND  idProcess.module=:module AND  idProcess.reference=:reference";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("module", module);
		query.setParameter("reference", reference);
		return query.executeUpdate();
	}
	
	/**
	 * This is a two-step delete. First, the ids of the SistemaProcess rows with this entity and
	 * reference are selected, in any module. Then their items are removed with an IN clause over
	 * those ids. If no process matches, no delete runs and 0 is returned.
	 */
	public int removeByReference( Long entity, Long reference){
		int cont=0;
		String sqlp="SELECT id  FROM SistemaProcess WHERE entity=:entity AND reference=:reference";
		Query queryp = em.createQuery(sqlp);
		queryp.setParameter("entity", entity);
		queryp.setParameter("reference", reference);
		List processList=queryp.getResultList();
		if(processList!=null && processList.size()>0){
			ComandoSQL cw=new ComandoSQL(false);
			cont = em.createQuery(new StringBuilder("DELETE ").append(" FROM SistemaProcessItem ").append(" WHERE ").append(cw.IN("", "idProcess.id", processList)).toString()).executeUpdate();
		}

		return cont;
	}
	
	
	/**
	 * Combines the entity, module and reference match with the timeStart cutoff computed as in
	 * removeByEntity with minutes.
	 */
	public int removeByReference(Long entity, Long module, Long reference,int minuteCreated){
		Date d=new Date();
		Calendar c=new GregorianCalendar();
		c.setTime(d);
		int minute=c.get(Calendar.MINUTE)-minuteCreated;
		c.set(Calendar.MINUTE,minute);
		Date datedel=c.getTime();
		String sql="DELETE  FROM SistemaProcessItem  WHERE" +
				" idProcess.entity=:entity AND  idProcess.module=:module" +
	              " AND idProcess.reference=:reference  AND timeStart <= :timeStart";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("module", module);
		query.setParameter("reference", reference);
		query.setParameter("timeStart", datedel,TemporalType.TIMESTAMP);
		return query.executeUpdate();
	}
	
	/**
	 * Like the method above but ignores the module, so items of the reference in every module of
	 * the entity can be removed once old enough.
	 */
	public int removeByReference(Long entity,Long reference,int minuteCreated){
		Date d=new Date();
		Calendar c=new GregorianCalendar();
		c.setTime(d);
		int minute=c.get(Calendar.MINUTE)-minuteCreated;
		c.set(Calendar.MINUTE,minute);
		Date datedel=c.getTime();
		String sql="DELETE  FROM SistemaProcessItem o WHERE o.idProcess.entity=:entity" +
				" AND  o.idProcess.reference=:reference " +
				" AND o.timeStart <= :timeStart";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("reference", reference);
		query.setParameter("timeStart", datedel,TemporalType.TIMESTAMP);
		return query.executeUpdate();
	}

	
	
	/**
	 * COUNT always yields one row, so getSingleResult is used. A count above zero means the id
	 * exists.
	 */
	public boolean exist(Long id){
		boolean e=false;
		String sql="SELECT COUNT(o.id) FROM SistemaProcessItem o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Long r=(Long) query.getSingleResult();
		if(r!=null && r.intValue()>0){
			e=true;
		}
		return e;
	}
	
	/**
	 * Builds the same WHERE clause as search, so the count and the list page agree. It returns the
	 * total without paging.
	 */
	public Long searchCount(SistemaProcessItemDTOP pesq){
		TextoSql tsql= searchJPQL(pesq);
		String sql=new StringBuilder("SELECT  COUNT(o.id)")
		        .append(" FROM SistemaProcessItem o")
		        .append(" WHERE  o.idProcess.entity=:entity ")
				.append(tsql.getFiltro())
				.toString();
		System.err.println(new StringBuilder("SQL: ").append(sql).toString());
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		bindFilter(query, pesq);
		// These calls come after searchJPQL has set each date range's column, and they bind
		// whatever parameters those ranges wrote into the filter.
		query=pesq.getTimeStart().getJPSqlDataQueryParameter(query);
		query=pesq.getTimeEnd().getJPSqlDataQueryParameter(query);
		query=pesq.getTimeProcess().getJPSqlDataQueryParameter(query);
		query=pesq.getDataProcess().getJPSqlDataQueryParameter(query);
		
		return (Long) query.getSingleResult();
	}
	
	
	/**
	 * Results are ordered newest timeStart first, so a page offset counts from the latest item.
	 */
	public List<SistemaProcessItem> search(SistemaProcessItemDTOP pesq){
		TextoSql tsql= searchJPQL(pesq);
		String sql=new StringBuilder("SELECT  o")
	                .append(" FROM SistemaProcessItem o")
	                .append(" WHERE  o.idProcess.entity=:entity ")
	        		.append(tsql.getFiltro())
	        		.append(" ORDER BY o.timeStart DESC")
	        		.toString();
		System.err.println(new StringBuilder("SQL: ").append(sql).toString());
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		bindFilter(query, pesq);
		query=pesq.getTimeStart().getJPSqlDataQueryParameter(query);
		query=pesq.getTimeEnd().getJPSqlDataQueryParameter(query);
		query=pesq.getTimeProcess().getJPSqlDataQueryParameter(query);
		query=pesq.getDataProcess().getJPSqlDataQueryParameter(query);
	
		// Paging applies only when both values are present. paginarX is the row offset and
		// paginarY the page size. For example, 20 and 10 return rows 21 to 30.
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		return query.getResultList();
	}
	
	
	/**
	 * Appends one equality clause per present value. It then sets the column on each date range
	 * and on countResult before taking their fragments, because those objects produce text based
	 * on the column they were given. The result always follows the fixed entity condition, so
	 * every fragment starts with AND.
	 */
	private TextoSql searchJPQL(SistemaProcessItemDTOP param){
		TextoSql tsql=new TextoSql();
		StringBuffer filtro=new StringBuffer("");
		
		appendFilter(filtro, "o.id", "filtroId", param.getId());
		appendFilter(filtro, "o.idProcess.module", "filtroModule", param.getModule());
		appendFilter(filtro, "o.name", "filtroName", param.getName());
		appendFilter(filtro, "o.type", "filtroType", param.getType());
		appendFilter(filtro, "o.idProcess.id", "filtroIdProcess", param.getIdProcess());
		appendFilter(filtro, "o.idProcess.reference", "filtroReferenceProcess", param.getReferenceProcess());
		appendFilter(filtro, "o.reference", "filtroReference", param.getReference());
		
		// Only 1 and 0 map to a boolean filter. Any other number leaves failed unfiltered.
		if(param.getFailed()!=null){
			if(param.getFailed().intValue()==1){
				appendFilter(filtro, "o.failed", "filtroFailed", Boolean.TRUE);
			}
			if(param.getFailed().intValue()==0){
				appendFilter(filtro, "o.failed", "filtroFailed", Boolean.FALSE);
			}
		}
		
		param.getTimeStart().setColuna("o.timeStart");
		filtro.append(param.getTimeStart().getJPSqlData());
		param.getTimeEnd().setColuna("o.timeEnd");
		filtro.append(param.getTimeEnd().getJPSqlData());
		param.getTimeProcess().setColuna("o.timeProcess");
		filtro.append(param.getTimeProcess().getJPSqlData());
		param.getDataProcess().setColuna("o.dataProcess");
		filtro.append(param.getDataProcess().getJPSqlData());
		
		param.getCountResult().setColuna("o.countResult");
		filtro.append(param.getCountResult().getSql());
		
		tsql.setFiltro(filtro.toString());
		return tsql;
	}

	/**
	 * Null and empty strings count as absent. Any other object, including a numeric 0, counts as a
	 * filter value.
	 */
	private static boolean hasFilterValue(Object valor){
		if(valor==null){return false;}
		if(valor instanceof String){return ((String)valor).length()>0;}
		return true;
	}

	/**
	 * Writes " AND column = :name ". The parameter name must match the one that bindFilter sets.
	 */
	private static void appendFilter(StringBuffer filtro, String coluna, String nome, Object valor){
		if(hasFilterValue(valor)){
			filtro.append(" AND  ").append(coluna).append(" = :").append(nome).append(" ");
		}
	}

	/**
	 * Repeats appendFilter's presence checks exactly. Binding a name the query lacks, or leaving
	 * an added name unbound, makes JPA reject the query, so any new filter needs a matching line
	 * in both places.
	 */
	private static void bindFilter(Query query, SistemaProcessItemDTOP param){
		if(hasFilterValue(param.getId())){query.setParameter("filtroId", param.getId());}
		if(hasFilterValue(param.getModule())){query.setParameter("filtroModule", param.getModule());}
		if(hasFilterValue(param.getName())){query.setParameter("filtroName", param.getName());}
		if(hasFilterValue(param.getType())){query.setParameter("filtroType", param.getType());}
		if(hasFilterValue(param.getIdProcess())){query.setParameter("filtroIdProcess", param.getIdProcess());}
		if(hasFilterValue(param.getReferenceProcess())){query.setParameter("filtroReferenceProcess", param.getReferenceProcess());}
		if(hasFilterValue(param.getReference())){query.setParameter("filtroReference", param.getReference());}
		if(param.getFailed()!=null){
			if(param.getFailed().intValue()==1){query.setParameter("filtroFailed", Boolean.TRUE);}
			if(param.getFailed().intValue()==0){query.setParameter("filtroFailed", Boolean.FALSE);}
		}
	}

	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}
	
	
}
