/*
 * Creates a role on the roles screen, then on the password screen links it to the user counted by
 * VINCULOS and unlinks it again. Each step is checked twice: in the database through
 * Servidor.contar, and on the page through J04PapelTest.linha over the papeis and vinculados
 * tables. The link count goes 1, 2, 1, so the user must start with exactly one role.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** A role is linked to the user on the login-and-password screen and unlinked again. */
public class J05PapelUsuarioTest {

	/**
	 * Counts the link rows of one fixed user id. Later assertions append AND clauses to narrow the
	 * count to one role.
	 */
	static final String VINCULOS = "SELECT COUNT(*) FROM acesso_papel_usuario WHERE id_usuario=10012121";

	@Test
	public void vinculaEDesvinculaPapel() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = J04PapelTest.telaPapel(web);
			p.getHtmlElementById("formAdd:nome").setAttribute("value", "Papel J05");
			p = p.getHtmlElementById("formAdd:salvar").click();
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_papel WHERE nome='Papel J05'"));

			p = p.getHtmlElementById("inicio").click();
			p = p.getHtmlElementById("formAcesso:senha").click();
			assertEquals(1, Servidor.contar(Servidor.DB, VINCULOS));
			J04PapelTest.linha(p, "formPapelUsuario:papeis", "Papel J05").setChecked(true);
			p = p.getHtmlElementById("formPapelUsuario:salvarVarios").click();
			assertEquals(2, Servidor.contar(Servidor.DB, VINCULOS));
			// The new link must point at the role created above, which is found by its name.
			assertEquals(1, Servidor.contar(Servidor.DB, VINCULOS + " AND id_papel=(SELECT id FROM acesso_papel WHERE nome='Papel J05')"));
			assertTrue(p.asNormalizedText(), J04PapelTest.linha(p, "formPapelUsuario:vinculados", "Papel J05") != null);

			J04PapelTest.linha(p, "formPapelUsuario:vinculados", "Papel J05").setChecked(true);
			p = p.getHtmlElementById("formPapelUsuario:excluirVarios").click();
			// Only the newly added link is removed, so the link with id_papel 10021133 survives.
			assertEquals(1, Servidor.contar(Servidor.DB, VINCULOS + " AND id_papel=10021133"));
			assertEquals(1, Servidor.contar(Servidor.DB, VINCULOS));
			assertTrue(p.asNormalizedText(), J04PapelTest.linha(p, "formPapelUsuario:vinculados", "Papel J05") == null);
		}
	}
}
