/*
 * Checks role management through the browser. An empty save shows the required-field message. A
 * role is saved with two privileges and shown in its detail view. It is then sent to the trash and
 * restored from the trash search. The database counts show that trash marks the row with lixo=1
 * instead of deleting it, and that privileges survive the round trip.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * A role is created with two privileges, shown in its detail, put in the trash and restored; a role without a
 * name gives the bean's message.
 */
public class J04PapelTest {

	/**
	 * A subquery placed after "id_papel=", so it works only while one role has this name.
	 */
	static final String PAPEL = "(SELECT id FROM acesso_papel WHERE nome='Papel J04')";

	/** From the module menu to the roles screen. */
	static HtmlPage telaPapel(WebClient web) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getAnchorByText("Acesso").click();
		return p.getHtmlElementById("formAcesso:papel").click();
	}

	/** The checkbox of the list row whose text holds the given name. */
	static HtmlCheckBoxInput linha(HtmlPage p, String tabela, String nome) {
		// Finds the row with a cell whose whitespace-normalized text equals the name exactly, then
		// that row's first checkbox.
		return p.getFirstByXPath("//table[@id='" + tabela + "']//tr[td[normalize-space(.)='" + nome + "']]//input[@type='checkbox']");
	}

	/**
	 * Same row lookup, but clicks the button whose label equals the given text.
	 */
	static HtmlPage botao(HtmlPage p, String tabela, String nome, String botao) throws Exception {
		HtmlElement b = p.getFirstByXPath("//table[@id='" + tabela + "']//tr[td[normalize-space(.)='" + nome + "']]//input[@value='" + botao + "']");
		return b.click();
	}

	@Test
	public void criaComPrivilegiosApagaERestaura() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = telaPapel(web);
			p = p.getHtmlElementById("formAdd:salvar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Campo obrigatório."));

			// Setting the value attribute fills the field before the form is submitted.
			p.getHtmlElementById("formAdd:nome").setAttribute("value", "Papel J04");
			p.getHtmlElementById("formAdd:descricao").setAttribute("value", "Somente papéis");
			linha(p, "formAdd:privilegios", "Acesso/Papéis/Pesquisar").setChecked(true);
			linha(p, "formAdd:privilegios", "Acesso/Papéis/Cadastrar").setChecked(true);
			p = p.getHtmlElementById("formAdd:salvar").click();
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_papel WHERE nome='Papel J04' AND lixo=0"));
			// Both checked privileges must be stored under their functionality keys.
			assertEquals(2, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_papel_privilegio WHERE id_papel=" + PAPEL
					+ " AND id_funcionalidade IN ('10004.3.3.5-41','10004.3.3.1-91')"));

			p = botao(p, "formList:papeis", "Papel J04", "Detalhe");
			// The detail view renders name and key in separate cells, joined by a tab in the
			// normalized text.
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Acesso/Papéis/Pesquisar\t10004.3.3.5-41"));
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Acesso/Papéis/Cadastrar\t10004.3.3.1-91"));
			p = p.getHtmlElementById("voltar").click();

			p = botao(p, "formList:papeis", "Papel J04", "Apagar");
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_papel WHERE nome='Papel J04' AND lixo=1"));
			// The default list hides trashed roles.
			assertFalse(p.asNormalizedText(), p.asNormalizedText().contains("Papel J04"));

			((HtmlCheckBoxInput) p.getHtmlElementById("formPesquisar:lixo")).setChecked(true);
			// Searching with the trash box checked lists the trashed role, so its checkbox can be
			// found.
			p = p.getHtmlElementById("formPesquisar:pesquisar").click();
			linha(p, "formList:papeis", "Papel J04").setChecked(true);
			p = p.getHtmlElementById("formList:restaurarLixoVarios").click();
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_papel WHERE nome='Papel J04' AND lixo=0"));
			// Restoring brings back the role and keeps its two privilege rows.
			assertEquals(2, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_papel_privilegio WHERE id_papel=" + PAPEL));
		}
	}
}
