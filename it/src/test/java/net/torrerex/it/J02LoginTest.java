/*
 * Runs login scenarios through a browser client: a wrong password, a redirect back to the original
 * address, and entering the module and logging out. Each test opens its own client, so no session
 * carries over between them.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Log in, enter a module through /entrada, see its menu, log out; a wrong password gives its message. */
public class J02LoginTest {

	@Test
	public void senhaErradaDaMensagem() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "errada");
			assertTrue(p.asNormalizedText(), p.getUrl().getPath().endsWith("/acesso/logar/form.jsf"));
			// The message is matched by its leading text only.
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Login e senha n"));
		}
	}

	@Test
	public void voltaAoEnderecoDeOrigemComTodosOsParametros() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			String ref = Servidor.URL + "/gmoodle/index.jsf?a=1&b=2";
			// ref is URL-encoded, so its own "&" and "=" travel as one parameter instead of
			// splitting the outer query.
			web.getPage(Servidor.URL + "/acesso/logar/index.jsp?ref=" + java.net.URLEncoder.encode(ref, "UTF-8"));
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			assertEquals("/gmoodle/index.jsf", p.getUrl().getPath());
			// Both the path and the full query of ref must come back after login.
			assertEquals("a=1&b=2", p.getUrl().getQuery());
		}
	}

	@Test
	public void entraNoModuloComMenuESai() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			// Without ref, login lands on the module root.
			assertEquals("/gmoodle/", p.getUrl().getPath());
			assertTrue(p.asNormalizedText(), p.getAnchorByText("Sistema") != null);
			p = p.getHtmlElementById("formSair:sair").click();
			assertTrue(p.getUrl().getPath().endsWith("/acesso/logar/form.jsf"));
			p = web.getPage(Servidor.URL + "/gmoodle/index.jsf");
			// After logout the same session is sent back to the login pages.
			assertTrue(p.getUrl().getPath().startsWith("/acesso/logar/"));
		}
	}
}
