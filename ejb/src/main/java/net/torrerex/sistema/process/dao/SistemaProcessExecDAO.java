/*
 * Deletes, counts, pages through and updates SistemaProcessExec rows with JPQL on an EntityManager
 * given by the constructor or setEm. The remove methods narrow rows by id, entity, module or
 * namedProcess and return the number deleted. getReferenceCtr and updateReferenceCtr read and
 * overwrite the referenceCtr held by all rows with one referenceKey. search and searchCount always
 * restrict to the DTO's entity, append the filter from searchJPQL, then bind the parameters that
 * filter named before running.
 */
package net.torrerex.sistema.process.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.sistema.process.dto.SistemaProcessExecDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessExec;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class SistemaProcessExecDAO {

	private EntityManager em;

	public SistemaProcessExecDAO() {
	}

	public SistemaProcessExecDAO(EntityManager em) {
		this.em = em;
	}

	/**
	 * Returns 0 without touching the database when ids is null.
	 */
	public int remove(List ids) {
		ComandoSQL comando = new ComandoSQL(false);
		int result = 0;
		if (ids != null) {
			result = em.createQuery("DELETE  FROM SistemaProcessExec o WHERE " + comando.IN("", "o.id", ids)).executeUpdate();
		}
		return result;
	}

	public int remove(Long id) {
		String sql = "DELETE  FROM SistemaProcessExec o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		return query.executeUpdate();
	}

	public int removeByEntity(Long entity) {
		String sql = "DELETE  FROM SistemaProcessExec o WHERE o.entity=:entity";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		return query.executeUpdate();
	}

	public int removeByModule(Long entity, Long module) {
		String sql = "DELETE  FROM SistemaProcessExec o WHERE o.entity=:entity AND  o.module=:module";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("module", module);
		return query.executeUpdate();
	}

	public int removeByNameProcess(Long entity, String namedProcess) {

		String sql = "DELETE  FROM SistemaProcessExec o WHERE o.entity=:entity AND  o.namedProcess=:namedProcess ";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("namedProcess", namedProcess);

		return query.executeUpdate();

	}

	public boolean exist(Long id) {
		boolean exists = false;
		String sql = "SELECT COUNT(o.id) FROM SistemaProcessExec o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Long count = (Long) query.getSingleResult();
		if (count != null && count.intValue() > 0)
			exists = true;
		return exists;
	}

	/**
	 * True when at least one row carries referenceKey; getReferenceCtr calls it first.
	 */
	public boolean exist(String referenceKey) {
		boolean exists = false;
		String sql = "SELECT COUNT(o.id) FROM SistemaProcessExec o WHERE o.referenceKey=:referenceKey ";
		Query query = em.createQuery(sql);
		query.setParameter("referenceKey", referenceKey);
		Long count = (Long) query.getSingleResult();
		if (count != null && count.intValue() > 0)
			exists = true;
		return exists;
	}

	/**
	 * Returns null when no row has the key, otherwise the largest referenceCtr among its rows; the
	 * existence check costs one extra COUNT query.
	 */
	public Long getReferenceCtr(String referenceKey) {
		if (!exist(referenceKey))
			return null;

		String sql = "SELECT MAX(referenceCtr) FROM SistemaProcessExec  WHERE referenceKey=:referenceKey ";
		Query query = em.createQuery(sql);
		query.setParameter("referenceKey", referenceKey);

		return (Long) query.getSingleResult();

	}

	/**
	 * Sets the counter and a fresh timeUpdate on every row with the key and returns how many
	 * changed; 0 means no row had the key, as nothing is inserted. Entities already loaded keep
	 * their old values.
	 */
	public int updateReferenceCtr(String referenceKey, Long referenceCtr) {
		String sql = "UPDATE  SistemaProcessExec   SET  referenceCtr=:referenceCtr, timeUpdate=:timeUpdate  " + "WHERE  referenceKey=:referenceKey ";
		Query query = em.createQuery(sql);
		query.setParameter("referenceCtr", referenceCtr);
		query.setParameter("referenceKey", referenceKey);
		query.setParameter("timeUpdate", new Date());

		return query.executeUpdate();

	}

	public Long searchCount(SistemaProcessExecDTOP pesq) {

		TextoSql tsql = this.searchJPQL(pesq);
		// entity is always in the base WHERE, so it is bound unconditionally; the name parameters
		// below follow the same Param.temValor checks searchJPQL uses when appending them.
		String sql = "SELECT  COUNT(o.id) FROM SistemaProcessExec o WHERE  o.entity=:entity " + tsql.getFiltro();
		System.err.println("SQL: " + sql);
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		if (Param.temValor(pesq.getNamedProcess()))
			query.setParameter("namedProcess", pesq.getNamedProcess());
		if (Param.temValor(pesq.getNamedProcessLike()))
			query.setParameter("namedProcessLike", "%" + pesq.getNamedProcessLike() + "%");
		if (Param.temValor(pesq.getNamedProcessNotLike()))
			query.setParameter("namedProcessNotLike", "%" + pesq.getNamedProcessNotLike() + "%");

		// Must run after searchJPQL, which set the timeUpdate column.
		query = pesq.getTimeUpdate().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeLockCancel().getJPSqlDataQueryParameter(query);

		return (Long) query.getSingleResult();
	}

	public List<SistemaProcessExec> search(SistemaProcessExecDTOP pesq) {
		TextoSql tsql = this.searchJPQL(pesq);
		// Newest timeUpdate first; paging with paginarX as zero-based offset and paginarY as page
		// size applies only when both are set.
		String sql = "SELECT  o FROM SistemaProcessExec o WHERE  o.entity=:entity " + tsql.getFiltro() + " ORDER BY o.timeUpdate DESC";
		System.err.println("SQL: " + sql);
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		if (Param.temValor(pesq.getNamedProcess()))
			query.setParameter("namedProcess", pesq.getNamedProcess());
		if (Param.temValor(pesq.getNamedProcessLike()))
			query.setParameter("namedProcessLike", "%" + pesq.getNamedProcessLike() + "%");
		if (Param.temValor(pesq.getNamedProcessNotLike()))
			query.setParameter("namedProcessNotLike", "%" + pesq.getNamedProcessNotLike() + "%");

		query = pesq.getTimeUpdate().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeLockCancel().getJPSqlDataQueryParameter(query);

		if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}

		return query.getResultList();
	}

	/**
	 * entity is not added here because both callers already put it in their base condition.
	 */
	private TextoSql searchJPQL(SistemaProcessExecDTOP param) {

		TextoSql tsql = new TextoSql();
		StringBuffer filtro = new StringBuffer("");

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.module", param.getModule()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.reference", param.getReference()));
		if(Param.temValor(param.getNamedProcess()))filtro.append(" AND  o.namedProcess = :namedProcess");
		if(Param.temValor(param.getNamedProcessLike()))filtro.append("  AND  o.namedProcess LIKE :namedProcessLike");
		// With the value wrapped in %, this drops every row whose namedProcess contains the text
		// anywhere.
		if(Param.temValor(param.getNamedProcessNotLike()))filtro.append("  AND  o.namedProcess NOT LIKE :namedProcessNotLike");

		
		

		param.getTimeUpdate().setColuna("o.timeUpdate");
		filtro.append(param.getTimeUpdate().getJPSqlData());

	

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
