/*
 * Builds SQL text for reading grade data: grade items, individual grades, per-module grades for
 * assignment, forum and quiz, scales and grade categories. Every method is static and only returns
 * a string, which the caller then runs. Table names are formed by putting the caller's prefix in
 * front, and most methods choose a query shape by comparing versao with "1.9" (or with "2.4" for
 * categories) through ChaveTree.getOrdem. The ...ForImport builders come as a COUNT query and a
 * list query that take the same operacao and filtroOperacao. Where a method supports them,
 * operacao 20 keeps rows whose id is above filtroOperacao and operacao 30 keeps rows whose
 * timemodified is above it.
 */
package net.torrerex.educ.gmoodle.sql;

import java.util.List;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;

/**
 * Holds only static builders with no fields, so calls share no state and can run in any order.
 */
public class AvaliacaoFabricaSQL {

	/**
	 * Counts grade items. From 1.9 on it reads grade_items alone. Below 1.9 it counts grade_item
	 * rows joined to modules, so items with no matching module are not counted. A null
	 * filtroOperacao, or an operacao other than 20 or 30, leaves the count unfiltered.
	 */
	public static String getCountListForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
		String wsql = "";
		String sql = "";
		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			if (filtroOperacao != null) {
				// With operacao 20 and filtroOperacao 300 the clause is " WHERE id > 300".
				// Operacao 30 compares timemodified instead.
				if (operacao == 20) {
					wsql = " WHERE id > " + filtroOperacao;
				} else if (operacao == 30) {
					wsql = " WHERE timemodified > " + filtroOperacao;
				}
			}
			sql = "SELECT COUNT(id) FROM " + prefixoTabela + "grade_items  " + wsql;
		} else {
			// Below 1.9 only operacao 20 adds a filter; operacao 30 leaves wsql empty.
			if (filtroOperacao != null) {
				if (operacao == 20) {
					wsql = " WHERE i.id > " + filtroOperacao;
				}
			}
			sql = "SELECT COUNT(i.id) FROM " + prefixoTabela + "grade_item i INNER JOIN " + prefixoTabela
					+ "modules m ON i.modid=m.id " + wsql;
		}
		return sql;
	}

	/**
	 * Lists grade items in id order. It is paged only when both paginarX and paginarY are
	 * non-null, using the limit clause that ComandosProprietarios builds for database type sbd,
	 * which is placed after ORDER BY. With operacao 20 and filtroOperacao 500, the 1.9+ text ends
	 * with " WHERE id > 500 ORDER BY id " followed by the limit.
	 */
	public static String getListItemsForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao,
			int sbd, Integer paginarX, Integer paginarY) {
		String sql = "";
		String wsql = "";
		String limite = "";

		ComandosProprietarios cp = new ComandosProprietarios(sbd);
		if (paginarX != null && paginarY != null) {
			limite = " " + cp.Limite(paginarX, paginarY);
		}

		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			if (filtroOperacao != null) {
				if (operacao == 20) {
					wsql = " WHERE id > " + filtroOperacao;
				} else if (operacao == 30) {
					wsql = " WHERE timemodified > " + filtroOperacao;
				}
			}
			// A fixed id order keeps successive pages from overlapping or skipping rows.
			wsql = wsql + " ORDER BY id ";
			sql = "SELECT id,courseid,itemname,itemmodule,itemtype, iteminstance ,gradetype,"
					+ "grademax,grademin,scaleid,categoryid,itemnumber,iteminfo,idnumber,calculation,"
					+ "outcomeid,gradepass," + "multfactor,plusfactor,aggregationcoef,sortorder,display,"
					+ "decimals,hidden,locked,locktime,needsupdate,timecreated,timemodified FROM " + prefixoTabela
					+ "grade_items  " + wsql + limite;
		} else {
			if (filtroOperacao != null) {
				if (operacao == 20) {
					wsql = " WHERE i.id > " + filtroOperacao;
				}
			}
			wsql = wsql + " ORDER BY i.id ";
			// Pre-1.9 rows also carry the module name from modules, aliased as modulo, along with
			// cminstance and scale_grade.
			sql = "SELECT i.id,i.courseid,i.scale_grade,i.cminstance, i.modid,m.name AS modulo FROM " + prefixoTabela
					+ "grade_item i INNER JOIN " + prefixoTabela + "modules m ON i.modid=m.id " + wsql + limite;
		}
		return sql;
	}

	/**
	 * Counts items per course as qavaliacao, optionally restricted to the courses in cursoList. A
	 * null or empty list adds no course condition.
	 */
	public static String getListCountByCurso(String versao, String prefisoTabela, List cursoList) {
		String sql = "";
		String wcsql = " ";
		if (cursoList != null && cursoList.size() > 0) {
			ComandoSQL cw = new ComandoSQL(false);
			// The 1.9+ query already has a WHERE on itemtype, so the IN condition is joined with
			// AND. The older table query has no WHERE, so the condition opens its own.
			if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
				wcsql = "  " + cw.IN(" AND ", " courseid ", cursoList);
			} else {
				wcsql = " WHERE " + cw.IN("  ", " courseid ", cursoList);
			}
		}

		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			// Items whose itemtype is 'course' are left out of the count.
			sql = "SELECT courseid, COUNT(id)AS qavaliacao  FROM " + prefisoTabela + "grade_items WHERE itemtype!='course' "
					+ wcsql + "  GROUP BY courseid";
		} else {
			sql = "SELECT courseid, COUNT(id)AS qavaliacao  FROM " + prefisoTabela + "grade_item  " + wcsql
					+ " GROUP  BY courseid";
		}
		return sql;
	}

	/**
	 * Returns name and a tipoNota column from the module's own table: grade for assignment and
	 * quiz, scale for forum. Any other modulo gives null, and a null modulo throws
	 * NullPointerException.
	 */
	public static String getInfoByModulo(String versao, String prefisoTabela, String modulo, Long idInstancia) {
		String sql = null;
		if (modulo.equals("assignment")) {
			sql = "SELECT name,grade AS tipoNota FROM " + prefisoTabela + "assignment WHERE id=" + idInstancia;
		} else if (modulo.equals("forum")) {
			sql = "SELECT name,scale AS tipoNota FROM " + prefisoTabela + "forum WHERE id=" + idInstancia;
		} else if (modulo.equals("quiz")) {
			sql = "SELECT name,grade AS tipoNota  FROM " + prefisoTabela + "quiz WHERE id=" + idInstancia;
		}
		return sql;
	}
	
	
	/**
	 * For each grade item, counts graded users as qaluno and averages finalgrade as media. The
	 * condition finalgrade>0 drops zero and NULL grades from both figures. Below 1.9 the result is
	 * an empty string.
	 */
	public static String getInfoAverage(String versao, String prefisoTabela, List listCurso) {
		String sql = "";
		String wcsql = " ";
		if (listCurso != null && listCurso.size() > 0) {
			ComandoSQL cw = new ComandoSQL(false);
			// The IN condition starts with AND because the WHERE on finalgrade is always present.
			wcsql = cw.IN(" AND ", " i.courseid ", listCurso);
		}
		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			sql = "SELECT g.itemid, COUNT(g.userid)AS qaluno ,AVG(g.finalgrade)AS media FROM " + prefisoTabela
					+ "grade_items i INNER JOIN  " + prefisoTabela
					+ "grade_grades  g  ON i.id=g.itemid WHERE  g.finalgrade>0 " + wcsql + " GROUP BY g.itemid";
		}
		return sql;

	}

	/**
	 * Gives the same per-item count and average, limited to users who are members of group
	 * idGroup. Items from every course are included. Below 1.9 the result is empty.
	 */
	public static String getInfoAverageByGroup(String versao, String prefisoTabela, long idGroup) {
		String sql = "";
		String wcsql = " ";

		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			sql = "SELECT g.itemid, COUNT(g.userid)AS qaluno ,AVG(g.finalgrade)AS media FROM " + prefisoTabela
					+ "groups_members m INNER JOIN  " + prefisoTabela
					+ "grade_grades g ON m.userid=g.userid   WHERE  g.finalgrade>0 AND m.groupid=" + idGroup
					+ " GROUP BY g.itemid";
		}
		return sql;

	}

	/**
	 * Counts grade_grades rows. Only operacao 20 adds a filter, so operacao 30 counts every row.
	 * Below 1.9 the result is an empty string.
	 */
	public static String getCountGradeForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao) {
		String wsql = "";
		if (filtroOperacao != null) {
			if (operacao == 20) {
				wsql = " WHERE id > " + filtroOperacao;
			}
		}
		String sql = "";
		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			sql = "SELECT COUNT(id)  FROM " + prefisoTabela + "grade_grades " + wsql;
		}

		return sql;
	}

	/**
	 * Builds the same count text as getCountGradeForImport.
	 */
	public static String countGradeImportBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao) {
		String wsql = "";
		if (filtroOperacao != null) {
			if (operacao == 20) {
				wsql = " WHERE id > " + filtroOperacao;
			}
		}
		String sql = "";
		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			sql = "SELECT COUNT(id)  FROM " + prefisoTabela + "grade_grades " + wsql;
		}

		return sql;
	}

	/**
	 * Pages through grade_grades in id order, filtered by id or timemodified as in
	 * getListItemsForImport. The limit is added only when both paging values are non-null. Below
	 * 1.9 the result is empty.
	 */
	public static String getListGrade(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd,
			Integer paginarX, Integer paginarY) {
		String sql = "";
		String wsql = "";
		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			if (filtroOperacao != null) {
				if (operacao == 20) {
					wsql = " WHERE id > " + filtroOperacao;
				} else if (operacao == 30) {
					wsql = " WHERE timemodified > " + filtroOperacao;
				}
			}
			wsql = wsql + " ORDER BY id ";
			ComandosProprietarios cp = new ComandosProprietarios(sbd);
			if (paginarX != null && paginarY != null) {
				wsql = wsql + " " + cp.Limite(paginarX, paginarY);
			}
			sql = "SELECT id,userid,itemid,rawgrademax,rawgrademin,rawgrade,finalgrade,rawscaleid,usermodified,"
					+ "hidden,locked,locktime,exported,overridden,excluded,feedback,feedbackformat,information,"
					+ "informationformat,timecreated,timemodified FROM " + prefisoTabela + "grade_grades " + wsql;
		}

		return sql;
	}

	/**
	 * Builds the same text as the paged getListGrade.
	 */
	public static String gradeImpotBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd,
			Integer paginarX, Integer paginarY) {
		String sql = "";
		String wsql = "";
		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			if (filtroOperacao != null) {
				if (operacao == 20) {
					wsql = " WHERE id > " + filtroOperacao;
				} else if (operacao == 30) {
					wsql = " WHERE timemodified > " + filtroOperacao;
				}
			}
			wsql = wsql + " ORDER BY id ";
			ComandosProprietarios cp = new ComandosProprietarios(sbd);
			if (paginarX != null && paginarY != null) {
				wsql = wsql + " " + cp.Limite(paginarX, paginarY);

			}
			sql = "SELECT id,userid,itemid,rawgrademax,rawgrademin,rawgrade,finalgrade,rawscaleid,usermodified,"
					+ "hidden,locked,locktime,exported,overridden,excluded,feedback,feedbackformat,information,"
					+ "informationformat,timecreated,timemodified FROM " + prefisoTabela + "grade_grades " + wsql;
		}

		return sql;
	}

	/**
	 * Lists every grade of user idUser on items of course idCurso, as userid, itemid and
	 * finalgrade. Below 1.9 the result is empty.
	 */
	public static String getListGrade(String versao, String prefisoTabela, Long idCurso, Long idUser) {
		String sql = "";

		if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.9")) {
			sql = "SELECT g.userid, g.itemid,g.finalgrade FROM " + prefisoTabela + "grade_items i INNER JOIN  "
					+ prefisoTabela + "grade_grades  g  ON i.id=g.itemid WHERE  i.courseid=" + idCurso
					+ " AND g.userid=" + idUser;

		}
		return sql;
	}

	/**
	 * Counts per-module grades against the grade_item and modules tables, matching each module
	 * instance through cminstance. A forum count is built only for tipoNota 1. Any other tipoNota,
	 * or an unknown modulo, leaves the result null.
	 */
	public static String getCountListGradeByModuleForImport(String versao, String prefisoTabela, String modulo,
			int tipoNota, int operacao, Long filtroOperacao) {
		String sql = null;

		String wsql = " ";
		if (filtroOperacao != null) {
			// Rated forum rows have no g alias and are grouped per user, so the filter compares
			// p.userid instead of a row id.
			if (modulo.equals("forum") && tipoNota == 1) {

				if (operacao == 20) {
					wsql = " AND p.userid > " + filtroOperacao;
				}
			} else {
				if (operacao == 20) {
					wsql = " AND g.id > " + filtroOperacao;
				}
			}
		}
		if (modulo.equals("assignment")) {
			sql = "SELECT COUNT(g.id) FROM " + prefisoTabela
					+ "assignment_submissions g INNER JOIN " + prefisoTabela + "grade_item i ON g.assignment=i.cminstance INNER JOIN "
					+ prefisoTabela + "modules m ON i.modid=m.id WHERE   m.name='assignment' " + wsql;
		} else if (modulo.equals("forum")) {
			if (tipoNota == 1) {
				// Each user and item pair counts once, matching the one row per user and item
				// listed by getListGradeByModuleForImport.
				sql = "SELECT COUNT(*) FROM (SELECT p.userid,i.id FROM "
						+ prefisoTabela + "forum_ratings r INNER JOIN "
						+ prefisoTabela + "forum_posts p ON r.post=p.id INNER JOIN "
						+ prefisoTabela + "forum_discussions d ON p.discussion=d.id INNER JOIN "
						+ prefisoTabela + "grade_item i ON d.forum=i.cminstance INNER JOIN "
						+ prefisoTabela + "modules m ON i.modid=m.id WHERE  m.name='forum' " + wsql
						+ " GROUP BY p.userid,i.id) c";

			}
		} else if (modulo.equals("quiz")) {
			sql = "SELECT  COUNT(g.id)  FROM"
					+ " " + prefisoTabela + "quiz_grades g INNER JOIN " + prefisoTabela + "grade_item i ON g.quiz=i.cminstance INNER JOIN "
					+ prefisoTabela + "modules m ON i.modid=m.id WHERE   m.name='quiz' " + wsql;
		}
		return sql;
	}

	/**
	 * Lists per-module grades in a fixed order and pages them with the same limit clause as the
	 * other lists. For assignment and quiz it returns the raw grade of each submission row,
	 * ordered by g.id. For forum it returns one averaged row per user and item, and only when
	 * tipoNota is 1; otherwise the result is null.
	 */
	public static String getListGradeByModuleForImport(String versao, String prefisoTabela, String modulo, int tipoNota,
			int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
		String sql = null;
		String wsql = " ";
		String wsqlLimite = " ";
		if (filtroOperacao != null) {
			if (modulo.equals("forum") && tipoNota == 1) {

				if (operacao == 20) {
					wsql = " AND  p.userid > " + filtroOperacao;
				}
			} else {
				if (operacao == 20) {
					wsql = " AND g.id > " + filtroOperacao;
				}
			}
		}
		ComandosProprietarios cp = new ComandosProprietarios(sbd);
		if (paginarX != null && paginarY != null) {
			wsqlLimite = " " + cp.Limite(paginarX, paginarY);
		}

		if (modulo.equals("assignment")) {
			sql = "SELECT  g.id,g.userid,i.id AS itemid,g.grade AS nota FROM "
					+ prefisoTabela + "assignment_submissions g INNER JOIN "
					+ prefisoTabela + "grade_item i ON g.assignment=i.cminstance INNER JOIN "
					+ prefisoTabela + "modules m ON i.modid=m.id WHERE   m.name='assignment' "
					+ wsql + " ORDER BY g.id " + wsqlLimite;
		} else if (modulo.equals("forum")) {
			if (tipoNota == 1) {
				// The forum grade is the average of the ratings on the user's posts in that forum. Rows are
				// ordered by p.userid, which is the key that operacao 20 resumes from.
				sql = "SELECT p.userid,i.id AS itemid, AVG(r.rating)AS nota FROM "
						+ prefisoTabela + "forum_ratings r INNER JOIN "
						+ prefisoTabela + "forum_posts p ON r.post=p.id INNER JOIN "
						+ prefisoTabela + "forum_discussions d ON p.discussion=d.id INNER JOIN "
						+ prefisoTabela + "grade_item i ON d.forum=i.cminstance INNER JOIN "
						+ prefisoTabela + "modules m ON i.modid=m.id WHERE  m.name='forum' "
						+ wsql + " GROUP BY p.userid,i.id  ORDER BY p.userid,i.id " + wsqlLimite;
			}
		} else if (modulo.equals("quiz")) {
			sql = "SELECT  g.id,g.userid,i.id AS itemid,g.grade AS nota FROM "
					+ prefisoTabela + "quiz_grades g INNER JOIN "
					+ prefisoTabela + "grade_item i ON g.quiz=i.cminstance INNER JOIN "
					+ prefisoTabela + "modules m ON i.modid=m.id WHERE   m.name='quiz' "
					+ wsql + " ORDER BY g.id " + wsqlLimite;
		}
		return sql;
	}

	/**
	 * Returns grades for a set of module instances, tagging each row with its instance id. A null
	 * or empty listInstancia selects every instance. An unknown modulo, or a forum with tipoNota
	 * other than 1, yields null.
	 */
	public static String getListGradeByModule(String versao, String prefisoTabela, String modulo, List listInstancia,
			int tipoNota) {
		String sql = null;
		String wcsql = " ";
		if (listInstancia != null && listInstancia.size() > 0) {
			ComandoSQL cw = new ComandoSQL(false);
			if (modulo.equals("assignment")) {
				wcsql = " WHERE " + cw.IN("  ", " assignment ", listInstancia);
			} else if (modulo.equals("forum")) {
				wcsql = " WHERE " + cw.IN("  ", " d.forum ", listInstancia);

			} else if (modulo.equals("quiz")) {
				wcsql = " WHERE " + cw.IN("  ", " quiz ", listInstancia);
			}
		}
		if (modulo.equals("assignment")) {
			sql = "SELECT assignment AS instancia, id,userid,grade AS nota FROM " + prefisoTabela
					+ "assignment_submissions " + wcsql;
		} else if (modulo.equals("forum")) {
			// Grouping by d.forum and p.userid gives one row per forum and user. Its nota is the
			// average rating across that user's posts in the forum.
			if (tipoNota == 1) {
				sql = "SELECT  d.forum AS instancia,p.userid,AVG(r.rating)AS nota FROM "
						+ prefisoTabela + "forum_ratings r INNER JOIN "
						+ prefisoTabela + "forum_posts p ON r.post=p.id INNER JOIN "
						+ prefisoTabela + "forum_discussions d ON p.discussion=d.id  "
						+ wcsql + " GROUP BY d.forum,p.userid ";
			}
		} else if (modulo.equals("quiz")) {
			sql = "SELECT quiz AS instancia, userid,grade AS nota FROM " + prefisoTabela + "quiz_grades "
					+ wcsql;
		}
		return sql;
	}

	/**
	 * Single-instance form: the instance id goes straight into the WHERE, so no IN list is built.
	 * Assignment rows include the submission id and quiz rows do not. The forum query again needs
	 * tipoNota 1.
	 */
	public static String getListGradeByModule(String versao, String prefisoTabela, String modulo, Long idInstancia,
			int tipoNota) {
		String sql = null;

		if (modulo.equals("assignment")) {
			sql = "SELECT id,userid,grade AS nota FROM " + prefisoTabela + "assignment_submissions WHERE assignment="
					+ idInstancia;

		} else if (modulo.equals("forum")) {
			if (tipoNota == 1) {
				sql = "SELECT p.userid,AVG(r.rating)AS nota FROM "
						+ prefisoTabela + "forum_ratings r INNER JOIN "
						+ prefisoTabela + "forum_posts p ON r.post=p.id INNER JOIN "
						+ prefisoTabela + "forum_discussions d ON p.discussion=d.id  "
						+ "WHERE d.forum=" + idInstancia + " GROUP BY p.userid ";
			}
		}
		else if (modulo.equals("quiz")) {
			sql = "SELECT userid,grade AS nota FROM " + prefisoTabela + "quiz_grades WHERE quiz="
					+ idInstancia;
		}
		return sql;
	}

	/**
	 * Narrows the single-instance query to one user. A forum result has at most one row because it
	 * groups on that single p.userid.
	 */
	public static String getListGradeByModule(String versao, String prefisoTabela, String modulo, Long idInstancia,
			int tipoNota, Long idUser) {
		String sql = null;

		if (modulo.equals("assignment")) {
			sql = "SELECT id,userid,grade AS nota FROM " + prefisoTabela + "assignment_submissions WHERE assignment="
					+ idInstancia + " AND userid=" + idUser;
		} else if (modulo.equals("forum")) {
			if (tipoNota == 1) {
				sql = "SELECT p.userid,AVG(r.rating)AS nota FROM " + prefisoTabela + "forum_ratings r INNER JOIN "
						+ prefisoTabela + "forum_posts p ON r.post=p.id INNER JOIN "
						+ prefisoTabela + "forum_discussions d ON p.discussion=d.id  " + "WHERE d.forum="
						+ idInstancia + "  AND p.userid=" + idUser + " GROUP BY p.userid ";
			}
		} else if (modulo.equals("quiz")) {
			sql = "SELECT userid,grade AS nota FROM " + prefisoTabela + "quiz_grades WHERE quiz="
					+ idInstancia + " AND userid=" + idUser;
		}
		return sql;
	}

	/**
	 * For each instance, counts students as qaluno and averages the grade as media. Forum counts
	 * distinct posters, because a user with several rated posts appears in several joined rows.
	 * Assignment and quiz count every row. An unknown modulo gives null.
	 */
	public static String getInfoAverageByModule(String versao, String prefisoTabela, String modulo, List listInstancia) {
		String sql = null;
		String wcsql = " ";
		if (listInstancia != null && listInstancia.size() > 0) {
			ComandoSQL cw = new ComandoSQL(false);
			if (modulo.equals("assignment")) {
				wcsql = " WHERE " + cw.IN("  ", " assignment ", listInstancia);
			} else if (modulo.equals("forum")) {
				wcsql = " WHERE " + cw.IN("  ", " d.forum ", listInstancia);

			} else if (modulo.equals("quiz")) {
				wcsql = " WHERE " + cw.IN("  ", " quiz ", listInstancia);
			}
		}
		if (modulo.equals("assignment")) {
			sql = "SELECT assignment,COUNT(userid)as qaluno ,AVG(grade) AS media FROM " + prefisoTabela
					+ "assignment_submissions " + wcsql + " GROUP BY assignment";

		} else if (modulo.equals("forum")) {
			sql = "SELECT d.forum,COUNT(DISTINCT(p.userid)) as qaluno,AVG(r.rating)AS  media FROM "
					+ prefisoTabela + "forum_ratings r INNER JOIN "
					+ prefisoTabela + "forum_posts p ON r.post=p.id INNER JOIN "
					+ prefisoTabela + "forum_discussions d ON p.discussion=d.id  "
					+ wcsql + " GROUP BY d.forum";
		}
		else if (modulo.equals("quiz")) {
			sql = "SELECT  quiz,COUNT(userid) as qaluno,AVG(grade) AS media FROM " + prefisoTabela
					+ "quiz_grades " + wcsql + " GROUP BY quiz ";
		}
		return sql;
	}

	/**
	 * Reads each instance's grading setting: the grade column for assignment and quiz, and scale
	 * for forum. Rows are filtered by id when listInstancia is non-empty; an unknown modulo gives
	 * null.
	 */
	public static String getScaleByModule(String versao, String prefisoTabela, String modulo, List listInstancia) {
		String sql = null;
		String wcsql = " ";
		if (listInstancia != null && listInstancia.size() > 0) {
			ComandoSQL cw = new ComandoSQL(false);
			wcsql = " WHERE " + cw.IN("  ", " id ", listInstancia);

		}
		if (modulo.equals("assignment")) {
			sql = "SELECT id, grade FROM " + prefisoTabela + "assignment " + wcsql;

		} else if (modulo.equals("forum")) {
			sql = "SELECT id, scale FROM " + prefisoTabela + "forum " + wcsql;
		}
		else if (modulo.equals("quiz")) {
			sql = "SELECT id, grade FROM " + prefisoTabela + "quiz " + wcsql;
		}
		return sql;
	}

	/**
	 * Uses modulo itself as the table name after the prefix, so it fits any module whose table has
	 * id and name columns. For example, prefix "x_" and modulo "quiz" read x_quiz.
	 */
	public static String getInstanceNameByModule(String versao, String prefisoTabela, String modulo, List listInstancia) {
		String sql = null;
		String wcsql = " ";
		if (listInstancia != null && listInstancia.size() > 0) {
			ComandoSQL cw = new ComandoSQL(false);
			wcsql = " WHERE " + cw.IN("  ", " id ", listInstancia);

		}
		sql = "SELECT id,name FROM " + prefisoTabela + modulo + wcsql;

		return sql;
	}

	/**
	 * Counts scales. The fixed "WHERE id>0" lets both filters start with AND. With operacao 30 and
	 * filtroOperacao 1000 the text ends with "WHERE id>0  AND timemodified > 1000".
	 */
	public static String getCountListScaleForImport(String versao, String prefixoTabela, int operacao,
			Long filtroOperacao) {
		String wsql = "";
		if (filtroOperacao != null) {
			if (operacao == 20) {
				wsql = " AND id > " + filtroOperacao;
			} else if (operacao == 30) {
				wsql = " AND timemodified > " + filtroOperacao;
			}
		}
		String sql = "";
		sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "scale   WHERE id>0 " + wsql;

		return sql;
	}

	/**
	 * Counts scales without the id>0 condition, so each filter opens its own WHERE.
	 */
	public static String scaleImportBck(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
		String wsql = "";
		if (filtroOperacao != null) {
			if (operacao == 20) {
				wsql = " WHERE  id > " + filtroOperacao;
			} else if (operacao == 30) {
				wsql = " WHERE timemodified > " + filtroOperacao;
			}
		}
		String sql = "";
		sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "scale " + wsql;

		return sql;
	}

	/**
	 * Lists scales in id order after the id>0 condition, with the optional limit clause placed
	 * last.
	 */
	public static String getListScaleForImport(String versao, String prefisoTabela, int operacao,
			Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {

		String wsql = "";
		if (filtroOperacao != null) {
			if (operacao == 20) {
				wsql = " AND id > " + filtroOperacao;
			} else if (operacao == 30) {
				wsql = " AND timemodified > " + filtroOperacao;
			}
		}
		wsql = wsql + " ORDER BY id ";
		ComandosProprietarios cp = new ComandosProprietarios(sbd);
		if (paginarX != null && paginarY != null) {
			wsql = wsql + " " + cp.Limite(paginarX, paginarY);
		}
		String sql = "";
		sql = "SELECT id,courseid,userid,name,scale,description,timemodified FROM  " + prefisoTabela + "scale   WHERE id>0 " + wsql;

		return sql;
	}
	
	/**
	 * Builds the same scale list without id>0. The filter starts with WHERE, and with no filter
	 * the text goes straight to ORDER BY.
	 */
	public static String scaleImportBck(String versao, String prefisoTabela, int operacao,
			Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {

		String wsql = "";
		if (filtroOperacao != null) {
			if (operacao == 20) {
				wsql = " WHERE  id > " + filtroOperacao;
			} else if (operacao == 30) {
				wsql = " WHERE  timemodified > " + filtroOperacao;
			}
		}
		wsql = wsql + " ORDER BY id ";
		ComandosProprietarios cp = new ComandosProprietarios(sbd);
		if (paginarX != null && paginarY != null) {
			wsql = wsql + " " + cp.Limite(paginarX, paginarY);
		}
		String sql = "";
		sql = "SELECT id,courseid,userid,name,scale,description,timemodified FROM  " + prefisoTabela + "scale "
				+ "   " + wsql;

		return sql;
	}

	/**
	 * Counts grade categories with id above 0, applying the filters in the same way as for scales.
	 */
	public static String getCountCategoriesForImport(String versao, String prefixoTabela, int operacao,
			Long filtroOperacao) {
		String wsql = "";
		if (filtroOperacao != null) {
			if (operacao == 20) {
				wsql = " AND id > " + filtroOperacao;
			} else if (operacao == 30) {
				wsql = " AND timemodified > " + filtroOperacao;
			}
		}
		String sql = "";
		sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "grade_categories   WHERE id>0 " + wsql;

		return sql;
	}

	/**
	 * Lists grade categories in id order, paged when both paging values are given. From version
	 * 2.4 on the select also reads the hidden column, which the older query leaves out.
	 */
	public static String getCategoriesForImport(String versao, String prefisoTabela, int operacao,
			Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
		String wsql = "";
		String sql = "";
		if (filtroOperacao != null) {
			if (operacao == 20) {
				wsql = " AND id > " + filtroOperacao;
			} else if (operacao == 30) {
				wsql = " AND timemodified > " + filtroOperacao;
			}
		}
		wsql = wsql + " ORDER BY id ";
		ComandosProprietarios cp = new ComandosProprietarios(sbd);
		if (paginarX != null && paginarY != null) {
			wsql = wsql + " " + cp.Limite(paginarX, paginarY);
		}
		if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("2.4")) {
			sql = "SELECT id,courseid,parent,depth,path,fullname,aggregation,keephigh,droplow,aggregateonlygraded,aggregateoutcomes,timecreated,timemodified FROM  " + prefisoTabela + "grade_categories   WHERE id>0 " + wsql;
		}else {
			sql = "SELECT id,courseid,parent,depth,path,fullname,aggregation,keephigh,droplow,aggregateonlygraded,aggregateoutcomes,timecreated,timemodified,hidden FROM  " + prefisoTabela + "grade_categories   WHERE id>0 " + wsql;
		}
		return sql;
	}

}
