/*
 * Reads and changes GmoodleAgendaCategory rows through JPQL on the EntityManager given to the
 * constructor or setEm, which must be set before any query runs. Category ids are dotted keys. The
 * sibling-name checks match ids with LIKE '<key>.%' patterns. Removal, soft-delete and child
 * lookups append WHERE clauses that ParamComandosSQL builds from the given id. searchCount and
 * search share the filter from searchJPQL, so a count and its paged rows use the same DTOP
 * criteria. getNames and getNameWithPath join path and name with '/' to form a display name.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaCategoryDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaCategory;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.ParamSql;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleAgendaCategoryDAO {

	/**
	 * Set by the one-argument constructor or setEm; the query methods dereference it, so the
	 * no-argument constructor needs a later setEm call.
	 */
	private EntityManager em;

	public GmoodleAgendaCategoryDAO() {
	}

	public GmoodleAgendaCategoryDAO(EntityManager em) {
		this.em = em;
	}

	/**
	 * Bulk JPQL delete, so entities already loaded in the persistence context are not updated.
	 * Returns the row count for the clause LikePaiFilhoChaveModuloJPSQL builds from id.
	 */
	public int remove(String id) {
		return em.createQuery(new StringBuilder("DELETE  FROM GmoodleAgendaCategory o WHERE ").append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL("", " OR ", "o.id", id)).toString()).executeUpdate();
	}

	/**
	 * Runs one delete per element, using the element's toString as the id, and sums the counts. A
	 * null list returns 0 without touching the database.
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
		String sql = "SELECT o.type FROM GmoodleAgendaCategory o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		// getSingleResult throws when no row has this id, so callers that may pass an unknown id
		// should check exist first.
		return (String) query.getSingleResult();
	}

	public boolean exist(String id) {
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleAgendaCategory o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		// COUNT always yields one row, so unlike getType this returns false instead of throwing
		// for an unknown id.
		Long r = (Long) query.getSingleResult();
		if (r != null && r > 0) {
			e = true;
		}
		return e;
	}

	/**
	 * Checks for a name clash before insert, case-insensitively and within the same entity. With
	 * an id set, the compared rows are those whose id matches the removerDV result followed by
	 * '.%'. Without an id, only generation-1 rows are compared.
	 */
	public boolean existCreate(GmoodleAgendaCategory dto) {
		boolean e = false;
		String sql = "";

		String idLike = null;

		if (Param.temValor(dto.getId())) {
			sql = "SELECT COUNT(o.id) FROM GmoodleAgendaCategory o WHERE o.entity=:entity AND o.id LIKE :idLike  AND LOWER(o.name)=:name";
			idLike = new StringBuilder().append(ChaveModuloTree.removerDV(dto.getId())).append(".%").toString();
		} else {
			sql = "SELECT COUNT(o.id) FROM GmoodleAgendaCategory o WHERE o.entity=:entity AND o.generation=1  AND LOWER(o.name)=:name";

		}
		String name = dto.getName().toLowerCase();
		Query query = em.createQuery(sql);
		query.setParameter("entity", dto.getEntity());
		// Binds idLike only when the query text contains :idLike; JPA rejects setParameter for a
		// name the query does not declare.
		if (idLike != null) {
			query.setParameter("idLike", idLike);
		}
		query.setParameter("name", name);
		Long r = (Long) query.getSingleResult();
		if (r != null && r > 0) {
			e = true;
		}
		return e;

	}

	/**
	 * Runs the same clash check for an edit, but always excludes the row's own id. The row's
	 * generation picks the scope: above 1 compares rows under the parent key (ChaveTree.getPai of
	 * the removerDV id) plus '.%', and exactly 1 compares other generation-1 rows.
	 */
	public boolean existEdit(GmoodleAgendaCategory dto) {
		boolean e = false;
		String sql = "";
		String idLike = null;

		int geracao = ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(dto.getId()));
		if (geracao > 1) {
			sql = "SELECT COUNT(o.id) FROM GmoodleAgendaCategory o WHERE  o.entity=:entity AND o.id LIKE :idLike AND o.id!=:id AND LOWER(o.name)=:name";
			idLike = new StringBuilder().append(ChaveTree.getPai(ChaveModuloTree.removerDV(dto.getId()))).append(".%").toString();
		} else if (geracao == 1) {
			sql = "SELECT COUNT(o.id) FROM GmoodleAgendaCategory o WHERE o.entity=:entity AND o.generation=1 AND o.id!=:id AND LOWER(o.name)=:name";

		}
		Query query = em.createQuery(sql);
		query.setParameter("entity", dto.getEntity());
		if (idLike != null) {
			query.setParameter("idLike", idLike);
		}
		query.setParameter("id", dto.getId());
		query.setParameter("name", dto.getName().toLowerCase());
		Long r = (Long) query.getSingleResult();
		if (r != null && r > 0) {
			e = true;
		}
		return e;

	}

	/**
	 * Sets or clears the deleted flag on every row matched by the LikePaiFilhoChaveModulo clause
	 * for id. dateDeleted gets the current time in both directions, so it records the last change
	 * of the flag.
	 */
	public int editDeleted(String id, boolean deleted) {

		String sql = new StringBuilder("UPDATE GmoodleAgendaCategory o SET o.deleted=:deleted,o.dateDeleted=:dateDeleted WHERE ").append(ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", id)).toString();
		Query query = em.createQuery(sql);
		query.setParameter("deleted", deleted);
		query.setParameter("dateDeleted", new Date());
		return query.executeUpdate();
	}

	/**
	 * Uses one bulk update for the whole list instead of one statement per id. A null list returns
	 * 0 without a query.
	 */
	public int editDeleted(List ids, boolean deleted) {
		int r = 0;
		if (ids != null) {
			String sql = new StringBuilder("UPDATE GmoodleAgendaCategory o SET o.deleted=:deleted,o.dateDeleted=:dateDeleted WHERE ").append(ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", ids)).toString();
			Query query = em.createQuery(sql);
			query.setParameter("deleted", deleted);
			query.setParameter("dateDeleted", new Date());
			r = query.executeUpdate();
		}
		return r;
	}

	public String getName(String id) {

		String r = null;
		String sql = "SELECT  name FROM  GmoodleAgendaCategory  WHERE id=:id ";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		// getSingleResult throws if no row has this id.
		return (String) query.getSingleResult();

	}

	/**
	 * Builds an id to display-name map with one IN query. For example, a row with path 'A/B' and
	 * name 'C' maps to 'A/B/C', and a row whose path has no value maps to 'C'. Null columns are
	 * read as empty strings, and ids that are not found are absent from the map. Null or empty
	 * input returns an empty map without querying.
	 */
	public Map<String, String> getNames(List ids) {
		Map<String, String> r = new HashMap<>();
		if (ids == null || ids.size() == 0) {
			return r;
		}

		ComandoSQL cw = new ComandoSQL(true);
		String sql = new StringBuilder("SELECT  id,name,path FROM  GmoodleAgendaCategory  WHERE ").append(cw.IN("", "id", ids)).toString();
		Query query = em.createQuery(sql);
		List result = query.getResultList();
		if (result == null) {
			return r;
		}

		for (int i = 0; i < result.size(); i++) {
			Object[] o = (Object[]) result.get(i);
			if (o != null) {
				String id = "";
				String name = "";
				String path = "";
				String fullName = "";
				if (o[0] != null) {
					id = (String) o[0];
				}
				if (o[1] != null) {
					name = (String) o[1];
				}
				if (o[2] != null) {
					path = (String) o[2];
				}
				if (Param.temValor(path)) {
					fullName = new StringBuilder(path).append("/").append(name).toString();
				} else {
					fullName = name;
				}
				r.put(id, fullName);
			}
		}

		return r;
	}

	public String getNameWithPath(String id) {

		String r = null;
		String sql = "SELECT  name,path FROM  GmoodleAgendaCategory  WHERE id=:id ";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Object[] o = (Object[]) query.getSingleResult();
		if (o != null) {
			String name = "";
			String path = "";
			if (o[0] != null) {
				name = (String) o[0];
			}
			if (o[1] != null) {
				path = (String) o[1];
			}

			// Returns path + '/' + name, or just the name when path has no value. Returns null
			// when name has no value, even if path has one.
			if (Param.temValor(name) && Param.temValor(path)) {
				r = new StringBuilder(path).append("/").append(name).toString();
			} else if (Param.temValor(name) && !Param.temValor(path)) {
				r = name;

			}

		}

		return r;
	}

	/**
	 * onlyChild chooses between the LikeFilhoChaveModulo and LikePaiFilhoChaveModulo clauses.
	 * getIdChild repeats the same choice, so both methods match the same rows.
	 */
	public boolean existIdChild(String id, boolean onlyChild) {
		String wsql = null;
		boolean e = false;
		if (onlyChild) {
			wsql = ParamComandosSQL.LikeFilhoChaveModulo(" ", " id ", id);
		} else {
			wsql = ParamComandosSQL.LikePaiFilhoChaveModulo("  ", " OR  ", "id", id);
		}

		String sql = new StringBuilder("SELECT   COUNT(id)  FROM  GmoodleAgendaCategory  WHERE  ").append(wsql).toString();
		Query query = em.createQuery(sql);
		Long r = (Long) query.getSingleResult();
		if (r != null && r > 0) {
			e = true;
		}
		return e;
	}

	public List<String> getIdChild(String id, boolean onlyChild) {
		String wsql = null;
		// Runs the COUNT first and returns a new empty list when it finds nothing. A miss costs
		// one query and a hit costs two.
		if (!existIdChild(id, onlyChild)) {
			return new ArrayList<>();
		}

		if (onlyChild) {
			wsql = ParamComandosSQL.LikeFilhoChaveModulo(" ", " id ", id);
		} else {
			wsql = ParamComandosSQL.LikePaiFilhoChaveModulo("  ", " OR  ", "id", id);
		}

		String sql = new StringBuilder("SELECT  id FROM  GmoodleAgendaCategory  WHERE  ").append(wsql).toString();
		Query query = em.createQuery(sql);
		return query.getResultList();
	}

	public Long searchCount(GmoodleAgendaCategoryDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		// Only entity and deleted are bound; the searchJPQL fragment is appended as text and
		// declares no further parameters here.
		String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleAgendaCategory o WHERE  o.entity=:entity AND o.deleted=:deleted  ").append(tsql.getFiltro()).toString();
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("deleted", pesq.isDeleted());
		return (Long) query.getSingleResult();
	}

	public List<GmoodleAgendaCategory> search(GmoodleAgendaCategoryDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		String sql = new StringBuilder("SELECT  o FROM GmoodleAgendaCategory o WHERE  o.entity=:entity AND o.deleted=:deleted  ").append(tsql.getFiltro()).append(" ORDER BY o.sortorder").toString();
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("deleted", pesq.isDeleted());
		// Paging applies only when both are set: paginarX is the offset of the first row and
		// paginarY the page size. For example, 20 and 10 return rows 21 to 30 in sortorder.
		if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		return (List<GmoodleAgendaCategory>) query.getResultList();
	}

	/**
	 * Concatenates one ' AND ...' fragment per criterion. Both id and ids go through
	 * LikePaiFilhoChaveModulo, the name is matched by LikeJPSQL against getSampleSearchQuery, type
	 * uses equality and types uses In.
	 */
	private TextoSql searchJPQL(GmoodleAgendaCategoryDTOP param) {
		TextoSql tsql = new TextoSql();
		StringBuffer filtro = new StringBuffer("");

		
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.id", param.getId()));
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.id", param.getIds()));
		filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.name", param.getSampleSearchQuery()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.type", param.getType()));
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
