/*
 * Registers a Moodle portal through the form, pointing at the local moodle database. It follows
 * the portal through a connection test, a refresh of its Moodle information, and trash and
 * restore, then adds a portal category and selects it in the tree. A second test registers with a
 * wrong database password and expects the error. Portal and category names carry the current time,
 * so the name-based SQL finds only this run's rows.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** Moodle portals (register, test connection, Moodle information, trash and restore) and the portal category tree. */
public class J12PortalTest {

	/** Registers a portal on the Moodle stand-in through the form and returns its detail page. */
	private static HtmlPage cadastrar(WebClient web, String nome, String senha) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:portal").click();
		p = p.getHtmlElementById("formPesquisa:novo").click();
		((HtmlInput) p.getHtmlElementById("formAdd:nome")).type(nome);
		((HtmlInput) p.getHtmlElementById("formAdd:url")).type("http://localhost/moodle");
		((HtmlSelect) p.getHtmlElementById("formAdd:versao")).setSelectedAttribute("2.8.3", true);
		((HtmlSelect) p.getHtmlElementById("formAdd:sisBD")).setSelectedAttribute("1", true);
		((HtmlInput) p.getHtmlElementById("formAdd:hostBd")).type("localhost");
		((HtmlInput) p.getHtmlElementById("formAdd:bdNome")).type("moodle");
		((HtmlInput) p.getHtmlElementById("formAdd:bdUsr")).type("moodle");
		((HtmlInput) p.getHtmlElementById("formAdd:dbSenha")).type(senha);
		((HtmlInput) p.getHtmlElementById("formAdd:dbSenhaConfirm")).type(senha);
		// After saving, the detail page must carry the portal's name as its title.
		p = p.getHtmlElementById("formAdd:salvar").click();
		assertEquals(p.asNormalizedText(), nome, p.getHtmlElementById("titulo").asNormalizedText());
		return p;
	}

	private static long conexao(String nome) throws Exception {
		// Reads connection_bd of the portal's information row, looked up by portal name. It is 1
		// after a successful test and 0 after a failed one.
		return Servidor.contar(Servidor.DB, "SELECT i.connection_bd FROM gmoodle_iportal i JOIN gmoodle_portal p ON p.id=i.id_portal WHERE p.nome='" + nome + "'");
	}

	/** Clicks the button of the list row showing the portal named nome. */
	private static HtmlPage clicarNaLinha(HtmlPage p, String nome, String botao) throws Exception {
		// Each list row shows its name in a span whose id ends with ":nome". Swapping that suffix
		// gives the button in the same row, so "x:2:nome" becomes "x:2:apagar". The first match
		// wins, and no match fails the test with the page text.
		for (HtmlElement e : p.getHtmlElementById("formList:lista").getElementsByTagName("span")) {
			if (e.getId().endsWith(":nome") && e.asNormalizedText().equals(nome)) {
				return p.getHtmlElementById(e.getId().replace(":nome", ":" + botao)).click();
			}
		}
		throw new AssertionError(nome + " not listed: " + p.asNormalizedText());
	}

	@Test
	public void portalNoStandInLixeiraECategorias() throws Exception {
		String nome = "Moodle " + System.currentTimeMillis();
		String where = " FROM gmoodle_portal WHERE nome='" + nome + "'";
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = cadastrar(web, nome, "moodle");
			p = p.getHtmlElementById("formPortal:testeConexao").click();
			assertFalse(p.asNormalizedText(), p.asNormalizedText().contains("Falha na conex"));
			assertEquals(1, conexao(nome));

			p = p.getHtmlElementById("formPortal:refreshIportal").click();
			assertEquals("OK", p.getHtmlElementById("connectionBd").asNormalizedText());
			// These counts are read straight from the moodle database that the portal points at.
			assertEquals(String.valueOf(Servidor.contar("moodle", "SELECT COUNT(*) FROM mdl_user")),
					p.getHtmlElementById("usercount").asNormalizedText());
			// The course count leaves out the site course, whose format is 'site'.
			assertEquals(String.valueOf(Servidor.contar("moodle", "SELECT COUNT(*) FROM mdl_course WHERE format!='site'")),
					p.getHtmlElementById("coursecount").asNormalizedText());

			p = p.getHtmlElementById("formPortal:voltar").click();
			p = clicarNaLinha(p, nome, "apagar");
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*)" + where + " AND lixo=1"));
			// A trashed portal drops out of the normal list. The lixo box below lists trashed
			// portals.
			assertFalse(p.asNormalizedText().contains(nome));
			((HtmlCheckBoxInput) p.getHtmlElementById("formPesquisa:lixo")).setChecked(true);
			p = p.getHtmlElementById("formPesquisa:pesquisar").click();
			p = clicarNaLinha(p, nome, "restaurar");
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*)" + where + " AND lixo=0"));

			// Taking the millis modulo 100000 keeps at most five digits, so 123456789 gives
			// "Regional 56789".
			String categoria = "Regional " + (System.currentTimeMillis() % 100000);
			// Goes back to the module's index page by URL to reach its menu.
			p = ((HtmlPage) web.getPage(Servidor.URL + "/gmoodle/index.jsf")).getHtmlElementById("menuGmoodle:portalCategoria").click();
			((HtmlInput) p.getHtmlElementById("formAdd:nome")).type(categoria);
			p = p.getHtmlElementById("formAdd:salvar").click();
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_portal_categoria WHERE nome='" + categoria + "' AND geracao=1"));
			// the tree selects a node through the link's onclick, as in a browser
			web.getOptions().setJavaScriptEnabled(true);
			p = p.getAnchorByText(categoria).click();
			// JavaScript is turned off again so that later pages in this client load as before.
			web.getOptions().setJavaScriptEnabled(false);
			assertEquals(p.asNormalizedText(), categoria, p.getHtmlElementById("selecionadaNome").asNormalizedText());
		}
	}

	@Test
	public void senhaErradaDoBancoDaMensagem() throws Exception {
		String nome = "Senha errada " + System.currentTimeMillis();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = cadastrar(web, nome, "errada");
			p = p.getHtmlElementById("formPortal:testeConexao").click();
			// The database's own access-denied text appears in the error field, and the flag stays
			// 0.
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("formPortal:erro").asNormalizedText().contains("Access denied for user 'moodle'"));
			assertEquals(0, conexao(nome));
		}
	}
}
