/*
 * Reaches a grade item through a user's detail page, filters that item's students by grade, and
 * exports the filtered list to PDF. The itemDeAvaliacao helper performs the whole navigation from
 * login, and both tests then use the filter form. An operator without a value must produce the
 * bean's message.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** A grade item reached from a Moodle user's grades; its students filtered by grade and exported to PDF. */
public class J20NotaTest {

	/** Menu, users of the imported portal, Ana's grades, the item "Lista de exercícios 1" (grades 8.5, 7, 9.5, 4). */
	static HtmlPage itemDeAvaliacao(WebClient web, long portal) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:user").click();
		((HtmlSelect) p.getHtmlElementById("formPesquisa:portal")).setSelectedAttribute("" + portal, true);
		p = p.getHtmlElementById("formPesquisa:pesquisar").click();
		// The user row is found by a span whose text equals the username exactly.
		p = ((HtmlElement) p.getFirstByXPath("//tr[td/span='ana.lima']//input[@value='Detalhes']")).click();
		p = p.getHtmlElementById("formDetalheUserPortal:tabAvaliacao").click();
		// The grade item button is matched by its exact value text.
		return ((HtmlElement) p.getFirstByXPath("//input[@value='Lista de exercícios 1']")).click();
	}

	@Test
	public void notaMaiorQueSeteListaEExportaSoEssesAlunos() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = itemDeAvaliacao(web, portal);
			// Before filtering, the student with the lowest grade is still listed.
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Diego Rocha"));
			((HtmlSelect) p.getHtmlElementById("formDetalhe:filterGradeOm")).setSelectedAttribute("2", true);
			((HtmlInput) p.getHtmlElementById("formDetalhe:notaX")).type("7");
			// Operator option 2 with value 7 keeps 8,5 and 9,5 and drops both 7 and 4, so that
			// option excludes a grade equal to the value.
			p = p.getHtmlElementById("formDetalhe:pesquisar").click();
			String lista = p.getHtmlElementById("notas").asNormalizedText();
			assertTrue(lista, lista.contains("Ana Lima") && lista.contains("8,5") && lista.contains("Carla Dias") && lista.contains("9,5"));
			assertFalse(lista, lista.contains("Bruno Costa") || lista.contains("Diego Rocha"));

			// The export applies the same filter as the screen, so only the two remaining students
			// may appear.
			Page pdf = p.getHtmlElementById("formExport:exportar").click();
			assertEquals("application/pdf", pdf.getWebResponse().getContentType());
			// The assertions expect each name wrapped in parentheses in the text that
			// Servidor.textoPdf extracts.
			String texto = Servidor.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
			assertTrue(texto, texto.contains("(Ana Lima)") && texto.contains("(Carla Dias)"));
			assertFalse(texto, texto.contains("Bruno Costa") || texto.contains("Diego Rocha"));
		}
	}

	@Test
	public void operadorSemNotaDaMensagem() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = itemDeAvaliacao(web, portal);
			((HtmlSelect) p.getHtmlElementById("formDetalhe:filterGradeOm")).setSelectedAttribute("2", true);
			// Searching with an operator but no value must produce the message asking for the
			// grade.
			p = p.getHtmlElementById("formDetalhe:pesquisar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Defina a nota do filtro."));
		}
	}
}
