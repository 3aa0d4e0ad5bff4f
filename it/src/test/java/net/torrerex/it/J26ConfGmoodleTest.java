/*
 * Saves a general GMoodle setting on the configuration screen, reads it back in a second, fresh
 * browser session and then checks the stored value in modulo_conf. configuracaoGeral logs in and
 * opens the general-settings link and is used by both sessions, so the read-back cannot rely on
 * state held by the first client.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** GMoodle settings; a general setting is saved and read back. */
public class J26ConfGmoodleTest {

	private static HtmlPage configuracaoGeral(WebClient web) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:conf").click();
		return p.getAnchorByText("Configuração geral").click();
	}

	@Test
	public void configuracaoGeralSalvaERelida() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = configuracaoGeral(web);
			p = p.getHtmlElementById("confGeral:editar").click();
			// The field is set in edit mode. The final query reads the saved value from
			// modulo_conf under the setting's full key, as a number through Servidor.contar.
			p.<HtmlInput>getHtmlElementById("confGeral:maxRegistroImportarPaginar").setValueAttribute("1800");
			p = p.getHtmlElementById("confGeral:salvar").click();
		}
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = configuracaoGeral(web);
			assertEquals("1800", p.<HtmlInput>getHtmlElementById("confGeral:maxRegistroImportarPaginar").getValueAttribute());
		}
		assertEquals(1800, Servidor.contar(Servidor.DB,
				"SELECT valor FROM modulo_conf WHERE variavel='net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_PAGINAR'"));
	}
}
