/*
 * Deletes, counts and pages through SistemaProcess rows with JPQL run on an EntityManager supplied
 * through the constructor or setEm, which must be set before any query method runs. The delete
 * methods narrow rows by entity, module and reference, and their overloads with minuteCreated also
 * keep only rows whose timeStart is at or before the current time minus that many minutes. search
 * and searchCount share one path: searchJPQL builds the AND filter from the SistemaProcessDTOP,
 * then setSearchParameters and the DTO's date ranges bind the named parameters that filter
 * introduced. The deletes are bulk JPQL statements, so they need an active transaction and leave
 * entities already loaded in the persistence context unchanged.
 */
package net.torrerex.sistema.process.dao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import net.torrerex.sistema.process.dto.SistemaProcessDTOP;
import net.torrerex.sistema.process.entity.SistemaProcess;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class SistemaProcessDAO {
	
	/**
	 * Shared by every query method; it stays null after the no-argument constructor until setEm is
	 * called.
	 */
	private EntityManager em;
	
	public SistemaProcessDAO() {}
	
	public SistemaProcessDAO(EntityManager em) {
		this.em = em;
	}
	
	/**
	 * Returns 0 without querying when ids is null; otherwise the id condition is built by
	 * ComandoSQL.IN and the number of deleted rows is returned.
	 */
	public int remove(List ids){
		ComandoSQL comando = new ComandoSQL(false);
		int result = 0;
		if(ids != null){
			result = em.createQuery("DELETE  FROM SistemaProcess  WHERE "+comando.IN("", "id", ids)).executeUpdate();
		}
		return result;	
	}
	
	public int remove(Long id){
		String sql = "DELETE  FROM SistemaProcess  WHERE id=:id";
		  Query query = em.createQuery(sql);
		  query.setParameter("id", id);
	      return query.executeUpdate();			 	
	}
	
	
	public int removeByEntity(Long entity){
		String sql = "DELETE  FROM SistemaProcess  WHERE entity=:entity";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
	      return query.executeUpdate();			 	
	}
	
	public int removeByEntity(Long entity,int minuteCreated){
		/**
		 * Metodo para remover registro com paragmtro mimuto atras
		 */
		Date date = new Date();
		Calendar calendar  =  new GregorianCalendar();
		calendar.setTime( date);
		        
		// The minute field can go negative here; GregorianCalendar is lenient by default, so set
		// normalises it by borrowing from the hour, e.g. 10:05 with minuteCreated 20 gives minute
		// -15 and a cutoff of 09:45. Seconds and milliseconds of the current time are kept.
		int minute = calendar.get(calendar.MINUTE) - minuteCreated;     
		calendar.set(Calendar.MINUTE, minute);
		Date datedel = calendar.getTime();
		
		
		// Rows started at or before the cutoff are deleted, so only processes older than
		// minuteCreated minutes go; minuteCreated 0 deletes every match started up to now.
		String sql = "DELETE  FROM SistemaProcess  WHERE entity=:entity  AND timeStart <= :timeStart";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  
		  
		  // Binding as TIMESTAMP keeps hours and minutes in the cutoff comparison.
		  query.setParameter("timeStart", datedel,TemporalType.TIMESTAMP);
		 
	       
	      return query.executeUpdate();			 	
	}
		
	public int removeByModule(Long entity,Long module){
		String sql = "DELETE  FROM SistemaProcess  WHERE entity=:entity AND  module=:module";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setParameter("module", module);
	      return query.executeUpdate();			 	
	}
	
	public int removeByModule(Long entity,Long module,int minuteCreated){
		/**
		 * Metodo para remover registro com paragmtro mimuto atras
		 */
		Date date = new Date();
		Calendar calendar  =  new GregorianCalendar();
		calendar.setTime( date);
		        
		// Same cutoff as removeByEntity with minutes: now minus minuteCreated, normalised across
		// hour boundaries.
		int minute = calendar.get(calendar.MINUTE) - minuteCreated;     
		calendar.set(Calendar.MINUTE, minute);
		Date datedel = calendar.getTime();
		
		
	
		
		String sql = "DELETE  FROM SistemaProcess WHERE entity=:entity AND  module=:module AND timeStart <= :timeStart";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setParameter("module", module);
		  
		  query.setParameter("timeStart", datedel,TemporalType.TIMESTAMP);
		 
	       
	      return query.executeUpdate();			 	
	}
	
	public int removeByReference(Long entity,Long module,Long reference){
		String sql = "DELETE  FROM SistemaProcess WHERE entity=:entity AND  module=:module AND  reference=:reference";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setParameter("module", module);
		  query.setParameter("reference", reference);
	      return query.executeUpdate();			 	
	}
	
	
	/**
	 * Unlike the overload with module, this matches the reference in any module of the entity.
	 */
	public int removeByReference(Long entity,Long reference){
		String sql = "DELETE  FROM SistemaProcess WHERE entity=:entity  AND  reference=:reference";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setParameter("reference", reference);
	      return query.executeUpdate();			 	
	}
	
	public int removeByReference(Long entity,Long module,Long reference,int minuteCreated){
		/**
		 * Metodo para remover registro com paragmtro mimuto atras
		 */
		Date date = new Date();
		Calendar calendar  =  new GregorianCalendar();
		calendar.setTime( date);
		        
		// Same cutoff computation as the other minuteCreated overloads.
		int minute = calendar.get(calendar.MINUTE) - minuteCreated;     
		calendar.set(Calendar.MINUTE, minute);
		Date datedel = calendar.getTime();
		
	
		
		String sql = "DELETE  FROM SistemaProcess  WHERE entity=:entity AND  module=:module AND reference=:reference  AND timeStart <= :timeStart";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setParameter("module", module);
		  query.setParameter("reference", reference);
		  query.setParameter("timeStart", datedel,TemporalType.TIMESTAMP);
		 
	       
	      return query.executeUpdate();			 	
	}
	
	public int removeByReference(Long entity,Long reference,int minuteCreated){
		/**
		 * Metodo para remover registro com paragmtro mimuto atras
		 */
		Date date = new Date();
		Calendar calendar  =  new GregorianCalendar();
		calendar.setTime( date);
		        
		int minute = calendar.get(calendar.MINUTE) - minuteCreated;     
		calendar.set(Calendar.MINUTE, minute);
		Date datedel = calendar.getTime();
		
	
		
		// Drops the module condition of the four-argument overload, so old rows with this
		// reference are removed from every module of the entity.
		String sql = "DELETE  FROM SistemaProcess  WHERE entity=:entity AND  reference=:reference  AND timeStart <= :timeStart";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		
		  query.setParameter("reference", reference);
		  query.setParameter("timeStart", datedel,TemporalType.TIMESTAMP);
		 
	       
	      return query.executeUpdate();			 	
	}
	
	
	
	public boolean exist(Long id){
		boolean exists = false;
		String sql = "SELECT COUNT(o.id) FROM SistemaProcess o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);		
		Long  count = (Long) query.getSingleResult();
		// Counting avoids loading the entity; true only for a count above zero.
		if(count != null && count.intValue() > 0)exists = true;		
		return exists;
	}
	
	/**
	 * Must build the same filter as search so the count matches the rows search pages through;
	 * searchJPQL also sets the column of each date range, which the binding calls below rely on.
	 */
	public Long searchCount(SistemaProcessDTOP pesq){
		TextoSql tsql = this.searchJPQL(pesq);
		// o.id > 0 is a base condition that lets every filter fragment start with AND; rows with
		// id 0 or below are never counted or returned.
		String sql = "SELECT  COUNT(o.id) FROM SistemaProcess o WHERE  o.id > 0  "+tsql.getFiltro();
		System.err.println("SQL: "+sql);
		Query query = em.createQuery(sql);		
		query = this.setSearchParameters(query, pesq);
		// Each date range binds the parameters its own filter fragment declared, so these calls
		// must come after searchJPQL.
		query = pesq.getTimeStart().getJPSqlDataQueryParameter( query);	
		query = pesq.getTimeEnd().getJPSqlDataQueryParameter( query);	
		query = pesq.getTimeProcess().getJPSqlDataQueryParameter( query);
		query = pesq.getDataProcess().getJPSqlDataQueryParameter( query);	
		query = pesq.getDataShouldProcess().getJPSqlDataQueryParameter( query);	
		return (Long) query.getSingleResult();
	}
	public List<SistemaProcess> search(SistemaProcessDTOP pesq){
		TextoSql tsql = this.searchJPQL(pesq);
		// Newest timeStart first; the paging offsets below refer to this order.
		String sql = "SELECT  o FROM SistemaProcess o WHERE  o.id > 0  "+tsql.getFiltro()+" ORDER BY o.timeStart DESC";		
		System.err.println("SQL: "+sql);
		Query query = em.createQuery(sql);
		query = this.setSearchParameters(query, pesq);
		query = pesq.getTimeStart().getJPSqlDataQueryParameter( query);	
		query = pesq.getTimeEnd().getJPSqlDataQueryParameter( query);	
		query = pesq.getTimeProcess().getJPSqlDataQueryParameter( query);
		query = pesq.getDataProcess().getJPSqlDataQueryParameter( query);	
		query = pesq.getDataShouldProcess().getJPSqlDataQueryParameter( query);	
		// Paging applies only when both values are set: paginarX is the zero-based first row and
		// paginarY the page size, e.g. 20 and 10 return rows 21 to 30.
		if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
    		  query.setFirstResult(pesq.getPaginarX());
    		  query.setMaxResults(pesq.getPaginarY());
    	  }
		return query.getResultList();
	}
	
	/**
	 * Binds exactly the named parameters searchJPQL appended, under the same Param.temValor
	 * checks; if the two disagree, JPA rejects the query for an unbound or unknown parameter.
	 */
	private Query setSearchParameters(Query query, SistemaProcessDTOP param){
		if(Param.temValor(param.getCronType()))query.setParameter("cronType", param.getCronType());
		if(Param.temValor(param.getName()))query.setParameter("name", param.getName());
		// LIKE values are wrapped in % so they match anywhere in the text, e.g. mail becomes
		// %mail%.
		if(Param.temValor(param.getCronTypeLike()))query.setParameter("cronTypeLike", "%" + param.getCronTypeLike() + "%");
		if(Param.temValor(param.getCronName()))query.setParameter("cronName", "%" + param.getCronName() + "%");
		if(Param.temValor(param.getCronNameLike()))query.setParameter("cronNameLike", "%" + param.getCronNameLike() + "%");
		if(Param.temValor(param.getNameLike()))query.setParameter("nameLike", "%" + param.getNameLike() + "%");
		return query;
	}
	
	/**
	 * Builds the filter as a run of AND fragments placed after the caller's base condition:
	 * equality fragments from ParamComandosSQL, string fragments with named parameters, and range
	 * fragments produced by the DTO's own range objects.
	 */
	private TextoSql searchJPQL(SistemaProcessDTOP param){
		
		TextoSql tsql = new TextoSql();
		StringBuffer filtro = new StringBuffer("");
	
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id",param.getId())); 
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.entity",param.getEntity()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.module",param.getModule()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idCron.id",param.getIdCron()));
		// Navigating o.idCron makes JPA join the idCron association, so rows without one drop out
		// whenever a cron filter is used.
		if(Param.temValor(param.getCronType()))filtro.append(" AND  o.idCron.type = :cronType");
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.reference",param.getReference()));		
		if(Param.temValor(param.getName()))filtro.append(" AND  o.name = :name");
		if(Param.temValor(param.getCronTypeLike()))filtro.append(" AND  o.idCron.type LIKE :cronTypeLike"); 
		if(Param.temValor(param.getCronName()))filtro.append(" AND  o.idCron.name LIKE :cronName"); 
		if(Param.temValor(param.getCronNameLike()))filtro.append(" AND  o.idCron.name LIKE :cronNameLike"); 
		if(Param.temValor(param.getNameLike()))filtro.append(" AND  o.name LIKE :nameLike"); 
		
		
		// failed 1 keeps failed rows and 0 keeps the rest; null or any other number adds no
		// condition.
		if(param.getFailed() != null ){
			if(param.getFailed().intValue() == 1)filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed",true));	
		    if(param.getFailed().intValue() == 0)filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed",false));
		}
		
		
		
	
		
		// setColuna mutates the DTO's range objects, which is why search and searchCount call
		// searchJPQL before binding their parameters.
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
		
		param.getDataShouldProcess().setColuna("o.dataShouldProcess");
		filtro.append(param.getDataShouldProcess().getSql());
		
	
		
		
		
		

		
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
