/*
 * Edits three settings screens under the Sistema menu: a general setting that is saved and read
 * back, a layout URL, and a mail sender address. Each screen follows the same order: editar, set
 * the field, salvar. The stored value is then checked in modulo_conf, and malformed input must
 * show a message and store nothing.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * System settings; a general setting is saved and read back, a layout address and a sender address that are
 * malformed are refused.
 */
public class J09ConfSistemaTest {

	private static HtmlPage sistema(WebClient web) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		return p.getAnchorByText("Sistema").click();
	}

	@Test
	public void configuracaoGeralSalvaERelida() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = sistema(web);
			p = p.getAnchorByText("Configuração geral").click();
			p = p.getHtmlElementById("confGeral:editar").click();
			// setValueAttribute overwrites the current value instead of appending to it.
			p.<HtmlInput>getHtmlElementById("confGeral:paginarBDRowsMax").setValueAttribute("30000");
			p = p.getHtmlElementById("confGeral:salvar").click();
			// Leaving and reopening the screen shows the value as reloaded, not the one still in
			// the form.
			p = p.getAnchorByText("Voltar").click();
			p = p.getAnchorByText("Configuração geral").click();
			assertEquals("30000", p.<HtmlInput>getHtmlElementById("confGeral:paginarBDRowsMax").getValueAttribute());
		}
		// contar reads the stored valor as a number, 30000.
		assertEquals(30000, Servidor.contar(Servidor.DB,
				"SELECT valor FROM modulo_conf WHERE variavel='net.torrerex.sistema.paginar.ROWS_BD_MAX'"));
	}

	@Test
	public void enderecoDoLayoutValidado() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = sistema(web);
			p = p.getAnchorByText("Layout").click();
			p = p.getHtmlElementById("confLayout:editar").click();
			p.<HtmlInput>getHtmlElementById("confLayout:headerAlternative").setValueAttribute("isto nao e um endereco");
			p = p.getHtmlElementById("confLayout:salvar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("URL inválida."));
			// The refused value must not be stored under any variable.
			assertEquals(0, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM modulo_conf WHERE valor='isto nao e um endereco'"));
			// The page after a refused save still holds the edit form, so the field is set again
			// without clicking editar.
			p.<HtmlInput>getHtmlElementById("confLayout:headerAlternative").setValueAttribute("http://localhost:8080");
			p = p.getHtmlElementById("confLayout:salvar").click();
			assertFalse(p.asNormalizedText(), p.asNormalizedText().contains("URL inválida."));
		}
		assertEquals(1, Servidor.contar(Servidor.DB,
				"SELECT COUNT(*) FROM modulo_conf WHERE variavel='net.torrerex.sistema.layout.HEADER' AND valor='http://localhost:8080'"));
	}

	@Test
	public void remetenteMalFormadoDaMensagem() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = sistema(web);
			p = p.getAnchorByText("Servidor de e-mail").click();
			p = p.getHtmlElementById("confMailServer:editar").click();
			// A sender value with no @ part.
			p.<HtmlInput>getHtmlElementById("confMailServer:email").setValueAttribute("sistema.torrerex.example");
			p = p.getHtmlElementById("confMailServer:salvar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("E-mail inválido."));
		}
		assertFalse(Servidor.contar(Servidor.DB,
				"SELECT COUNT(*) FROM modulo_conf WHERE valor='sistema.torrerex.example'") > 0);
	}
}
