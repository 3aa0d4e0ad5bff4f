/*
 * Reads and deletes ModuloCategoria rows through JPQL on an injected EntityManager, whose ids are
 * tree keys handled by ChaveTree and ChaveModuloTree. Before a save, existCreate and existEdit
 * check that no sibling category already has the same name, ignoring case.
 * getCategoriaByFuncioanlidade turns a list of functionalities into module ids through
 * ModuloFuncionalidadeModuloDAO and returns the categories of those modules. Each category
 * returned keeps only the permitted modules. The EntityManager must be set, by constructor or
 * setEm, before any query method runs.
 */
package net.torrerex.modulo.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloCategoria;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.ParamSql;
import net.torrerex.util.Param;

public class ModuloCategoriaDAO {

	private EntityManager em;

	public ModuloCategoriaDAO() {
	}

	public ModuloCategoriaDAO(EntityManager em) {
		this.em = em;
	}
	
	public int remove(String id) {
		// The WHERE clause comes from ParamComandosSQL.LikePaiFilhoChaveModulo for this id, with
		// its terms joined by " OR ". The result is the number of rows executeUpdate deleted.
		int r = em.createQuery("DELETE  FROM ModuloCategoria o WHERE " + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", id)).executeUpdate();

		return r;
	}
	/**
	 * Calls remove once per element, using its toString, and adds up the deleted counts; a null
	 * list throws NullPointerException at size().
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

		// COUNT comes back as a Long, so any value above zero means the id is present.
		String sql = "SELECT COUNT(o.id) FROM ModuloCategoria o WHERE o.id=:id";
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
	

	public boolean existCreate(ModuloCategoria dto) {

		boolean e = false;

		String sql = "";

		String prefixo = null;

		// Validar Id e nome
		if (Param.temValor(dto.getId())) {
			prefixo = ChaveModuloTree.removerDV(dto.getId()) + ".%";
			// The name is lower-cased here and compared with LOWER(t.nome), so "Vendas" and
			// "vendas" count as the same name.
			sql = "SELECT COUNT(t.id) FROM ModuloCategoria t WHERE t.id LIKE :prefixo  AND LOWER(t.nome)=" + ParamSql.Texto(dto.getNome().toLowerCase());
		} else {
			// Novo Node root
			sql = "SELECT COUNT(t.id) FROM ModuloCategoria t WHERE t.geracao=1  AND LOWER(t.nome)=" + ParamSql.Texto(dto.getNome().toLowerCase());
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

	public boolean existEdit(ModuloCategoria dto) {

		boolean e = false;

		// Validar Id e nome
		String sql = "";

		// Pegar a geraao
		int geracao = ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(dto.getId()));
		String prefixo = null;
		if (geracao > 1) {
			prefixo = ChaveTree.getPai(ChaveModuloTree.removerDV(dto.getId())) + ".%";
			// t.id != the dto's own id stops the category being edited from matching its own
			// unchanged name.
			sql = "SELECT COUNT(t.id) FROM ModuloCategoria t WHERE t.id LIKE :prefixo AND t.id!=" + ParamSql.Texto(dto.getId()) + " AND LOWER(t.nome)="
					+ ParamSql.Texto(dto.getNome().toLowerCase());
		} else {
			// Node  root
			if (geracao == 1) {
				sql = "SELECT COUNT(t.id) FROM ModuloCategoria t WHERE t.geracao=1 AND t.id!=" + ParamSql.Texto(dto.getId()) + " AND LOWER(t.nome)=" + ParamSql.Texto(dto.getNome().toLowerCase());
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

	public List<ModuloCategoria> getCategoriaByFuncioanlidade(List listFuncionalidades) {
		// Returns null, not an empty list, when the input is null or empty, or when it yields no
		// modules; callers must handle null.
		if (listFuncionalidades == null) {
			return null;
		}
		if (listFuncionalidades.size() == 0) {
			return null;
		}

		// Get Modulos da lista funcionalidade
		List modulos = new ModuloFuncionalidadeModuloDAO(em).getModuloByFuncionalidade(listFuncionalidades);
		if (modulos == null) {
			return null;
		}
		if (modulos.size() == 0) {
			return null;
		}

		// DISTINCT keeps a category to one row even when several of its modules are in the list.
		String sql = "SELECT DISTINCT c FROM ModuloCategoria c INNER JOIN c.moduloCollection m WHERE " + ParamComandosSQL.In(" ", "m.id", modulos, false);
		List<ModuloCategoria> listCat = em.createQuery(sql).getResultList();
        // Module ids are parsed from each element's toString into Long keys. The lookup below
        // matches only when Modulo.getId() gives an equal Long.
        Map<Long,Long> mmodulo=new HashMap<>();
        for (int w = 0; w < modulos.size(); w++) {		
        	mmodulo.put(new Long(modulos.get(w).toString()), new Long(modulos.get(w).toString()));
        }
       
		List<ModuloCategoria> listCatPerm = new ArrayList<ModuloCategoria>();
		for (int i = 0; i < listCat.size(); i++) {
			// Manter na categoria apenas os modulos permitidos
			ModuloCategoria cat=listCat.get(i); 
			Collection<Modulo> listMod = cat.getModuloCollection();
			Collection<Modulo> listModPerm = new ArrayList<Modulo>();
			Iterator iterator = listMod.iterator();
			while (iterator.hasNext()) {
				Modulo mod = (Modulo) iterator.next();
				if(mmodulo.containsKey(mod.getId())) {				 
					listModPerm.add(mod);			
				}
			}
			// The filtered collection is set on the same category objects the query returned, so
			// they are changed in place, not copied.
			cat.setModuloCollection(listModPerm);
			listCatPerm.add(cat);
		}

		return listCatPerm;
	}

	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}
}
