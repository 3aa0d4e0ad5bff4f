/*
 * Searches enrolments by portal, user and course text, exports the filtered list as CSV, and
 * changes one enrolment's status twice while checking both the page and the stored row. The status
 * helper builds the SQL prefix that each database check completes with a quoted status name.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** Enrolments listed with filters, one enrolment's status changed on screen and stored, the list exported. */
public class J21MatriculaTest {

	/**
	 * The query ends at "s.name = " so the caller appends a quoted literal. A count of one means
	 * exactly one assignment for that user, course short name and portal has that status.
	 */
	static String status(long portal) {
		return "SELECT COUNT(*) FROM gmoodle_mdl_role_assignments ra JOIN gmoodle_role_assignment_status s ON s.id = ra.id_role_assignment_status"
				+ " JOIN gmoodle_mdl_user u ON u.id = ra.userid JOIN gmoodle_mdl_course c ON c.id = ra.course"
				+ " WHERE ra.id_portal = " + portal + " AND u.username = 'bruno.costa' AND c.shortname = 'ALG1' AND s.name = ";
	}

	@Test
	public void statusAlteradoNaTelaFicaGravadoEAListaExporta() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:matricula").click();
			((HtmlSelect) p.getHtmlElementById("formPesquisa:portal")).setSelectedAttribute("" + portal, true);
			((HtmlInput) p.getHtmlElementById("formPesquisa:usuario")).type("Bruno");
			((HtmlInput) p.getHtmlElementById("formPesquisa:curso")).type("Algoritmos");
			// The user and course filters are substrings; together they must leave only the
			// matching enrolment.
			p = p.getHtmlElementById("formPesquisa:pesquisar").click();
			String lista = p.getHtmlElementById("formList:lista").asNormalizedText();
			assertTrue(lista, lista.contains("Bruno Costa") && lista.contains("Algoritmos I") && lista.contains("Ativo"));
			assertFalse(lista, lista.contains("Ana Lima") || lista.contains("Banco de Dados"));

			
			((HtmlSelect) p.getFirstByXPath("//form[@id='formExport']//select[@name='format']")).setSelectedAttribute("csv", true);
			// The format select is found by its name attribute inside formExport, and csv is
			// chosen before the click.
			Page csv = p.getHtmlElementById("formExport:exportar").click();
			// The export body is read as plain text, and it must contain the same filtered rows as
			// the screen.
			String texto = csv.getWebResponse().getContentAsString();
			assertTrue(texto, texto.contains("Bruno Costa") && texto.contains("Algoritmos I"));
			assertFalse(texto, texto.contains("Ana Lima"));

			// The detail button of row index 0 is used, which relies on the filters leaving the
			// wanted enrolment first.
			p = p.getHtmlElementById("formList:lista:0:detalhe").click();
			((HtmlSelect) p.getHtmlElementById("formDetalhe:novoStatus")).getOptionByText("Cancelado").setSelected(true);
			p = p.getHtmlElementById("formDetalhe:alterarStatus").click();
			assertEquals("Cancelado", p.getHtmlElementById("status").asNormalizedText());
			// The new status must be shown on the page and stored for that enrolment.
			assertEquals(1, Servidor.contar(Servidor.DB, status(portal) + "'Cancelado'"));

			((HtmlSelect) p.getHtmlElementById("formDetalhe:novoStatus")).getOptionByText("Ativo").setSelected(true);
			// Setting the status back to Ativo leaves the enrolment as it was found, and the store
			// is checked again.
			p = p.getHtmlElementById("formDetalhe:alterarStatus").click();
			assertEquals(1, Servidor.contar(Servidor.DB, status(portal) + "'Ativo'"));
		}
	}
}
