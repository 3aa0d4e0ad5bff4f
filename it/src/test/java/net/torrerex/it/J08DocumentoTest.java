/*
 * Opens the documents screen and checks that the CPF document is listed. It then creates a
 * document with the inscription box checked and person type 1, opens its users detail and returns
 * to the list. After the client closes, exactly one non-trashed row with the same values must be
 * in usuario_documento.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** Inscription documents of the users, in the usuario module (DocumentoBean). */
public class J08DocumentoTest {

	@Test
	public void criaDocumentoEListaSeusUsuarios() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getAnchorByText("Usuário").click();
			p = p.getHtmlElementById("formMenu:documentos").click();
			assertTrue(p.asNormalizedText(), J07UsuarioTest.linha(p, "formLista:lista", "CPF") != null);

			HtmlForm add = p.getFormByName("formAdd");
			add.getInputByName("formAdd:nome").type("Passaporte");
			add.getInputByName("formAdd:abreviatura").type("PASS");
			add.<HtmlCheckBoxInput>getInputByName("formAdd:inscricao").setChecked(true);
			// Option value "1" is what ends up stored as pessoa_tipo=1.
			add.<HtmlSelect>getSelectByName("formAdd:pessoaTipo").setSelectedAttribute("1", true);
			p = add.getInputByName("formAdd:salvar").click();
			assertTrue(p.asNormalizedText(), J07UsuarioTest.linha(p, "formLista:lista", "Passaporte") != null);

			p = J07UsuarioTest.botao(J07UsuarioTest.linha(p, "formLista:lista", "Passaporte"), "detalhe").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Usuários do documento Passaporte"));
			// Voltar must lead back to the list, with the new row still there.
			p = p.getHtmlElementById("formDetalhe:voltar").click();
			assertTrue(p.asNormalizedText(), J07UsuarioTest.linha(p, "formLista:lista", "Passaporte") != null);
		}
		// The checked box is stored as inscricao=1, and the new row is not in the trash (lixo=0).
		assertEquals(1, Servidor.contar(Servidor.DB,
				"SELECT COUNT(*) FROM usuario_documento WHERE nome='Passaporte' AND abrev='PASS' AND inscricao=1 AND pessoa_tipo=1 AND lixo=0"));
	}
}
