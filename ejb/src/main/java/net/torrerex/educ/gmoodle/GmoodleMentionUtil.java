/*
 * Picks mention ids from a list of GmoodleMencao rows, either by role assignment status or by
 * where a grade falls as a percentage of the maximum. Each static method scans the list in order,
 * and a null input gives null or an empty map.
 */
package net.torrerex.educ.gmoodle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.util.Param;

public class GmoodleMentionUtil {

	/**
	 * Maps each status id in a status-type mention's config string to that mention's id. A status
	 * listed twice keeps the later mention, and a non-numeric entry throws NumberFormatException.
	 */
	public static Map<Long, Long> getMapIdStatusRoleassignmentIdMention(List<GmoodleMencao> list, Long idStatusRoleassignmen) {
		Map<Long, Long> m = new HashMap<Long, Long>();
		Long r = null;
		if (list == null) {
			return m;
		}
		if (idStatusRoleassignmen == null) {
			return m;
		}

		for (int i = 0; i < list.size(); i++) {
			GmoodleMencao o = list.get(i);
			if (o.getType() == GMOODLE_TABELA_DOMINIO.MENTION_STATUS_ROLE_ASSIGNMENT) {
				String listConfig = o.getStatusRoleassignment();
				List lc = Param.convertStringToList(listConfig);
				if (lc != null) {
					for (int j = 0; j < lc.size(); j++) {
						Long idstatus = new Long(lc.get(j).toString());
						m.put(idstatus, o.getId());
					}
				}
			}
		}
		return m;
	}

	/**
	 * Returns the id of the first status-type mention flagged withoutGrade, or null if there is
	 * none.
	 */
	public static Long getIdMentionNoGrade(List<GmoodleMencao> list) {
		Long r = null;
		if (list == null) {
			return null;
		}

		for (int i = 0; i < list.size(); i++) {
			GmoodleMencao o = list.get(i);
			if (o.getType() == GMOODLE_TABELA_DOMINIO.MENTION_STATUS_ROLE_ASSIGNMENT) {
				if (o.getWithoutGrade() != null && o.getWithoutGrade() == true) {
					return o.getId();
				}
			}
		}

		return r;
	}

	/**
	 * A grade of 7 out of 10 gives 70, which is matched by the first grade-scale mention with
	 * lower <= 70 <= upper. Because both bounds are inclusive, a shared boundary goes to the
	 * earlier mention. A grade-scale mention lacking either bound ends the search with null.
	 */
	public static Long getIdMentionScale(List<GmoodleMencao> list, Double grade, Double maxgrade) {
		Long r = null;
		if (grade == null) {
			return null;
		}
		if (maxgrade == null) {
			return null;
		}

		if (list == null) {
			return null;
		}

		double perc = (grade * 100) / maxgrade;

		for (int i = 0; i < list.size(); i++) {
			GmoodleMencao o = list.get(i);
			if (o.getType() == GMOODLE_TABELA_DOMINIO.MENTION_TYPE_GRADE_SCALE) {
				double upper = 0;
				double lower = 0;
				if (o.getUpperboundary() == null) {
					return null;
				}
				upper = o.getUpperboundary();
				if (o.getLowerboundary() == null) {
					return null;
				}
				lower = o.getLowerboundary();

				if (perc <= upper && perc >= lower) {
					return o.getId();
				}
			}

		}

		return r;
	}


}
