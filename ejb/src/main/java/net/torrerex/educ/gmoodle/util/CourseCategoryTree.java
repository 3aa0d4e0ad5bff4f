/*
 * Turns flat Moodle category rows into tree keys. Each row is an Object[] with the category id at
 * index 1, the name at 2, the depth at 3 and the slash path at 4. The constructor indexes the rows
 * by id in mlist. getMap then runs process on every row: process builds a dotted id path with
 * geIdTree and looks up the ancestor names in mlist through getAncestors, giving each id the key
 * {dotted path, ancestor names, depth}.
 */
package net.torrerex.educ.gmoodle.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.util.Param;

/**
 * Retorna a arvore de categorias com id e nomes Aplicado aos dados do Moodle
 */

public class CourseCategoryTree {

	// obj[1]=id da categoria obj[2]=nome obj[3]=profundidade obj[4]=caminho
	private List listSource;
	/**
	 * Index from category id to its source row, built once by the constructor. Rows with a null id
	 * are left out, and a repeated id keeps the last row.
	 */
	private Map<Long, Object[]> mlist;

	public CourseCategoryTree(List<Object[]> listSource) {
		this.listSource = listSource;
		initMlist();
	}

	private void initMlist() {
		mlist = new HashMap<Long, Object[]>();
		if (listSource != null) {
			Object o[];
			Long idCategories;
			for (int i = 0; i < listSource.size(); i++) {
				o = (Object[]) listSource.get(i);
				idCategories = null;

				if (o[1] != null) {
					idCategories = (Long) o[1];
					mlist.put(idCategories, o);
				}
			}
		}

	}

	/*
	 * 
	 * Obtem o nome dos ancestrais
	 */

	private String getAncestors(String idTree) {
		String ancestors = "";
		if (!Param.temValor(idTree)) {
			return null;
		}

		// A tree key without a dot belongs to a top-level category, which has no ancestors.
		if (idTree.indexOf(".") == -1) {
			return null;
		}
		String listid[] = idTree.split("\\.");
		if (listid != null && listid.length > 0) {
			// The last segment is the category itself, so only the segments before it are named.
			// For "1.4.9", with 1 named A and 4 named B, the result is "A/B". A segment that is
			// not a number makes new Long throw.
			int l = listid.length - 1;

			// olha que o ultimo elemento é filho direto com o mlist
			for (int i = 0; i < l; i++) {
				String idt = listid[i];
				Long id = new Long(idt);
				Object[] o = mlist.get(id);
				if (i == 0) {
					if (o != null && o[2] != null) {
						ancestors = (String) o[2]; // name
					}
				} else {
					if (o != null && o[2] != null) {
						ancestors = ancestors + "/" + (String) o[2];
					}
				}
			}
		}
		return ancestors;
	}

	private String geIdTree(Long id, Integer depth, String path) {

		if (id == null) {
			return null;
		}
		if (depth == null || !Param.temValor(path)) {
			return null;
		}

		if (depth.intValue() == 1) {
			return id.toString();
		}

		// converte o caminho "/1/2" em "1.2"
		path = path.replaceAll("/", ".");
		// replaceFirst takes a regex, so "." drops the first character of any kind. For "/1/4/9"
		// that character is the leading slash turned into a dot: ".1.4.9" becomes "1.4.9".
		path = path.replaceFirst(".", "");

		return path;
	}

	// Retorna os ids e nomes formatados
	private Object[] process(Object[] o) {
		Long idCategories;
		Integer depth;
		String path;
		Integer postion = null;
		String idTree = null;
		String nameAncestors = null;

		if (o != null) {
			idCategories = null;
			depth = null;
			path = null;

			if (o[1] != null) {
				idCategories = (Long) o[1];
			}
			if (o[3] != null) {
				depth = (Integer) o[3];
			}
			if (o[4] != null) {
				path = (String) o[4];
			}

			idTree = geIdTree(idCategories, depth, path);
			nameAncestors = getAncestors(idTree);
			postion = depth;
		}
		Object[] key = new Object[3];
		key[0] = idTree;
		key[1] = nameAncestors;
		key[2] = postion;
		return key;
	}

	public Map<Long, Object[]> getMap() {
		Map<Long, Object[]> m = new HashMap<Long, Object[]>();
		if (listSource == null) {
			return m;
		}

		Object o[];
		Long idCategories;
		for (int i = 0; i < listSource.size(); i++) {
			o = (Object[]) listSource.get(i);
			Object[] key = process(o);
			idCategories = null;

			if (o[1] != null) {
				idCategories = (Long) o[1];
				m.put(idCategories, key);
			}
		}

		return m;
	}

}
