/*
 * Reads, deletes and soft-deletes GmoodleAgenda rows with JPQL over the EntityManager given to the
 * constructor or setEm. search, searchCount, countExecSuccess and countLog each append the
 * searchJPQL filter to a base query limited by entity and the deleted flag. When date1 and date2
 * are both set, that filter adds named parameters, and each of these methods binds them under the
 * same condition. The two count methods join each agenda to its gmoodleAgendaLogCollection and
 * group non-failed log entries per agenda id.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodleAgendaDAO {

	/**
	 * Must be set, by constructor or setEm, before any query method is called.
	 */
	private EntityManager em;

	public GmoodleAgendaDAO() {
	}

	public GmoodleAgendaDAO(EntityManager em) {
		this.em = em;
	}

	public boolean exist(Long id) {
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleAgenda o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Long r = (Long) query.getSingleResult();
		if (r != null && r > 0) {
			e = true;
		}
		return e;
	}

	/**
	 * Deletes all listed ids in one bulk statement using the ComandoSQL IN clause; a null list
	 * returns 0 without a query. Bulk deletes bypass the persistence context, so GmoodleAgenda
	 * entities that are already loaded keep their state.
	 */
	public int remove(List ids) {
		ComandoSQL cw = new ComandoSQL(false);
		int r = 0;
		if (ids != null) {

			r = em.createQuery(new StringBuilder("DELETE  FROM GmoodleAgenda o WHERE ").append(cw.IN("", "o.id", ids)).toString()).executeUpdate();
		}
		return r;
	}

	public int remove(Long id) {
		String sql = "DELETE  FROM GmoodleAgenda o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		return query.executeUpdate();
	}

	/**
	 * dateDeleted is stamped with the current time whether the flag is being set or cleared.
	 */
	public int editDeleted(Long id, boolean deleted) {

		String sql = "UPDATE GmoodleAgenda o SET o.deleted=:deleted,dateDeleted=:dataDeleted WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("deleted", deleted);
		query.setParameter("dataDeleted", new Date());
		query.setParameter("id", id);
		return query.executeUpdate();
	}

	/**
	 * Updates the whole list in a single statement; a null list returns 0 without running
	 * anything.
	 */
	public int editDeleted(List ids, boolean deleted) {
		ComandoSQL cw = new ComandoSQL(false);
		int r = 0;
		if (ids != null) {
			String sql = new StringBuilder("UPDATE GmoodleAgenda o SET o.deleted=:deleted,dateDeleted=:dateDeleted WHERE ").append(cw.IN(" ", "o.id", ids)).toString();
			Query query = em.createQuery(sql);
			query.setParameter("deleted", deleted);
			query.setParameter("dateDeleted", new Date());
			r = query.executeUpdate();
		}
		return r;
	}

	/**
	 * Removes every agenda whose idPortal relation has this id in one bulk statement and returns
	 * the row count.
	 */
	public int deleteByIdPortal(Long idPortal) {
		String sql = "DELETE  FROM  GmoodleAgenda o WHERE o.idPortal.id=:idPortal";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		return query.executeUpdate();
	}

	public Long searchCount(GmoodleAgendaDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleAgenda o WHERE  o.entity=:entity AND o.deleted=:deleted  ").append(tsql.getFiltro()).toString();
		Query query = em.createQuery(sql);
		query.setParameter("deleted", pesq.isDeleted());
		query.setParameter("entity", pesq.getEntity());

		// This condition must match the one in searchJPQL. Binding date1 and date2 when the filter
		// lacks them, or leaving them unbound when it has them, makes the query fail.
		if (pesq.getDate1() != null && pesq.getDate2() != null) {
			query.setParameter("date1", pesq.getDate1());
			query.setParameter("date2", pesq.getDate2());
		}
		return (Long) query.getSingleResult();
	}

	public List<GmoodleAgenda> search(GmoodleAgendaDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);

		// Ordering by id descending keeps the page order stable when paginarX and paginarY slice
		// the result.
		String sql = new StringBuilder("SELECT  o FROM GmoodleAgenda o WHERE  o.entity=:entity AND o.deleted=:deleted  ").append(tsql.getFiltro()).append(" ORDER BY o.id DESC").toString();
		Query query = em.createQuery(sql);
		query.setParameter("deleted", pesq.isDeleted());
		query.setParameter("entity", pesq.getEntity());

		if (pesq.getDate1() != null && pesq.getDate2() != null) {
			query.setParameter("date1", pesq.getDate1());
			query.setParameter("date2", pesq.getDate2());
		}

		if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		return (List<GmoodleAgenda>) query.getResultList();
	}

	/**
	 * Returns one Object[] per agenda with at least one non-failed log: {agenda id, count of those
	 * logs, latest timeEnd among them}. The inner join leaves agendas without such logs out of the
	 * result. Paging here counts agenda groups, not log rows.
	 */
	public List countExecSuccess(GmoodleAgendaDTOP pesq) {
		new HashMap<>();
		TextoSql tsql = searchJPQL(pesq);

		String sql = new StringBuilder("SELECT o.id, COUNT(l.id),MAX(l.timeEnd)  FROM GmoodleAgenda o INNER JOIN  o.gmoodleAgendaLogCollection l WHERE  o.entity=:entity AND o.deleted=:deleted  AND l.failed=:failed ").append(tsql.getFiltro()).append("  GROUP BY o.id ").toString();
		Query query = em.createQuery(sql);
		query.setParameter("deleted", pesq.isDeleted());
		query.setParameter("failed", false);
		query.setParameter("entity", pesq.getEntity());
		
		if (pesq.getDate1() != null && pesq.getDate2() != null) {
			query.setParameter("date1", pesq.getDate1());
			query.setParameter("date2", pesq.getDate2());
		}

		if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}

		return query.getResultList();

	}

	/**
	 * Gives the same per-agenda count of non-failed logs as countExecSuccess, without the latest
	 * timeEnd and without paging. Each row is {agenda id, count}.
	 */
	public List countLog(GmoodleAgendaDTOP pesq) {
		new HashMap<>();
		TextoSql tsql = searchJPQL(pesq);

		String sql = new StringBuilder("SELECT o.id, COUNT(l.id)  FROM GmoodleAgenda o INNER JOIN  o.gmoodleAgendaLogCollection l WHERE  o.entity=:entity AND o.deleted=:deleted  AND l.failed=false ").append(tsql.getFiltro()).append("  GROUP BY o.id ").toString();
		Query query = em.createQuery(sql);
		query.setParameter("deleted", pesq.isDeleted());
		query.setParameter("entity", pesq.getEntity());

		if (pesq.getDate1() != null && pesq.getDate2() != null) {
			query.setParameter("date1", pesq.getDate1());
			query.setParameter("date2", pesq.getDate2());
		}

		return query.getResultList();

	}

	/**
	 * Builds the shared ' AND ...' filter from GmoodleAgendaDTOP. Portal categories go through
	 * LikePaiFilhoChaveModulo on o.idPortal.idCategoria.id. The other id criteria use equality, In
	 * or NotIn.
	 */
	private TextoSql searchJPQL(GmoodleAgendaDTOP param) {
		TextoSql tsql = new TextoSql();
		StringBuffer filtro = new StringBuffer("");

		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
		filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.programmed", param.getProgrammed()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.status", param.getStatus()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.dateExecType", param.getDateExecType()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.levelFilter", param.getLevelFilter()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourse()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.courseCategories.id", param.getCourseCategories()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.action", param.getAction()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.section.id", param.getSection()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.module.id", param.getModule()));

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserid()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.useridSis.id", param.getUseridSis()));

		filtro.append(ParamComandosSQL.Like(" AND  ", "o.description", param.getDescription()));

		// Adds an inclusive date range only when both bounds are present; with only one bound, no
		// date filter is applied at all.
		if (param.getDate1() != null && param.getDate2() != null) {
			filtro.append(" AND  o.date  >=:date1 AND o.date <=:date2 ");
		}

		filtro.append(ParamComandosSQL.Like(" AND  ", "mailSubject", param.getMailSubject()));
		filtro.append(ParamComandosSQL.Like(" AND  ", "mailMessage", param.getMailMessage()));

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
