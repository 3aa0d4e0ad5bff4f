/*
 * Tests reference-data screens through HtmlUnit. A course status is added, moved to the trash and
 * restored, and mention scale bands are saved once with an inverted range and once with only a
 * minimum. botao finds an action button in a list row by the row's text and an id suffix, letting
 * the tests reach the row of a uniquely named entry. Each result is checked on the page and in the
 * database, where lixo separates trashed rows from live ones.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;
import com.gargoylesoftware.htmlunit.html.HtmlTable;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;

/** Reference tables; a course status is added, trashed and restored; a mention band whose minimum is above its maximum is refused. */
public class J25ReferenciaTest {

	/** The button with the id ending of the list row holding the text, or null. */
	static HtmlElement botao(HtmlPage p, String tabela, String texto, String id) {
		// getHtmlElementById would throw if the table were absent, so this check lets callers
		// assert on a null result instead.
		if (p.getElementById(tabela) == null) {
			return null;
		}
		for (HtmlTableRow r : p.<HtmlTable>getHtmlElementById(tabela).getRows()) {
			// Row text is matched with contains, so the first row that includes the text wins. The
			// tests give names a time suffix so that only one row matches.
			if (r.asNormalizedText().contains(texto)) {
				for (HtmlElement e : r.getElementsByTagName("input")) {
					// Only inputs whose id ends with a colon plus the given ending match, e.g.
					// apagar matches formList:lista:2:apagar but not an id ending in desapagar.
					if (e.getId().endsWith(":" + id)) {
						return e;
					}
				}
			}
		}
		return null;
	}

	@Test
	public void situacaoDoCursoCriadaApagadaERestaurada() throws Exception {
		String nome = "Em oferta " + System.currentTimeMillis() % 100000;
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:courseStatus").click();
			p.<HtmlInput>getHtmlElementById("formAdd:nome").type(nome);
			p = p.getHtmlElementById("formAdd:salvar").click();
			assertNotNull(p.asNormalizedText(), botao(p, "formList:lista", nome, "apagar"));
			// The live row has lixo=0. After deleting, the same name must have lixo=1, so deleting
			// keeps the row and marks it trashed.
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_course_status WHERE nome='" + nome + "' AND lixo=0"));

			p = botao(p, "formList:lista", nome, "apagar").click();
			assertFalse(p.asNormalizedText(), p.asNormalizedText().contains(nome));
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_course_status WHERE nome='" + nome + "' AND lixo=1"));

			// The trashed entry is reached by searching with the lixo box ticked. The box is then
			// cleared and the search run again to list live rows.
			p.<HtmlCheckBoxInput>getHtmlElementById("formPesquisa:lixo").setChecked(true);
			p = p.getHtmlElementById("formPesquisa:pesquisar").click();
			p = botao(p, "formList:lista", nome, "restaurar").click();
			p.<HtmlCheckBoxInput>getHtmlElementById("formPesquisa:lixo").setChecked(false);
			p = p.getHtmlElementById("formPesquisa:pesquisar").click();
			assertNotNull(p.asNormalizedText(), botao(p, "formList:lista", nome, "apagar"));
		}
		// Checked after the client is closed, against the database rather than the page.
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_course_status WHERE nome='" + nome + "' AND lixo=0"));
	}

	/** A new scale band (type 30) saved on the mentions screen; an empty bound is left blank. */
	static HtmlPage salvarFaixa(WebClient web, String nome, String min, String max) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:mencao").click();
		p.<HtmlInput>getHtmlElementById("formAdd:name").type(nome);
		p.<HtmlSelect>getHtmlElementById("formAdd:type").setSelectedAttribute("30", true);
		p.<HtmlInput>getHtmlElementById("formAdd:min").type(min);
		// Typing an empty string enters no characters, which is how an empty bound stays blank.
		p.<HtmlInput>getHtmlElementById("formAdd:max").type(max);
		return p.getHtmlElementById("formAdd:salvar").click();
	}

	@Test
	public void faixaDeMencaoForaDaEscalaDaMensagem() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			// above the bands the install seeds (0-49,9 and 50-100), so only the inverted bounds are wrong
			HtmlPage p = salvarFaixa(web, "Faixa invertida", "130", "110");
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("O valor mínimo da escala deve ser menor que o máximo."));
		}
		// The refused band must not be stored at all.
		assertEquals(0, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mencao WHERE nome='Faixa invertida'"));
	}

	@Test
	public void faixaDeMencaoSoComOMinimo() throws Exception {
		String nome = "Faixa aberta " + System.currentTimeMillis() % 100000;
		try (WebClient web = Servidor.navegador()) {
			salvarFaixa(web, nome, "120", "");
		}
		// A band with only a minimum is accepted and stored exactly once.
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mencao WHERE nome='" + nome + "'"));
	}
}
