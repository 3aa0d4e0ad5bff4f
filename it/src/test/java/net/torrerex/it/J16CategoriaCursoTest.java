/*
 * Searches the course categories by data source, portal and name, then checks a category's courses
 * and enrolments before and after switching its data source. The search helper logs in on every
 * call and fills all three filters, and a second browser repeats the search with option 20. Row
 * matching and counting come from J14CursoTest.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** The course categories of the imported stand-in, searched by name, and a category's courses and enrolments in both data sources. */
public class J16CategoriaCursoTest {

	/** From the module menu to the category list, searched by portal, data source and name. */
	static HtmlPage categorias(WebClient web, long portal, String base, String nome) throws Exception {
		// Logging in again on the same WebClient is how the second search in one session starts
		// back at the menu.
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:courseCategories").click();
		// The source option is chosen before the portal and name; an empty name leaves the name
		// filter open.
		p.<HtmlSelect>getHtmlElementById("formPesquisa:dataBase").setSelectedAttribute(base, true);
		p.<HtmlSelect>getHtmlElementById("formPesquisa:portal").setSelectedAttribute(String.valueOf(portal), true);
		p.<HtmlInput>getHtmlElementById("formPesquisa:name").setValueAttribute(nome);
		return p.getHtmlElementById("formPesquisa:pesquisar").click();
	}

	@Test
	public void mostraOsCursosEAsMatriculasDaCategoria() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = categorias(web, portal, "10", "");
			// Two categories match with no name; the substring "Comput" narrows this to one.
			assertEquals(2, J14CursoTest.linhas(p, "formList:lista").size());
			p = categorias(web, portal, "10", "Comput");
			assertEquals(1, J14CursoTest.linhas(p, "formList:lista").size());

			p = J14CursoTest.botao(p, "formList:lista", "Computa\u00e7\u00e3o", "Detalhes");
			String cursos = p.getHtmlElementById("formDetalhe:listaCurso").asNormalizedText();
			assertTrue(cursos, cursos.contains("Algoritmos I\tALG1") && cursos.contains("Banco de Dados\tBD"));
			assertFalse(cursos, cursos.contains("Metodologia"));
			p = p.getHtmlElementById("formDetalhe:tabMatricula").click();
			// The enrolments of both courses in the category are listed: six from the first course
			// plus three from the second.
			assertEquals(6 + 3, J14CursoTest.linhas(p, "formDetalhe:listaMatricula").size());
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("formDetalhe:listaMatricula").asNormalizedText().contains("Maria Souza\tBanco de Dados\tProfessor"));

			p.<HtmlSelect>getHtmlElementById("formDetalhe:changeDataBase").setSelectedAttribute("20", true);
			p = p.getHtmlElementById("formDetalhe:atualizarBase").click();
			assertEquals(6 + 3, J14CursoTest.linhas(p, "formDetalhe:listaMatricula").size());
			p = p.getHtmlElementById("formDetalhe:tabCurso").click();
			cursos = p.getHtmlElementById("formDetalhe:listaCurso").asNormalizedText();
			// Two of three shows as 66% while 2/3 is 66.67, so the percentage is truncated rather
			// than rounded; three of six gives 50%.
			assertTrue(cursos, cursos.contains("Algoritmos I\tALG1\t3 de 6 (50%)") && cursos.contains("Banco de Dados\tBD\t2 de 3 (66%)"));
		}
		try (WebClient web = Servidor.navegador()) {
			// The fresh browser uses option 20 in the search form itself, and "Gradua" matches one
			// category by substring.
			HtmlPage p = categorias(web, portal, "20", "Gradua");
			String lista = p.getHtmlElementById("formList:lista").asNormalizedText();
			assertTrue(lista, lista.contains("Gradua\u00e7\u00e3o"));
			assertEquals(1, J14CursoTest.linhas(p, "formList:lista").size());
		}
	}
}
