/*
 * Drives the users screens of the Usuário module through HtmlUnit, and checks the database once
 * the client is closed. usuarios opens the list, linha finds a row by its text and botao finds a
 * button in that row, so the tests chain them as botao(linha(...), "editar"). One test creates a
 * user with an address and a phone and then edits the surname. Another checks that a role with
 * only the search privilege hides every action, and a third checks the required-name message.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;
import com.gargoylesoftware.htmlunit.html.HtmlTable;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;

/** System users with their contacts, in the usuario module (UsuarioBean and the contato beans). */
public class J07UsuarioTest {

	/** Logs in, enters the Usuário module through its menu link and opens the users screen. */
	static HtmlPage usuarios(WebClient web) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getAnchorByText("Usuário").click();
		return p.getHtmlElementById("formMenu:usuarios").click();
	}

	/** The list row holding the text, or null. */
	static HtmlTableRow linha(HtmlPage p, String tabela, String texto) {
		// Scans every row of the table, header included, and returns the first whose text contains
		// texto as a substring. A search for "A B" also matches a row showing "A B C", so the
		// first such row wins. getHtmlElementById throws when no element has that id.
		for (HtmlTableRow r : p.<HtmlTable>getHtmlElementById(tabela).getRows()) {
			if (r.asNormalizedText().contains(texto)) {
				return r;
			}
		}
		return null;
	}

	/** The button of the row whose id ends with ":" + id. */
	static HtmlElement botao(HtmlTableRow linha, String id) {
		// The row must not be null. Each input id is compared by suffix, so "detalhe" matches an
		// id such as "formLista:lista:0:detalhe". Returns null when the row has no such input, and
		// the read-only test relies on that.
		for (HtmlElement e : linha.getElementsByTagName("input")) {
			if (e.getId().endsWith(":" + id)) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void criaUsuarioComEnderecoETelefoneEEdita() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = usuarios(web);
			HtmlForm add = p.getFormByName("formAdd");
			add.getInputByName("formAdd:nome").type("Joana");
			add.getInputByName("formAdd:sobreNome").type("Teixeira");
			add.getInputByName("formAdd:email").type("joana@escola.br");
			p = add.getInputByName("formAdd:salvar").click();
			assertTrue(p.asNormalizedText(), linha(p, "formLista:lista", "Joana Teixeira") != null);

			p = botao(linha(p, "formLista:lista", "Joana Teixeira"), "detalhe").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Contatos de Joana Teixeira"));
			// On the detail page, formAdd_1 holds the address fields and formAdd_2 holds the phone
			// fields.
			HtmlForm end = p.getFormByName("formAdd_1");
			end.getSelectByName("formAdd_1:idTipo").getOptionByText("Profissional").setSelected(true);
			end.getInputByName("formAdd_1:logradouro").type("Rua das Flores");
			end.getInputByName("formAdd_1:numero").type("12");
			end.getInputByName("formAdd_1:bairro").type("Centro");
			end.getInputByName("formAdd_1:cidade").type("Recife");
			// setSelectedAttribute picks the option whose value is PE, not whose text is.
			end.<HtmlSelect>getSelectByName("formAdd_1:uf").setSelectedAttribute("PE", true);
			end.getInputByName("formAdd_1:cep").type("50000-000");
			p = end.getInputByName("formAdd_1:salvar").click();
			HtmlForm tel = p.getFormByName("formAdd_2");
			tel.<HtmlSelect>getSelectByName("formAdd_2:classificacao").setSelectedAttribute("20", true);
			tel.getInputByName("formAdd_2:numero").type("81 99999-0000");
			p = tel.getInputByName("formAdd_2:salvar").click();
			String texto = p.asNormalizedText();
			// The page must show the address as type, street and number, with city/UF.
			assertTrue(texto, texto.contains("Profissional: Rua das Flores, 12") && texto.contains("Recife/PE"));
			assertTrue(texto, texto.contains("81 99999-0000"));

			p = p.getHtmlElementById("formVoltar:voltar").click();
			p = botao(linha(p, "formLista:lista", "Joana Teixeira"), "editar").click();
			HtmlForm edit = p.getFormByName("formEdit");
			// setValueAttribute replaces the prefilled surname, whereas type would append to it.
			edit.getInputByName("formEdit:sobreNome").setValueAttribute("Teixeira Lima");
			p = edit.getInputByName("formEdit:editar").click();
			assertTrue(p.asNormalizedText(), linha(p, "formLista:lista", "Joana Teixeira Lima") != null);
		}
		// Runs after the client closes. contar reads the new user's id, so the address and phone
		// can be matched through id_referencia.
		long id = Servidor.contar(Servidor.DB, "SELECT id FROM usuario_sistema WHERE nome='Joana' AND sobre_nome='Teixeira Lima'");
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM contato_endereco WHERE id_referencia=" + id + " AND uf='PE'"));
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM contato_telefone WHERE id_referencia=" + id + " AND classificacao=20"));
	}

	@Test
	public void somenteLeituraVeListaSemAcoes() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = J04PapelTest.telaPapel(web);
			p.getHtmlElementById("formAdd:nome").setAttribute("value", "Leitura J07");
			// The new role gets only the users search privilege.
			J04PapelTest.linha(p, "formAdd:privilegios", "Usuário/Usuários/Pesquisar").setChecked(true);
			p.getHtmlElementById("formAdd:salvar").click();
			p = usuarios(web);
			// Bulk delete and the add form are present for admin, so their absence below comes
			// from the role and not from the screen.
			assertTrue(p.asNormalizedText(), p.getElementById("formLista:apagarVarios") != null && p.getElementById("formAdd:salvar") != null);
		}
		// Gives login j07 the role read here by name. That login then signs in with the password
		// used below.
		J27PermissaoTest.usuarioComLogin("j07", Servidor.contar(Servidor.DB, "SELECT id FROM acesso_papel WHERE nome='Leitura J07'"));
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "j07", "rita1").getAnchorByText("Usuário").click();
			p = p.getHtmlElementById("formMenu:usuarios").click();
			assertTrue(p.asNormalizedText(), linha(p, "formLista:lista", "Rita Coordenadora j07") != null);
			// The add form, bulk delete, the row's apagar button and the documentos menu item must
			// all be missing.
			assertTrue(p.asXml(), p.getElementById("formAdd") == null && p.getElementById("formLista:apagarVarios") == null
					&& botao(linha(p, "formLista:lista", "Rita Coordenadora j07"), "apagar") == null && p.getElementById("formMenu:documentos") == null);
		}
	}

	@Test
	public void nomeVazioDaCampoObrigatorio() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = usuarios(web);
			HtmlForm add = p.getFormByName("formAdd");
			add.getInputByName("formAdd:sobreNome").type("Sem Nome");
			p = add.getInputByName("formAdd:salvar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Campo obrigatório."));
		}
		// The refused save must leave no row behind.
		assertEquals(0, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM usuario_sistema WHERE sobre_nome='Sem Nome'"));
	}
}
