/*
 * Creates a course grouping on the grouping screen, checks that it is stored, and selects it in
 * the tree, which needs JavaScript for that one click. It then moves two courses of the imported
 * portal from the available list into the grouping on its detail page. Rows are matched by course
 * shortname together with portal name, so nomePortal first reads the portal's name from the
 * database. The test ends by checking that the database holds two links between the grouping and
 * that portal's courses.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** A grouping of courses made in the grouping tree, with its courses on the detail page. */
public class J32AgrupamentoTest {

	@Test
	public void agrupamentoDeDoisCursos() throws Exception {
		long portal = Servidor.portalImportado();
		String nomePortal = nomePortal(portal);
		// The time in the name keeps it unique, so the subquery by name below yields a single id.
		String nome = "Agrupamento " + System.currentTimeMillis();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:grouping").click();
			((HtmlInput) p.getHtmlElementById("formAdd:nome")).type(nome);
			((HtmlSelect) p.getHtmlElementById("formAdd:tipo")).setSelectedAttribute("mdl_course", true);
			p = p.getHtmlElementById("formAdd:salvar").click();
			// Kept as SQL text and reused in later queries. It picks the new grouping by name,
			// course type and generation 1.
			String id = "(SELECT id FROM gmoodle_grouping WHERE name='" + nome + "' AND type='mdl_course' AND generation=1)";
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_grouping WHERE id=" + id));

			// the tree selects a node through the link's onclick, as in a browser
			web.getOptions().setJavaScriptEnabled(true);
			p = p.getAnchorByText(nome).click();
			// JavaScript goes back off straight away, so only the tree click runs scripts.
			web.getOptions().setJavaScriptEnabled(false);
			// The selected node's name must be the new grouping's.
			assertEquals(p.asNormalizedText(), nome, p.getHtmlElementById("selecionadoNome").asNormalizedText());

			p = p.getHtmlElementById("formConfirmLixoOne:detalhe").click();
			assertEquals(nome, p.getHtmlElementById("nome").asNormalizedText());
			List<String> cursos = Arrays.asList("ALG1", "BD");
			for (String curso : cursos) {
				// Exactly one available row per course, so the box ticked next is the right one.
				assertEquals(curso, 1, linhas(p, "formMdlCourseAux", nomePortal, curso).size());
				((HtmlCheckBoxInput) linhas(p, "formMdlCourseAux", nomePortal, curso).get(0)).setChecked(true);
			}
			// A single submit adds every ticked course.
			p = p.getHtmlElementById("formMdlCourseAux:adicionar").click();

			for (String curso : cursos) {
				// After adding, each course appears once in the grouping's list and no longer in
				// the available list.
				assertEquals(p.asNormalizedText(), 1, linhas(p, "formMdlCourse", nomePortal, curso).size());
				assertEquals(p.asNormalizedText(), 0, linhas(p, "formMdlCourseAux", nomePortal, curso).size());
			}
			// Two grouping_data rows pointing at this portal's courses, one for each course added.
			assertEquals(2, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_grouping_data d JOIN gmoodle_mdl_course c ON c.id=d.instanceid"
					+ " WHERE c.id_portal=" + portal + " AND d.id_grouping=" + id));
		}
	}

	/** Check boxes of the rows of the table in form showing the course shortname curso of the portal named portal. */
	private static List<Object> linhas(HtmlPage p, String form, String portal, String curso) {
		// A row must contain both the shortname and the portal name in span cells. An empty list
		// means no such row.
		return p.getByXPath("//table[@id='" + form + ":lista']//tr[td/span[normalize-space()='" + curso
				+ "'] and td/span[normalize-space()='" + portal + "']]//input[@type='checkbox']");
	}

	private static String nomePortal(long portal) throws Exception {
		// The DB user is the database name up to its first underscore, also used as the password.
		// For example "abc_it" gives "abc".
		String usuario = Servidor.DB.replaceAll("_.*", "");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Servidor.DB + "?useSSL=false", usuario, usuario);
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT nome FROM gmoodle_portal WHERE id=" + portal)) {
			rs.next();
			return rs.getString(1);
		}
	}
}
