/*
 * Drives the portal's users page through HtmlUnit to create a Moodle user and to change an
 * existing user's password, checking each result in the Moodle database with Servidor.contar. The
 * helper novo fills and submits the add form and returns the resulting page. The test can
 * therefore submit a mismatched confirmation first and then the matching one on the same login. A
 * finally block opens its own connection to the Moodle database to delete the created login and
 * rewrite the changed password, so reruns start from the same rows even when an assertion fails.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** A Moodle user created in the portal's Moodle database from the users page; a user's password changed there. */
public class J22UsuarioMoodleTest {

	/**
	 * Fills the add form and ticks the checkbox in the row whose span cell holds the portal id,
	 * which ties the new user to that portal. The password is always the same fixed value, so the
	 * confirmation argument alone decides whether the form is valid.
	 */
	static HtmlPage novo(HtmlPage p, long portal, String login, String confirmacao) throws Exception {
		((HtmlInput) p.getHtmlElementById("formAdd:nome")).setValueAttribute("Eva");
		((HtmlInput) p.getHtmlElementById("formAdd:sobrenome")).setValueAttribute("Teste");
		((HtmlInput) p.getHtmlElementById("formAdd:email")).setValueAttribute(login + "@example.org");
		((HtmlInput) p.getHtmlElementById("formAdd:login")).setValueAttribute(login);
		((HtmlInput) p.getHtmlElementById("formAdd:senha")).type("Senha@123");
		((HtmlInput) p.getHtmlElementById("formAdd:senhaConfirm")).type(confirmacao);
		((HtmlCheckBoxInput) p.getFirstByXPath("//form[@id='formAdd']//tr[td/span='" + portal + "']//input[@type='checkbox']")).setChecked(true);
		return p.getHtmlElementById("formAdd:salvar").click();
	}

	@Test
	public void usuarioCriadoNoPortalEstaNoMdlUserESuaSenhaMuda() throws Exception {
		long portal = Servidor.portalImportado();
		// The millisecond clock modulo 100000 gives a suffix of at most five digits, e.g.
		// 1700000012345 % 100000 = 12345, so repeated runs rarely reuse a username.
		String login = "eva.j22." + System.currentTimeMillis() % 100000;
		String doLogin = "SELECT COUNT(*) FROM mdl_user WHERE username = '" + login + "'";
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:user").click();
			p = novo(p, portal, login, "outra");
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("A confirma\u00e7\u00e3o n\u00e3o confere com a senha."));
			// A refused form must leave no mdl_user row for the login.
			assertEquals(0, Servidor.contar("moodle", doLogin));

			p = novo(p, portal, login, "Senha@123");
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("cadastro realizado com sucesso."));
			// The stored password is compared with MD5 of the typed text, so the check expects the
			// portal to write that hash.
			assertEquals(1, Servidor.contar("moodle", doLogin + " AND firstname = 'Eva' AND password = MD5('Senha@123')"));

			((HtmlSelect) p.getHtmlElementById("formPesquisa:portal")).setSelectedAttribute("" + portal, true);
			p = p.getHtmlElementById("formPesquisa:pesquisar").click();
			// Opens the detail view of the seeded teacher's row in the search results. Its
			// password form asks for the logged-in admin's own password before the new one.
			p = ((HtmlElement) p.getFirstByXPath("//tr[td/span='prof.souza']//input[@value='Detalhes']")).click();
			((HtmlInput) p.getHtmlElementById("formEdit_Senha:suaSenha")).type("torrerex");
			((HtmlInput) p.getHtmlElementById("formEdit_Senha:novaSenha")).type("Nova@456");
			((HtmlInput) p.getHtmlElementById("formEdit_Senha:novaSenhaConfirmar")).type("Nova@456");
			p = p.getHtmlElementById("formEdit_Senha:alterarSenha").click();
			assertEquals(p.asNormalizedText(), 1, Servidor.contar("moodle", "SELECT COUNT(*) FROM mdl_user WHERE username = 'prof.souza' AND password = MD5('Nova@456')"));
		} finally {
			// Runs in finally so cleanup happens whether or not the assertions passed, using a
			// direct JDBC connection rather than the web session.
			try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/moodle?useSSL=false", "moodle", "moodle");
					Statement st = c.createStatement()) {
				st.executeUpdate("DELETE FROM mdl_user WHERE username = '" + login + "'");
				// Writes the teacher's hash back to MD5 of the same fixed password used for the
				// new user, undoing the change so a rerun's final check starts from a known row.
				st.executeUpdate("UPDATE mdl_user SET password = MD5('Senha@123') WHERE username = 'prof.souza'");
			}
		}
	}
}
