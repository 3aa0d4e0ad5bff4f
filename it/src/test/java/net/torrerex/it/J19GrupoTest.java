/*
 * Checks a course's group filter on the enrolment list, then a group's detail with its members and
 * enrolments, before and after switching the data source. Course navigation comes from the
 * J14CursoTest helpers.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** The groups of the imported stand-in's course Algoritmos I, a group's members and their enrolments, and the course filtered by a group. */
public class J19GrupoTest {

	@Test
	public void grupoMostraSeusMembros() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = J14CursoTest.botao(J14CursoTest.cursos(web, portal), "formList:lista", "Algoritmos I", "Detalhes");
			// Choosing a group and clicking trocarGrupo reloads the enrolment list limited to that
			// group.
			HtmlSelect grupo = p.getHtmlElementById("formDetalhe:grupo");
			grupo.setSelectedAttribute(grupo.getOptionByText("Turma B"), true);
			p = p.getHtmlElementById("formDetalhe:trocarGrupo").click();
			String matriculas = p.getHtmlElementById("formDetalhe:listaMatricula").asNormalizedText();
			// The second group holds two enrolments.
			assertEquals(2, J14CursoTest.linhas(p, "formDetalhe:listaMatricula").size());
			assertTrue(matriculas, matriculas.contains("Carla Dias") && matriculas.contains("Diego Rocha"));

			// The select is looked up again because p now refers to the page returned by the group
			// change.
			grupo = p.getHtmlElementById("formDetalhe:grupo");
			// The first option is picked by position, not by label, before the group tab is
			// opened.
			grupo.setSelectedAttribute(grupo.getOption(0), true);
			p = p.getHtmlElementById("formDetalhe:trocarGrupo").click();
			p = p.getHtmlElementById("formDetalhe:tabGrupo").click();
			p = J14CursoTest.botao(p, "formDetalhe:listaGrupo", "Turma A", "Detalhes");
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("dados").asNormalizedText().contains("Curso\tAlgoritmos I") && p.asNormalizedText().contains("Turma da manh\u00e3."));
			// The first group has two members, and the member from the other group must be absent.
			assertEquals(2, J14CursoTest.linhas(p, "formDetalhe:listaMembro").size());
			String membros = p.getHtmlElementById("formDetalhe:listaMembro").asNormalizedText();
			assertTrue(membros, membros.contains("Ana Lima\tana.lima@example.org") && membros.contains("Bruno Costa\tbruno.costa@example.org"));
			assertFalse(membros, membros.contains("Carla Dias"));
			// The enrolment list on the group page also has two rows.
			assertEquals(2, J14CursoTest.linhas(p, "formDetalhe:listaMatricula").size());

			// On this detail page the source select's id is optionChangeDataBase, unlike the
			// changeDataBase id on the other detail pages.
			p.<HtmlSelect>getHtmlElementById("formDetalhe:optionChangeDataBase").setSelectedAttribute("20", true);
			p = p.getHtmlElementById("formDetalhe:atualizarBase").click();
			p = p.getHtmlElementById("formDetalhe:tabMembro").click();
			membros = p.getHtmlElementById("formDetalhe:listaMembro").asNormalizedText();
			assertEquals(2, J14CursoTest.linhas(p, "formDetalhe:listaMembro").size());
			assertTrue(membros, membros.contains("Ana Lima") && membros.contains("Bruno Costa"));
			// The member count cell must agree with the two listed rows.
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("dados").asNormalizedText().contains("Membros\t2"));
		}
	}
}
