/*
 * Runs JPQL deletes, existence checks, counts and paged searches over GmoodleGroupingData rows,
 * each of which links a grouping id to one instance id. Every method works through the
 * EntityManager held in em, so it must be supplied through the constructor or setEm before any
 * call. Bulk deletes and the portal cleanup build their IN clauses with ComandoSQL. search and
 * searchCount share the filter from searchJPQL, so a count covers the same rows that a page is cut
 * from, and create calls existCreate so it does not insert a pair that already exists.
 */
package net.torrerex.educ.gmoodle.grouping.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDataDTOP;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGrouping;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGroupingData;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodleGroupingDataDAO {
	/**
	 * Left null by the no-argument constructor, and each query method uses it without checking.
	 */
	private EntityManager em;

	public GmoodleGroupingDataDAO() {
	}

	public GmoodleGroupingDataDAO(EntityManager em) {
		this.em = em;
	}

	public int remove(List ids) {
		ComandoSQL cw = new ComandoSQL(false);
		int r = 0;
		// A null list returns 0 without touching the database.
		if (ids != null) {
			r = em.createQuery("DELETE  FROM GmoodleGroupingData o WHERE " + cw.IN("", "o.id", ids)).executeUpdate();
		}
		return r;
	}

	public int remove(Long id) {
		String sql = "DELETE  FROM GmoodleGroupingData o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		return query.executeUpdate();
	}

	public int removeByIdGrouping(Long idGrouping) {
		String sql = "DELETE  FROM GmoodleGroupingData o WHERE o.idGrouping.id=:idGrouping";
		Query query = em.createQuery(sql);
		query.setParameter("idGrouping", idGrouping);
		return query.executeUpdate();
	}

	public int removeByInstance(String idGrouping, Long instanceid) {
		String sql = "DELETE  FROM GmoodleGroupingData o WHERE o.idGrouping.id=:idGrouping AND o.instanceid=:instanceid ";
		Query query = em.createQuery(sql);
		query.setParameter("idGrouping", idGrouping);
		query.setParameter("instanceid", instanceid);
		return query.executeUpdate();
	}

	public int removeByInstance(String idGrouping, List instancesid) {
		ComandoSQL cw = new ComandoSQL(false);
		// A null or empty list returns 0 and runs no statement.
		if (instancesid != null && instancesid.size() > 0) {
			String sql = "DELETE  FROM GmoodleGroupingData o WHERE o.idGrouping.id=:idGrouping   " + cw.IN("AND", "o.instanceid", instancesid);
			Query query = em.createQuery(sql);
			query.setParameter("idGrouping", idGrouping);

			return query.executeUpdate();
		}
		return 0;

	}

	public List getInstancesByIdPortal(Long idPortal, String type) {

		// Any type other than the three named ones falls back to the course categories entity;
		// type must not be null, since equals is called on it.
		String tbl = " GmoodleMdlCourseCategories ";
		if (type.equals("mdl_course_category")) {
			tbl = " GmoodleMdlCourseCategories ";
		} else if (type.equals("mdl_course")) {
			tbl = "  GmoodleMdlCourse ";
		} else if (type.equals("mdl_user")) {
			tbl = " GmoodleMdlUser ";
		}
		// The chosen entity name is concatenated into the query, while type and idPortal are
		// bound; the result is the ids of that entity's rows in the portal that some grouping of
		// the given type links to.
		String sql = "SELECT m.id FROM GmoodleGroupingData gd," + tbl + " m  WHERE  gd.instanceid=m.id AND gd.idGrouping.type=:type AND m.idPortal.id=:idPortal";
		Query query = em.createQuery(sql);
		query.setParameter("type", type);
		query.setParameter("idPortal", idPortal);
		return query.getResultList();

	}

	public int removeByIdPortal(Long idPortal) {
		int cont = 0;
		List intances = null;
		ComandoSQL cw = new ComandoSQL(false);
		// Each type is handled on its own: instanceid alone does not say which table it points at,
		// so each delete also requires the grouping's type to match, which keeps a course id from
		// removing a user link with the same number. The three delete counts are summed.
		intances = this.getInstancesByIdPortal(idPortal, "mdl_course_category");
		if (intances != null && intances.size() > 0) {
			cont += em.createQuery("DELETE  FROM GmoodleGroupingData o WHERE " + cw.IN("", "o.instanceid", intances) + " AND o.idGrouping.id IN (SELECT g.id FROM GmoodleGrouping g WHERE g.type=:type)").setParameter("type", "mdl_course_category").executeUpdate();
		}
		intances = this.getInstancesByIdPortal(idPortal, "mdl_course");
		if (intances != null && intances.size() > 0) {
			cont += em.createQuery("DELETE  FROM GmoodleGroupingData o WHERE " + cw.IN("", "o.instanceid", intances) + " AND o.idGrouping.id IN (SELECT g.id FROM GmoodleGrouping g WHERE g.type=:type)").setParameter("type", "mdl_course").executeUpdate();
		}
		intances = this.getInstancesByIdPortal(idPortal, "mdl_user");
		if (intances != null && intances.size() > 0) {
			cont += em.createQuery("DELETE  FROM GmoodleGroupingData o WHERE " + cw.IN("", "o.instanceid", intances) + " AND o.idGrouping.id IN (SELECT g.id FROM GmoodleGrouping g WHERE g.type=:type)").setParameter("type", "mdl_user").executeUpdate();
		}
		return cont;

	}

	public boolean exist(Long id) {
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleGroupingData o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		// COUNT yields a Long, and any value above zero means the row exists.
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0) {
			e = true;
		}
		return e;
	}

	public boolean existCreate(String idGrouping, Long instanceid) {
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleGroupingData o WHERE  o.idGrouping.id=:idGrouping AND o.instanceid=:instanceid";
		Query query = em.createQuery(sql);
		query.setParameter("idGrouping", idGrouping);
		query.setParameter("instanceid", instanceid);
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0) {
			e = true;
		}
		return e;
	}

	public int create(String idGrouping, List instancesid) {
		int r = 0;
		if (instancesid == null) {
			return r;
		}

		// Each element must be a Long, and instances already linked to idGrouping are skipped; for
		// [5, 7] where 5 is linked, only 7 is persisted and 1 is returned.
		for (int i = 0; i < instancesid.size(); i++) {
			Long instance = (Long) instancesid.get(i);
			GmoodleGroupingData gmoodleGroupingData = new GmoodleGroupingData();
			if (!this.existCreate(idGrouping, instance)) {
				// Only the id is set on the GmoodleGrouping that the new row refers to.
				GmoodleGrouping gmoodleGrouping = new GmoodleGrouping();
				gmoodleGrouping.setId(idGrouping);
				gmoodleGroupingData.setIdGrouping(gmoodleGrouping);
				gmoodleGroupingData.setInstanceid(instance);
				em.persist(gmoodleGroupingData);
				r++;
			}
		}
		return r;
	}

	/**
	 * Obter uma lista em instance
	 * 
	 * @param idGrouping
	 * @param excludeChild
	 * @return
	 */
	public List getInstance(String idGrouping, boolean excludeChild) {
		String sql = null;
		Query query = null;
		// With excludeChild false, the grouping id is matched through the fragment from
		// ParamComandosSQL.LikePaiFilhoChaveModulo with no bound parameter; with true, only rows
		// whose grouping id equals idGrouping are read.
		if (!excludeChild) {
			sql = "SELECT o.instanceid FROM GmoodleGroupingData o WHERE  " + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.idGrouping.id", idGrouping);
			query = em.createQuery(sql);
		} else {
			sql = "SELECT o.instanceid FROM GmoodleGroupingData o WHERE  o.idGrouping.id=:idGrouping ";
			query = em.createQuery(sql);
			query.setParameter("idGrouping", idGrouping);
		}

		return query.getResultList();
	}
	
	public List countItem(Long entity) {
		
		// Each result row is an Object array holding a grouping id and the number of instance ids
		// linked to it, limited to groupings whose entity matches.
		String sql =  "SELECT o.idGrouping.id,COUNT(o.instanceid) FROM GmoodleGroupingData o WHERE  o.idGrouping.entity=:entity GROUP BY o.idGrouping.id";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
			
		

		return query.getResultList();
	}

	/**
	 * Ver se um instancia existe
	 * 
	 * @param idGrouping
	 * @param excludeChild
	 * @return
	 */
	public boolean existInstance(String idGrouping, boolean excludeChild) {
		String sql = null;
		Query query = null;
		boolean e = false;
		// Same two branches as getInstance, but counting rows; true comes back when the count is
		// above zero.
		if (!excludeChild) {
			sql = "SELECT COUNT(o.id) FROM GmoodleGroupingData o WHERE  " + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.idGrouping.id", idGrouping);
			query = em.createQuery(sql);
		} else {
			sql = "SELECT COUNT(o.id) FROM GmoodleGroupingData o WHERE  o.idGrouping.id=:idGrouping ";
			query = em.createQuery(sql);
			query.setParameter("idGrouping", idGrouping);
		}
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0) {
			e = true;
		}
		return e;
	}

	public Long countInstance(String idGrouping, boolean excludeChild) {
		String sql = null;
		Query query = null;
		// Returns the raw count from the same two branches as existInstance.
		if (!excludeChild) {
			sql = "SELECT COUNT(o.id) FROM GmoodleGroupingData o WHERE " + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.idGrouping.id", idGrouping);
			query = em.createQuery(sql);
		} else {
			sql = "SELECT COUNT(o.id) FROM GmoodleGroupingData o WHERE  o.idGrouping.id=:idGrouping ";
			query = em.createQuery(sql);
			query.setParameter("idGrouping", idGrouping);
		}
		return (Long) query.getSingleResult();
	}

	public Long searchCount(GmoodleGroupingDataDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		// entity and deleted are always bound, and the filter from searchJPQL is appended after
		// them.
		String sql = "SELECT  COUNT(o.id) FROM GmoodleGroupingData o WHERE  o.idGrouping.entity=:entity AND o.deleted=:deleted  " + tsql.getFiltro();
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("deleted", pesq.isDeleted());
		return (Long) query.getSingleResult();
	}

	public List<GmoodleGroupingData> search(GmoodleGroupingDataDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		String sql = "SELECT  o FROM GmoodleGroupingData o WHERE  o.idGrouping.entity=:entity AND o.deleted=:deleted  " + tsql.getFiltro() + " ORDER BY o.instanceid";
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("deleted", pesq.isDeleted());

		// Paging applies only when both values are set: paginarX is the first-row offset and
		// paginarY the page size, so 20 and 10 return rows 21 to 30 in instanceid order.
		if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		return query.getResultList();
	}

	private TextoSql searchJPQL(GmoodleGroupingDataDTOP param) {

		TextoSql tsql = new TextoSql();
		StringBuffer filtro = new StringBuffer("");
		// Each DTO value goes to ParamComandosSQL.OperadorMatimatico with an AND prefix and the
		// equality operator, and the three returned fragments are joined in this order.
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idGrouping.id", param.getIdGrouping()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.instanceid", param.getInstanceid()));
		tsql.setFiltro(filtro.toString());
		return tsql;
	}

	/**
	 * @return the em
	 */
	public EntityManager getEm() {
		return em;
	}

	/**
	 * @param em
	 *            the em to set
	 */
	public void setEm(EntityManager em) {
		this.em = em;
	}

}
