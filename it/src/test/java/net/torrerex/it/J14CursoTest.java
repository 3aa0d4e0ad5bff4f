/*
 * Drives the course screens in HtmlUnit as an administrator and checks both the rendered tables
 * and the rows stored in the database. The static helpers cursos, botao and linhas are shared
 * navigation and counting steps that the other test classes in this package also call. cursos logs
 * in and runs the portal-filtered search, botao clicks a button in a matching table row, and
 * linhas counts the non-blank body rows. Each test first gets the portal id from
 * Servidor.portalImportado, because every search option and SQL id is built from it.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * The course list of the imported stand-in filtered by a category (imported copy and the portal's own database),
 * a course's detail tabs, its status and mention settings, and a student's mention; an end date before the start
 * gives the bean's message.
 */
public class J14CursoTest {

	/** Local id of the stand-in's course 2 (Algoritmos I): the portal id followed by the Moodle id. */
	static String curso(long portal) {
		// This is long plus String concatenation, not addition, so portal 31 yields the text "312"
		// rather than 33.
		return portal + "2";
	}

	/** From the module menu to the course list, searched in the portal. */
	static HtmlPage cursos(WebClient web, long portal) throws Exception {
		// Each step looks its element up on the page returned by the step before, so the login has
		// to come first and p must be reassigned after every click.
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:course").click();
		// The option is chosen by its value attribute, the portal id as text. Selecting it only
		// changes form state, and nothing reaches the server until the search button is clicked.
		p.<HtmlSelect>getHtmlElementById("formPesquisa:portal").setSelectedAttribute(String.valueOf(portal), true);
		return p.getHtmlElementById("formPesquisa:pesquisar").click();
	}

	/** Clicks the button of the table row whose text holds the given text. */
	static HtmlPage botao(HtmlPage p, String tabela, String texto, String botao) throws Exception {
		// This picks the first row of the table with id tabela that has a cell whose
		// whitespace-normalised text contains texto, then the input in that row whose value equals
		// botao. Because contains is a substring test, the earliest row wins when several rows
		// match.
		HtmlElement b = p.getFirstByXPath("//table[@id='" + tabela + "']//tr[td[contains(normalize-space(.),'" + texto + "')]]//input[@value='" + botao + "']");
		// The whole page text is the failure message, so a missing row or button shows what was
		// actually rendered. The assertion also keeps the next line from clicking on null.
		assertTrue(p.asNormalizedText(), b != null);
		return b.click();
	}

	/** The body rows of a table. */
	static List<HtmlElement> linhas(HtmlPage p, String tabela) {
		// Only direct tbody rows with at least one cell holding non-whitespace text are counted.
		// Header rows outside tbody and rows whose cells are all blank are therefore left out.
		return p.getByXPath("//table[@id='" + tabela + "']/tbody/tr[td[normalize-space(.)!='']]");
	}

	/**
	 * The select id is a parameter, so the same helper serves both category selects used on the
	 * list screen. The option is matched by its exact visible label, slash included, and the
	 * search is rerun so the returned page holds the filtered list.
	 */
	static HtmlPage categoria(HtmlPage p, String select, String nome) throws Exception {
		HtmlSelect s = p.getHtmlElementById(select);
		s.setSelectedAttribute(s.getOptionByText(nome), true);
		return p.getHtmlElementById("formPesquisa:pesquisar").click();
	}

	@Test
	public void filtraPorCategoriaEMostraODetalhe() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = cursos(web, portal);
			// Three courses appear before filtering; the category filter below must drop the third
			// while keeping the two computing courses.
			assertEquals(3, linhas(p, "formList:lista").size());
			p = categoria(p, "formPesquisa:categoria", "Gradua\u00e7\u00e3o/Computa\u00e7\u00e3o");
			String lista = p.getHtmlElementById("formList:lista").asNormalizedText();
			assertTrue(lista, lista.contains("Algoritmos I") && lista.contains("Banco de Dados"));
			assertFalse(lista, lista.contains("Metodologia Cient\u00edfica"));

			// The row is matched by a substring of its text, so any course whose name begins with
			// the same words would also qualify if it came first.
			p = botao(p, "formList:lista", "Algoritmos I", "Detalhes");
			// Six enrolment rows are expected here. The same count is asserted again after the
			// switch to option 20, so both data sources must hold the same enrolments.
			assertEquals(6, linhas(p, "formDetalhe:listaMatricula").size());
			String matriculas = p.getHtmlElementById("formDetalhe:listaMatricula").asNormalizedText();
			// asNormalizedText joins a row's cells with tab characters, so each expected string
			// spells out name, e-mail and role as consecutive cells.
			assertTrue(matriculas, matriculas.contains("Jo\u00e3o Silva\tjoao.silva@example.org\tProfessor")
					&& matriculas.contains("Diego Rocha\tdiego.rocha@example.org\tEstudante"));
			// Every tab is a server round trip returning a new page. The list must be read from
			// that page and not from the previous one.
			p = p.getHtmlElementById("formDetalhe:tabRendimento").click();
			assertEquals(4, linhas(p, "formDetalhe:listaRendimento").size());
			p = p.getHtmlElementById("formDetalhe:tabGrupo").click();
			String grupos = p.getHtmlElementById("formDetalhe:listaGrupo").asNormalizedText();
			assertTrue(grupos, grupos.contains("Turma A") && grupos.contains("Turma B"));
			p = p.getHtmlElementById("formDetalhe:tabSecao").click();
			String secoes = p.getHtmlElementById("formDetalhe:listaSecao").asNormalizedText();
			assertTrue(secoes, secoes.contains("Introdu\u00e7\u00e3o") && secoes.contains("Recurs\u00e3o"));
			p = p.getHtmlElementById("formDetalhe:tabForum").click();
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("formDetalhe:listaForum").asNormalizedText().contains("F\u00f3rum de d\u00favidas\tgeneral"));

			// After the data source is switched, the enrolment tab is clicked again so its list is
			// re-read from the source just chosen.
			p.<HtmlSelect>getHtmlElementById("formDetalhe:changeDataBase").setSelectedAttribute("20", true);
			p = p.getHtmlElementById("formDetalhe:atualizarBase").click();
			p = p.getHtmlElementById("formDetalhe:tabMatricula").click();
			assertEquals(6, linhas(p, "formDetalhe:listaMatricula").size());
		}
		// A new WebClient starts with no cookies, so this block logs in again. It picks option 20
		// on the list screen through formBase before searching.
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:course").click();
			p.<HtmlSelect>getHtmlElementById("formBase:dataBase").setSelectedAttribute("20", true);
			p = p.getHtmlElementById("formBase:alterarBase").click();
			p.<HtmlSelect>getHtmlElementById("formPesquisa:portal").setSelectedAttribute(String.valueOf(portal), true);
			p = p.getHtmlElementById("formPesquisa:pesquisar").click();
			// After that switch this block filters through formPesquisa:categoriaMoodle rather
			// than formPesquisa:categoria.
			p = categoria(p, "formPesquisa:categoriaMoodle", "Gradua\u00e7\u00e3o/Computa\u00e7\u00e3o");
			String lista = p.getHtmlElementById("formList:lista").asNormalizedText();
			// In the expected row, the doubled tab is an empty cell before the progress text.
			// Three of six enrolments gives the 50 percent shown.
			assertTrue(lista, lista.contains("Algoritmos I\tALG1\tComputa\u00e7\u00e3o\t\t3 de 6 (50%)") && lista.contains("Banco de Dados"));
			assertFalse(lista, lista.contains("Metodologia Cient\u00edfica"));
		}
	}

	@Test
	public void alteraStatusEMencao() throws Exception {
		long portal = Servidor.portalImportado();
		// This is a format template whose %s receives the column to read, such as COUNT(*),
		// id_course_status or enable_mention. Extra AND clauses are appended after formatting.
		String curso = "SELECT %s FROM gmoodle_mdl_course WHERE id = " + curso(portal);
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = botao(cursos(web, portal), "formList:lista", "Algoritmos I", "Detalhes");
			// The config form may open read-only. The edit button is clicked only when it exists,
			// so the test works whichever mode the form opens in.
			if (p.getElementById("formLocalConfig:editarConfig") != null) {
				p = p.getHtmlElementById("formLocalConfig:editarConfig").click();
			}
			HtmlSelect status = p.getHtmlElementById("formLocalConfig:idCourseStatus");
			status.setSelectedAttribute(status.getOptionByText("Em Andamento"), true);
			p.<HtmlSelect>getHtmlElementById("formLocalConfig:enableMentionEdit").setSelectedAttribute("1", true);
			// The date is typed as day/month/year, and this value lies before the course start, so
			// saving must be refused.
			p.<HtmlInput>getHtmlElementById("formLocalConfig:enddate").setValueAttribute("01/01/2015");
			p = p.getHtmlElementById("formLocalConfig:salvarConfig").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("A data final do curso n\u00e3o pode ser menor que a data de in\u00edcio."));
			// The message alone does not prove that nothing was stored, so the database must hold
			// no row for this course whose end precedes its start.
			assertEquals(0, Servidor.contar(Servidor.DB, String.format(curso, "COUNT(*)") + " AND enddate < startdate"));

			p.<HtmlInput>getHtmlElementById("formLocalConfig:enddate").setValueAttribute("30/06/2015");
			p = p.getHtmlElementById("formLocalConfig:salvarConfig").click();
			// The expected status id is looked up by name instead of being hard-coded, then
			// compared with the course's stored id_course_status.
			assertEquals(Servidor.contar(Servidor.DB, "SELECT id FROM gmoodle_course_status WHERE nome = 'Em Andamento'"),
					Servidor.contar(Servidor.DB, String.format(curso, "id_course_status")));
			assertEquals(1, Servidor.contar(Servidor.DB, String.format(curso, "enable_mention")));
			// A count of exactly one with enddate after startdate shows that the second, later
			// date was stored.
			assertEquals(1, Servidor.contar(Servidor.DB, String.format(curso, "COUNT(*)") + " AND enddate > startdate"));
		}
		// A fresh browser reloads the detail page, so the status shown comes from storage and not
		// from the earlier session's form.
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = botao(cursos(web, portal), "formList:lista", "Algoritmos I", "Detalhes");
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("dados").asNormalizedText().contains("Status\tEm Andamento"));
			p = p.getHtmlElementById("formDetalhe:tabAvaliacao").click();
			// The row is matched on a cell equal to the student's full name, not merely containing
			// it. The same XPath locates both the select and the Alterar button, so both act on
			// that one row.
			String ana = "//table[@id='listaMencao']//tr[td[normalize-space(.)='Ana Lima']]";
			HtmlSelect mencao = p.getFirstByXPath(ana + "//select");
			mencao.setSelectedAttribute(mencao.getOptionByText("Aprovado"), true);
			p = ((HtmlElement) p.getFirstByXPath(ana + "//input[@value='Alterar']")).click();
			// The grade table row must have the name as its first cell and the chosen mention as
			// its last.
			assertTrue(p.asNormalizedText(), p.getFirstByXPath("//table[@id='tabelaNotas']//tr[td[1]='Ana Lima' and td[last()]='Aprovado']") != null);
		}
		// The expected mention id is found by name. The user id is built like curso: the portal id
		// followed by the digit 5, as text.
		assertEquals(Servidor.contar(Servidor.DB, "SELECT id FROM gmoodle_mencao WHERE nome = 'Aprovado'"), Servidor.contar(Servidor.DB,
				"SELECT id_mencao FROM gmoodle_mdl_role_assignments WHERE course = " + curso(portal) + " AND userid = " + portal + "5"));
	}
}
