/*
 * Same scheme as the module-category DAO, but for ModuloConfCategoria. It deletes by tree key and
 * checks that an id exists. Before create and edit it tests, ignoring case, whether a sibling with
 * the same name already exists.
 */
package net.torrerex.modulo.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.modulo.entity.ModuloConfCategoria;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.ParamSql;
import net.torrerex.util.Param;

public class ModuloConfCategoriaDAO {

	private EntityManager em;

	public ModuloConfCategoriaDAO() {
	}

	public ModuloConfCategoriaDAO(EntityManager em) {
		this.em = em;
	}
	public int remove(String id) {
		// The delete condition for the id comes from ParamComandosSQL.LikePaiFilhoChaveModulo,
		// with its terms joined by OR; the deleted row count is returned.
		int r = em.createQuery("DELETE  FROM ModuloConfCategoria o WHERE " + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", id)).executeUpdate();

		return r;
	}
	/**
	 * Sums the counts from remove for each id's toString; a null list throws NullPointerException.
	 */
	public int removeAll(List ids) {
		int r = 0;
		for (int i = 0; i < ids.size(); i++) {
			r += remove(ids.get(i).toString());
		}
		return r;
	}


	public boolean exist(String id) {

		boolean e = false;

		String sql = "SELECT COUNT(o.id) FROM ModuloConfCategoria o WHERE o.id=:id";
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

	public boolean existCreate(ModuloConfCategoria dto) {

		boolean e = false;

		String sql = "";

		String prefixo = null;

		// Validar Id e nome
		if (Param.temValor(dto.getId())) {
			prefixo = ChaveModuloTree.removerDV(dto.getId()) + ".%";
			sql = "SELECT COUNT(t.id) FROM ModuloConfCategoria t WHERE t.id LIKE :prefixo  AND LOWER(t.nome)=" + ParamSql.Texto(dto.getNome().toLowerCase());
		} else {
			// Novo Node root
			sql = "SELECT COUNT(t.id) FROM ModuloConfCategoria t WHERE t.geracao=1  AND LOWER(t.nome)=" + ParamSql.Texto(dto.getNome().toLowerCase());
		}
		Query query = em.createQuery(sql);
		if (prefixo != null) {
			// Only the prefix is bound as a parameter. The name was already written into the query
			// text through ParamSql.Texto.
			query.setParameter("prefixo", prefixo);
		}
		Long r = (Long) query.getSingleResult();
		if (r != null) {
			if (r.intValue() > 0) {
				e = true;
			}
		}

		return e;
	}

	public boolean existEdit(ModuloConfCategoria dto) {

		boolean e = false;

		// Validar Id e nome
		String sql = "";

		// Pegar a geraao
		int geracao = ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(dto.getId()));
		String prefixo = null;
		if (geracao > 1) {
			prefixo = ChaveTree.getPai(ChaveModuloTree.removerDV(dto.getId())) + ".%";
			sql = "SELECT COUNT(t.id) FROM ModuloConfCategoria t WHERE t.id LIKE :prefixo AND t.id!=" + ParamSql.Texto(dto.getId()) + " AND LOWER(t.nome)="
					+ ParamSql.Texto(dto.getNome().toLowerCase());
		} else {
			// Node  root
			if (geracao == 1) {
				sql = "SELECT COUNT(t.id) FROM ModuloConfCategoria t WHERE t.geracao=1 AND t.id!=" + ParamSql.Texto(dto.getId()) + " AND LOWER(t.nome)=" + ParamSql.Texto(dto.getNome().toLowerCase());
			}
		}

		Query query = em.createQuery(sql);
		if (prefixo != null) {
			query.setParameter("prefixo", prefixo);
		}
		Long r = (Long) query.getSingleResult();
		if (r != null) {
			if (r.intValue() > 0) {
				e = true;
			}
		}

		return e;
	}

	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}
}
