/*
 * Checks that a permission on the course component, limited to one course record, narrows what a
 * second system user sees in the course list. importarCursos makes sure the portal's courses
 * exist. usuarioComLogin creates the user and its login with a role, and cursosVistos signs in as
 * that user and returns the course page text. The list is read before and after the admin saves
 * the permission, so the change comes from the permission. The test also checks the message when
 * no record is chosen and that the chosen course lands in acesso_info_priv.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * A permission on the course component with one course as its record limits a second system user to that
 * course; saving a record with no course picked gives the bean's message.
 */
public class J27PermissaoTest {

	/** Courses of the Moodle stand-in imported into the portal, through the import screen. */
	static void importarCursos(long portal) throws Exception {
		// Skips the import when the portal already has at least three courses, so repeated runs do
		// not import again.
		if (Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mdl_course WHERE id_portal=" + portal) >= 3) {
			return;
		}
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:importar").click();
			// normalize-space lets the portal id match even when the cell text has surrounding
			// whitespace.
			HtmlCheckBoxInput sel = p.getFirstByXPath("//tr[td/span[normalize-space()='" + portal + "']]//input[@type='checkbox']");
			sel.setChecked(true);
			p.<HtmlCheckBoxInput>getHtmlElementById("manualFormImport:course_category").setChecked(true);
			p.<HtmlCheckBoxInput>getHtmlElementById("manualFormImport:course").setChecked(true);
			// Imports course categories together with the courses.
			p.getHtmlElementById("manualFormImport:importar").click();
		}
	}

	/** A system user with a login (password "rita1") and the given role, made through the usuario and acesso screens. */
	static long usuarioComLogin(String login, long papel) throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getAnchorByText("Usuário").click();
			p = p.getHtmlElementById("formMenu:usuarios").click();
			HtmlForm add = p.getFormByName("formAdd");
			add.getInputByName("formAdd:nome").type("Rita");
			add.getInputByName("formAdd:sobreNome").type("Coordenadora " + login);
			add.getInputByName("formAdd:email").type(login + "@escola.br");
			add.getInputByName("formAdd:salvar").click();
			// Reads the new user's id back from the database by surname, which is unique because
			// it carries the login.
			long id = Servidor.contar(Servidor.DB, "SELECT id FROM usuario_sistema WHERE sobre_nome='Coordenadora " + login + "'");

			// The login is attached on the access screen after the user exists, with the user
			// picked by the id read above.
			p = ((HtmlPage) web.getPage(Servidor.URL + "/gmoodle/index.jsf")).getAnchorByText("Acesso").click();
			p = p.getHtmlElementById("formAcesso:senha").click();
			p.<HtmlSelect>getHtmlElementById("formUsuario:usuario").getOptionByValue(String.valueOf(id)).setSelected(true);
			p = p.getHtmlElementById("formUsuario:selecionar").click();
			HtmlForm login1 = p.getHtmlElementById("formAdd");
			login1.getInputByName("formAdd:login").setValueAttribute(login);
			login1.getInputByName("formAdd:senha").setValueAttribute("rita1");
			login1.getInputByName("formAdd:confimarSenha").setValueAttribute("rita1");
			// Ticks the role checkbox whose value equals the given role id.
			HtmlCheckBoxInput papelDoLogin = p.getFirstByXPath("//input[@name='formAdd:papeis' and @value='" + papel + "']");
			papelDoLogin.setChecked(true);
			p.getHtmlElementById("formAdd:salvar").click();
			return id;
		}
	}

	/** The course list the user sees. */
	static String cursosVistos(String login) throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, login, "rita1");
			p = p.getHtmlElementById("menuGmoodle:course").click();
			// Returns the whole page text, so callers test for course names with contains.
			return p.asNormalizedText();
		}
	}

	@Test
	public void permissaoLimitaOUsuarioAUmCurso() throws Exception {
		importarCursos(Servidor.portalMoodle());
		String login = "rita" + System.currentTimeMillis() % 100000;
		long usuario = usuarioComLogin(login, 10021133L);
		String antes = cursosVistos(login);
		assertTrue(antes, antes.contains("Algoritmos I") && antes.contains("Banco de Dados"));

		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:permissao").click();
			p.<HtmlSelect>getHtmlElementById("formAdd:componente").setSelectedAttribute("1003220", true);
			p.<HtmlSelect>getHtmlElementById("formAdd:usuario").setSelectedAttribute(String.valueOf(usuario), true);
			p = p.getHtmlElementById("formAdd:salvar").click();
			// Finds the detail input in the permission list row for this user, identified by the
			// surname that contains the login.
			HtmlInput registros = p.getFirstByXPath("//tr[td[contains(.,'Coordenadora " + login + "')]]//input[contains(@id,':detalhe')]");
			assertNotNull(p.asNormalizedText(), registros);
			p = registros.click();

			p.<HtmlCheckBoxInput>getHtmlElementById("formAdd:pesquisar").setChecked(true);
			p = p.getHtmlElementById("formAdd:salvar").click();
			// Saving with pesquisar ticked and no course chosen must give the record-selection
			// message instead of saving.
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Selecione um registro."));

			p.<HtmlInput>getHtmlElementById("formCurso:pesquisa").type("Banco");
			p = p.getHtmlElementById("formCurso:pesquisar").click();
			// Picks the first result of the course search for the typed text.
			p = p.getHtmlElementById("formCurso:cursos:0:selecionar").click();
			p.<HtmlCheckBoxInput>getHtmlElementById("formAdd:pesquisar").setChecked(true);
			p = p.getHtmlElementById("formAdd:salvar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Banco de Dados"));
		}
		// The stored privilege must link the user's permission to the chosen course through
		// instancia_comp.
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_info_priv p JOIN acesso_info i ON p.id_info=i.id"
				+ " JOIN gmoodle_mdl_course c ON c.id=p.instancia_comp WHERE i.usuario=" + usuario + " AND c.fullname='Banco de Dados'"));

		String depois = cursosVistos(login);
		assertTrue(depois, depois.contains("Banco de Dados"));
		// After the permission, the same user must see only the permitted course.
		assertFalse(depois, depois.contains("Algoritmos I"));
	}
}
