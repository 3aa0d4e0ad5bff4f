/*
 * Checks the SQL text that the import query factories build. Each factory takes the portal
 * version, a table prefix, an operation code, a starting id or time, a database code and an offset
 * and limit. Every assertion matches the end or the whole of the whitespace-collapsed query. This
 * tests the WHERE filter, the pagination syntax and which table or branch each version range
 * selects.
 */
package net.torrerex.educ.gmoodle.sql;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FabricaSQLTest {

	private static final String P = "mdl_";
	/**
	 * Database codes as the factories take them.
	 */
	private static final int MYSQL = 1, POSTGRESQL = 2;

	/**
	 * Collapses every run of whitespace to one space, so the assertions don't depend on line
	 * breaks or indentation in the built SQL.
	 */
	private static String n(String sql) {
		return sql.replaceAll("\\s+", " ").trim();
	}

	// 20 = new rows by id, 30 = rows changed since a time, anything else = no filter;
	// the limit follows ORDER BY in the syntax of the database, only when both bounds are given
	@Test
	public void filtroDaOperacaoEPaginacaoPorBanco() {
		// MySQL pagination is LIMIT offset,count, so offset 0 and count 50 give "LIMIT 0,50".
		assertTrue(n(CategoriaCursoFabricaSQL.getListForImport("2.0", P, 20, 5L, MYSQL, 0, 50))
				.endsWith("FROM mdl_course_categories WHERE id>0 AND id > 5 ORDER BY id LIMIT 0,50"));
		// PostgreSQL writes the same bounds as LIMIT count OFFSET offset, so offset 100 and count
		// 50 give "LIMIT 50 OFFSET 100".
		assertTrue(n(CategoriaCursoFabricaSQL.getListForImport("2.0", P, 30, 5L, POSTGRESQL, 100, 50))
				.endsWith("WHERE id>0 AND timemodified > 5 ORDER BY id LIMIT 50 OFFSET 100"));
		assertTrue(n(CategoriaCursoFabricaSQL.getListForImport("2.0", P, 10, 5L, MYSQL, 0, null))
				.endsWith("WHERE id>0 ORDER BY id"));
		// A null starting value drops the id filter, and a null offset drops the LIMIT.
		assertTrue(n(CategoriaCursoFabricaSQL.getListForImport("2.0", P, 20, null, MYSQL, null, 50))
				.endsWith("WHERE id>0 ORDER BY id"));
		// Count queries carry the same filter but neither ORDER BY nor LIMIT.
		assertTrue(n(CategoriaCursoFabricaSQL.getCountListForImport("2.0", P, 30, 5L))
				.equals("SELECT COUNT(id) FROM mdl_course_categories WHERE id>0 AND timemodified > 5"));
	}

	// versions compare level by level as numbers: 2.10 is after 2.7
	@Test
	public void versaoEscolheATabela() {
		// 2.7 and later, including 2.10 and 3.11.4, read the logstore table. Under a text
		// comparison "2.10" would sort before "2.7".
		for (String v : new String[] { "2.7", "2.10", "3.11.4" }) {
			assertTrue(v, n(LogFabricaSQL.getListByPortalForImport(v, P, 20, 5L, MYSQL, 0, 10))
					.endsWith("FROM mdl_logstore_standard_log WHERE id > 5 ORDER BY id LIMIT 0,10"));
			assertTrue(v, n(LogFabricaSQL.getCountByPortalForImport(v, P, 20, 5L)).endsWith("FROM mdl_logstore_standard_log WHERE id > 5"));
		}
		// Versions before 2.7 read the older log table.
		for (String v : new String[] { "2.6.5", "1.9" }) {
			assertTrue(v, n(LogFabricaSQL.getListByPortalForImport(v, P, 20, 5L, MYSQL, 0, 10))
					.endsWith("FROM mdl_log WHERE id > 5 ORDER BY id LIMIT 0,10"));
			assertTrue(v, n(LogFabricaSQL.getCountByPortalForImport(v, P, 20, 5L)).endsWith("FROM mdl_log WHERE id > 5"));
		}
	}

	// tables that only exist from 2.0 on give no query before it
	@Test
	public void semTabelaAntesDa20DevolveNulo() {
		// For these tables, a version below 2.0 gives null for both the list and the count query.
		assertNull(MatriculaFabricaSQL.getListEnrolForImport("1.9.19", P, 20, 5L, MYSQL, 0, 10));
		assertNull(MatriculaFabricaSQL.getCountListUserEnrolmentsForImport("1.9.19", P, 20, 5L));
		assertNull(CohortFabricaSQL.getListMembersForImport("1.9.19", P, 20, 5L, MYSQL, 0, 10));
		assertTrue(n(MatriculaFabricaSQL.getCountListUserEnrolmentsForImport("2.0", P, 30, 5L))
				.equals("SELECT COUNT(id) FROM mdl_user_enrolments WHERE timemodified > 5"));
		assertNotNull(CohortFabricaSQL.getListMembersForImport("2.0", P, 20, 5L, MYSQL, 0, 10));
	}

	// role assignments: 2.0+ joins user_enrolments, 1.7 to 1.9 reads role_assignments alone,
	// older portals read user_students instead; groups of 1.8.x come through groups_courses_groups
	@Test
	public void tresFaixasDeVersao() {
		// Same arguments for both calls; only the version picks the branch.
		String v20 = UsuarioFabricaSQL.getListRoleAssignmentsForImport("2.2", P, 20, 5L, MYSQL, 0, 10);
		String v17 = UsuarioFabricaSQL.getListRoleAssignmentsForImport("1.9", P, 20, 5L, MYSQL, 0, 10);
		assertTrue(v20.contains("mdl_user_enrolments") && n(v20).endsWith("AND rs.id > 5 ORDER BY rs.id LIMIT 0,10"));
		assertTrue(!v17.contains("user_enrolments") && v17.contains("rs.hidden"));
		// Version 1.6 has no role-assignment query, while the students query exists only below
		// 1.7.
		assertNull(UsuarioFabricaSQL.getListRoleAssignmentsForImport("1.6", P, 20, 5L, MYSQL, 0, 10));
		assertNull(UsuarioFabricaSQL.getListRoleAssignmentsStudentsForImport("1.7", P, 20, 5L, MYSQL, 0, 10));
		assertTrue(UsuarioFabricaSQL.getListRoleAssignmentsStudentsForImport("1.6", P, 20, 5L, MYSQL, 0, 10).contains("mdl_user_students"));

		// Only 1.8.x counts groups through groups_courses_groups; 1.9 does not.
		assertTrue(GrupoFabricaSQL.getCountListForImport("1.8.9", P, 20, 5L).contains("groups_courses_groups"));
		assertFalse(GrupoFabricaSQL.getCountListForImport("1.9", P, 20, 5L).contains("groups_courses_groups"));
		assertFalse(GrupoFabricaSQL.getListForImport("1.7", P, 20, 5L, MYSQL, 0, 10).contains("enrolmentkey"));
	}
}
