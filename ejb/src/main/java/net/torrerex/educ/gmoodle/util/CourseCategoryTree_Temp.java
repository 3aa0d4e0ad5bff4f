/*
 * Builds category tree keys from GmoodleMdlCourseCategories entities, where a parent of 0 marks a
 * top-level category. getTreekey gathers each root's descendants depth-first with
 * getFilhoCategoria and walks every one of them back up to its root. It then joins the path with
 * convertIdToTree and convertNameToTree into {dotted ids, ancestor names, depth}. getIdPaiFilho
 * instead maps each category to itself plus all of its descendants. The recursion only ends if the
 * parent links form no cycle.
 */
package net.torrerex.educ.gmoodle.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;

public class CourseCategoryTree_Temp {

	/**
	 * Appends the ids of every descendant of pai in depth-first pre-order, scanning the whole list
	 * again at each level. A null parent on any entry throws when it is unboxed.
	 */
	public static void getFilhoCategoria(List<GmoodleMdlCourseCategories> list, Long pai, List result) throws Exception {
		int cont = 0;
		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlCourseCategories o = list.get(i);
			if (o.getParent().longValue() == pai.longValue()) {

				// Preenche o mapa
				result.add(o.getIdCategories());

				// Próximo nível
				getFilhoCategoria(list, o.getIdCategories(), result);
			}
		}

	}

	/**
	 * Same walk as the overload above, keeping the names in a list parallel to the ids.
	 */
	public static void getFilhoCategoria(List<GmoodleMdlCourseCategories> list, Long pai, List ids, List names) throws Exception {
		int cont = 0;
		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlCourseCategories o = list.get(i);
			if (o.getParent().longValue() == pai.longValue()) {

				// Preenche o mapa
				ids.add(o.getIdCategories());
				names.add(o.getName());
				// Próximo nível
				getFilhoCategoria(list, o.getIdCategories(), ids, names);
			}
		}

	}

	/**
	 * Joins ids with dots up to and including index position. For [1, 4, 9] with position 1 the
	 * result is "1.4"; an empty list gives null.
	 */
	public static String convertIdToTree(List ids, int position) throws Exception {
		String r = null;
		if (ids == null) {
			return r;
		}
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.get(i).toString();
			if (i == 0) {
				r = id;
			} else {
				r = r + "." + id;
			}

			if (i == position) {
				break;
			}

		}

		return r;
	}

	/**
	 * Joins only the first position names with slashes, so position 2 over [A, B, C] gives "A/B"
	 * and position 0 gives null. getTreekey passes size minus one, which leaves out the category's
	 * own name.
	 */
	public static String convertNameToTree(List names, int position) throws Exception {
		String r = null;
		if (names == null) {
			return r;
		}

		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i).toString();
			if (position > 0) {
				if (i == 0) {
					r = name;
				} else {
					r = r + "/" + name;
				}
			}
			if (i == position - 1) {
				break;
			}
		}
		return r;
	}

	public static Map<Long, Object[]> getTreekey(List<GmoodleMdlCourseCategories> list) throws Exception {
		Map<Long, Object[]> m = new HashMap<Long, Object[]>();

		if (list == null) {
			return m;
		}

		// Lookup by id, used to climb from a descendant back up to its root.
		Map<Long, GmoodleMdlCourseCategories> byId = new HashMap<Long, GmoodleMdlCourseCategories>();
		for (int i = 0; i < list.size(); i++) {
			byId.put(list.get(i).getIdCategories(), list.get(i));
		}

		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlCourseCategories o = list.get(i);
			if (o.getParent() != null && o.getParent().longValue() == 0L) {
				// Preenche o mapa
				List ids = new ArrayList();
				ids.add(o.getIdCategories());

				List names = new ArrayList();
				names.add(o.getName());

				// Próximo nível
				CourseCategoryTree_Temp.getFilhoCategoria(list, o.getIdCategories(), ids, names);

				for (int j = 0; j < ids.size(); j++) {
					Long id = new Long(ids.get(j).toString());
					List pathIds = new ArrayList();
					List pathNames = new ArrayList();
					GmoodleMdlCourseCategories c = byId.get(id);
					// Prepends each step so that the path runs root first. For root 1, child 4 and
					// grandchild 9, the path of 9 is [1, 4, 9], which gives "1.4.9", the names of
					// 1 and 4, and depth 3. Categories that are not under a parent-0 root never
					// get an entry.
					while (true) {
						pathIds.add(0, c.getIdCategories());
						pathNames.add(0, c.getName());
						if (c.getIdCategories().longValue() == o.getIdCategories().longValue()) {
							break;
						}
						c = byId.get(c.getParent());
					}
					String keyId = null;
					String keyName = null;
					keyId = convertIdToTree(pathIds, pathIds.size() - 1);
					keyName = convertNameToTree(pathNames, pathNames.size() - 1);
					Object[] key = new Object[3];
					key[0] = keyId;
					key[1] = keyName;
					key[2] = new Integer(pathIds.size()); // Posiçao
					m.put(id, key);
				}

			}
		}
		return m;

	}

	public static Map<Long, List> getIdPaiFilho(List<GmoodleMdlCourseCategories> list) throws Exception {
		Map<Long, List> m = new HashMap<Long, List>();
		if (list == null) {
			return m;
		}

		for (int i = 0; i < list.size(); i++) {
			GmoodleMdlCourseCategories o = list.get(i);
			// Unboxing makes a null parent throw here.
			if (o.getParent() >= 0L) {
				// Preenche o mapa
				List ids = new ArrayList();
				ids.add(o.getIdCategories());

				// Próximo nível
				CourseCategoryTree_Temp.getFilhoCategoria(list, o.getIdCategories(), ids);

				m.put(o.getIdCategories(), ids);

			}
		}
		return m;
	}

}
