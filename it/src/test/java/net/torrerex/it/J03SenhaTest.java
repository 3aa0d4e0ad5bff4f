/*
 * Checks the login-and-password screens end to end. The admin creates a login and role for a user
 * that has none, then changes that login and password. The user then signs in and changes the own
 * password, and old credentials stop working. The setup inserts that user straight into the
 * database before the browser steps.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * A login is created for a user that has none, the admin changes that login and password, the user logs in
 * with them and changes the own password; a wrong confirmation gives the bean's message.
 */
public class J03SenhaTest {

	/** A system user without a login (the system-user screens are J07UsuarioTest's); its id is a key of the usuario module. */
	static final long USUARIO = 1001290336L;

	@BeforeClass
	public static void usuarioSemLogin() throws Exception {
		// The database user and password are both taken as the database name up to its first
		// underscore.
		String usuario = Servidor.DB.replaceAll("_.*", "");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Servidor.DB + "?useSSL=false", usuario, usuario);
				Statement st = c.createStatement()) {
			// INSERT IGNORE leaves an existing row alone, so reruns against the same database
			// don't fail on the fixed id.
			st.executeUpdate("INSERT IGNORE INTO usuario_sistema (id, entity, nome, sobre_nome, lixo, data_registro)"
					+ " VALUES (" + USUARIO + ", 10150191, 'Usuario', ' Teste J03', 0, NOW())");
		}
	}

	/** From the module menu to the login-and-password screen. */
	static HtmlPage telaSenha(WebClient web, String login, String senha) throws Exception {
		HtmlPage p = Servidor.logar(web, login, senha);
		p = p.getAnchorByText("Acesso").click();
		return p.getHtmlElementById("formAcesso:senha").click();
	}

	/**
	 * Takes field and value pairs, each field prefixed with the form id. An odd count of arguments
	 * fails on the last index.
	 */
	static HtmlPage preencher(HtmlPage p, String form, String... campoValor) {
		HtmlForm f = p.getHtmlElementById(form);
		for (int i = 0; i < campoValor.length; i += 2) {
			f.getInputByName(form + ":" + campoValor[i]).setValueAttribute(campoValor[i + 1]);
		}
		return p;
	}

	@Test
	public void criaLoginAlteraLoginESenhaEAPropriaSenha() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = telaSenha(web, "admin", "torrerex");
			HtmlSelect usuario = p.getHtmlElementById("formUsuario:usuario");
			// Selects the inserted user by its id as the option value.
			usuario.getOptionByValue(String.valueOf(USUARIO)).setSelected(true);
			p = p.getHtmlElementById("formUsuario:selecionar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Este usuário ainda não tem login"));

			preencher(p, "formAdd", "login", "j03", "senha", "um1", "confimarSenha", "outra");
			p = p.getHtmlElementById("formAdd:salvar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("A senha e a confirmação da senha não conferem."));
			// A mismatched confirmation must save no login row.
			assertEquals(0, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_autenticar WHERE login='j03'"));

			preencher(p, "formAdd", "login", "j03", "senha", "um1", "confimarSenha", "um1");
			// The role checkbox is found by its value, since its id is not used here.
			HtmlCheckBoxInput administrador = p.getFirstByXPath("//input[@name='formAdd:papeis' and @value='10021133']");
			administrador.setChecked(true);
			p = p.getHtmlElementById("formAdd:salvar").click();
			// The login row must point to the inserted user, and the role row must link the same
			// user.
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_autenticar WHERE login='j03' AND id_usuario=" + USUARIO));
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_papel_usuario WHERE id_papel=10021133 AND id_usuario=" + USUARIO));
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Login: j03"));

			// senhaAtual is the admin's own password, which authorizes changing another user's
			// login.
			preencher(p, "formEditLogin", "senhaAtual", "torrerex", "login", "j03b", "senha", "dois2", "confimarSenha", "dois2");
			p = p.getHtmlElementById("formEditLogin:alterarSenhaLogin").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Login e senha alterados com sucesso."));
		}
		// A fresh client per phase means no session carries over, so each phase logs in anew.
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = telaSenha(web, "j03b", "dois2");
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Login: j03b"));
			preencher(p, "formEdit", "senhaAtual", "dois2", "senha", "tres3", "confimarSenha", "tres3");
			p = p.getHtmlElementById("formEdit:alterarSenha").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Senha alterada com sucesso."));
		}
		try (WebClient web = Servidor.navegador()) {
			// The password replaced at step two is refused; only the latest one enters the module.
			assertTrue(Servidor.logar(web, "j03b", "dois2").getUrl().getPath().endsWith("/acesso/logar/form.jsf"));
			assertEquals("/gmoodle/", Servidor.logar(web, "j03b", "tres3").getUrl().getPath());
		}
	}
}
