package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Entry from a link inside Moodle (p = portal/user/course), checked against the portal's URL. */
public class J33LinkMoodleTest {

	/** ana.lima (user 5 of the stand-in), student of course 2 (Algoritmos I). */
	private static Page entrar(WebClient web, String referer) throws Exception {
		web.addRequestHeader("Referer", referer);
		return web.getPage(Servidor.URL + "/gmoodle/gmoodlexlink.jsp?l=moodle&p=" + Servidor.portalMoodle() + "/5/2");
	}

	@Test
	public void alunoVindoDoPortalVeSuaMatricula() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = (HtmlPage) entrar(web, "http://localhost/moodle/course/view.php?id=2");
			assertEquals(p.asNormalizedText(), "Ana Lima", p.getHtmlElementById("titulo").asNormalizedText());
			assertEquals("Algoritmos I", p.getHtmlElementById("curso").asNormalizedText());
			assertEquals("Ana Lima", p.getHtmlElementById("formSair:operador").asNormalizedText());
		}
	}

	@Test
	public void outraOrigemRecusa() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			web.getOptions().setThrowExceptionOnFailingStatusCode(false);
			Page p = entrar(web, "http://outro.example.org/moodle/course/view.php?id=2");
			assertEquals(403, p.getWebResponse().getStatusCode());
			String texto = p.getWebResponse().getContentAsString();
			assertTrue(texto, texto.contains("Conex\u00e3o n\u00e3o permitida pelo endere\u00e7o de origem: http://outro.example.org/moodle/course/view.php?id=2."));
			// no session was opened: the module sends the visitor to the login
			HtmlPage inicio = web.getPage(Servidor.URL + "/gmoodle/index.jsf");
			assertTrue(inicio.getUrl().toString(), inicio.getUrl().toString().contains("/acesso/logar/"));
			// another Moodle on the same host, whose path only begins with the portal's
			p = entrar(web, "http://localhost/moodle2/course/view.php?id=2");
			assertEquals(403, p.getWebResponse().getStatusCode());
		}
	}
}
