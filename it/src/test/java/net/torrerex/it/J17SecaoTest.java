/*
 * Searches sections and activities of the imported portal and follows a section to its activities
 * and then one activity's detail, before and after switching the data source. The helper logs in
 * on each call and fills portal, source and search text.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** Sections and activities of the imported stand-in searched from the menu; a section shows its activities in both data sources. */
public class J17SecaoTest {

	/** From the module menu to the sections-and-activities screen, searched in the portal for sections (20) or activities (10). */
	static HtmlPage pesquisar(WebClient web, long portal, String fonte, String nome) throws Exception {
		// Each call logs in again, so the second search in the test starts back at the menu.
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:atividade").click();
		p.<HtmlSelect>getHtmlElementById("formPesquisa:portal").setSelectedAttribute(String.valueOf(portal), true);
		p.<HtmlSelect>getHtmlElementById("formPesquisa:fontePesquisa").setSelectedAttribute(fonte, true);
		// The text goes into the summary field and is matched as a substring, so "Question" finds
		// the quiz and "Introdu" finds the section.
		p.<HtmlInput>getHtmlElementById("formPesquisa:summary").setValueAttribute(nome);
		return p.getHtmlElementById("formPesquisa:pesquisar").click();
	}

	@Test
	public void secaoMostraSuasAtividades() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = pesquisar(web, portal, "10", "Question");
			assertEquals(1, J14CursoTest.linhas(p, "formList:atividades").size());
			// Row cells are joined by tabs: name, type, course, then a last cell expected to be 2.
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("formList:atividades").asNormalizedText().contains("Question\u00e1rio 1\tquiz\tAlgoritmos I\t2"));

			p = pesquisar(web, portal, "20", "Introdu");
			assertEquals(1, J14CursoTest.linhas(p, "formList:secoes").size());
			// The single section row is matched by its course name rather than by the section
			// text.
			p = J14CursoTest.botao(p, "formList:secoes", "Algoritmos I", "Detalhes");
			assertEquals(2, J14CursoTest.linhas(p, "formDetalhe:listaAtividade").size());
			String atividades = p.getHtmlElementById("formDetalhe:listaAtividade").asNormalizedText();
			assertTrue(atividades, atividades.contains("Plano de ensino\tresource") && atividades.contains("Lista de exerc\u00edcios 1\tassign"));

			// After switching to option 20, the activity rows carry extra cells, and the expected
			// text includes the timestamp cell.
			p.<HtmlSelect>getHtmlElementById("formDetalhe:changeDataBase").setSelectedAttribute("20", true);
			p = p.getHtmlElementById("formDetalhe:atualizarBase").click();
			atividades = p.getHtmlElementById("formDetalhe:listaAtividade").asNormalizedText();
			assertEquals(2, J14CursoTest.linhas(p, "formDetalhe:listaAtividade").size());
			assertTrue(atividades, atividades.contains("Plano de ensino\tresource\t2\t11/02/2015 20:05"));

			// The activity is opened from the section's detail table, and its detail shows type
			// and course on consecutive lines.
			p = J14CursoTest.botao(p, "formDetalhe:listaAtividade", "Lista de exerc\u00edcios 1", "Detalhes");
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("dados").asNormalizedText().contains("Tipo\tassign\nCurso\tAlgoritmos I"));
		}
	}
}
