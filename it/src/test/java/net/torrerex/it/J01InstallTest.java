/*
 * Drives the install wizard in a browser session through its four steps, then checks the database.
 * Exactly one admin login must exist, and role 10021133 must hold one privilege row per
 * module-functionality row.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** The install wizard runs through its layouts on a fresh database and seeds the admin. */
public class J01InstallTest {

	@Test
	public void instalaESemeiaOAdministrador() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = web.getPage(Servidor.URL + "/sistema/_extra_/install/index.jsf");
			p = p.getHtmlElementById("formInstall:indexAvancar").click();
			HtmlCheckBoxInput concordo = p.getHtmlElementById("formInstall:concordoLicenca");
			concordo.setChecked(true);
			p = p.getHtmlElementById("formInstall:licencaAvancar").click();
			// Passing the page text as the message shows the whole page when the step fails.
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Conexão efetuado com sucesso"));
			p = p.getHtmlElementById("formInstall:dataSourceAvancar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Concluído"));
		}
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_autenticar WHERE login='admin'"));
		// Compares two counts, so the check holds whatever the number of functionalities is.
		assertEquals(Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM modulo_funcionalidade_modulo"),
				Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_papel_privilegio WHERE id_papel=10021133"));
	}
}
