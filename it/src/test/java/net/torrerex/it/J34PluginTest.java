/*
 * Turns on the online-service install flag if it is missing, creates a portal that connects
 * through the plugin, generates its key and tests the connection twice. The first test fails while
 * the plugin does not know the key; the second succeeds after the key is appended to its key file.
 * It then runs level 1, level 2 and level 1 imports for the database portal and the plugin portal
 * together. Finally it compares row counts per imported table. The flag is removed at the end only
 * if this test inserted it.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** A portal reached through the GMoodleXReport plugin (stand-in on localhost:8090): key, connection test and import. */
public class J34PluginTest {

	/** The file of portal keys the plugin stand-in reads on each request (its GMXR_KEY_FILE). */
	private static final String CHAVES = "/tmp/gmoodlexreport/keys.txt";

	/** Install flag of an online-service installation, the only one offering the plugin connection (no screen sets it). */
	private static final String SERVICO = "net.torrerex.educ.gmoodle.install.entity.LICENCE_TYPE_ENTITY";

	/**
	 * Suffixes of the gmoodle_mdl_ tables compared at the end. Each must have rows via the
	 * database portal and the same count via the plugin portal.
	 */
	private static final String[] TABELAS = { "user", "course_categories", "course", "role", "role_assignments", "groups",
			"groups_members", "course_sections", "course_modules", "grade_items", "grade_grades", "grade_letters", "scale",
			"config", "forum", "forum_discussions", "forum_posts", "enrol", "user_enrolments", "grade_categories", "log",
			"cohort", "cohort_members", "user_info_category", "user_info_field", "user_info_data" };

	@Test
	public void portalPeloPluginTestaConexaoEImportaComoOBanco() throws Exception {
		long banco = Servidor.portalMoodle();
		// INSERT ... SELECT with NOT EXISTS adds the flag only when absent, with an id one above
		// the current maximum. servico is true only when a row was inserted.
		boolean servico = executar("INSERT INTO modulo_conf (id, entity, valor, variavel, id_modulo) SELECT MAX(id) + 1, 10150191, '1', '"
				+ SERVICO + "', 100011116 FROM modulo_conf WHERE NOT EXISTS (SELECT 1 FROM modulo_conf WHERE variavel = '" + SERVICO + "')") > 0;
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:portal").click();
			p = p.getHtmlElementById("formPesquisa:novo").click();
			((HtmlInput) p.getHtmlElementById("formAdd:nome")).type("Plugin " + System.currentTimeMillis());
			((HtmlInput) p.getHtmlElementById("formAdd:url")).type("http://localhost:8090/moodle");
			((HtmlSelect) p.getHtmlElementById("formAdd:versao")).setSelectedAttribute("2.8.3", true);
			((HtmlSelect) p.getHtmlElementById("formAdd:typeConn")).setSelectedAttribute("PLUGIN_GMOODLE_X-REPORTER", true);
			p = p.getHtmlElementById("formAdd:salvar").click();
			// The new portal's id, read from the detail page shown after saving.
			long plugin = Long.parseLong(p.getHtmlElementById("id").asNormalizedText());
			// The table prefix is set to mdl_ without being typed.
			assertEquals("mdl_", p.getHtmlElementById("prefixo").asNormalizedText());

			p = p.getHtmlElementById("formPortal:gerarChave").click();
			String chave = p.getHtmlElementById("formPortal:chavePlugin").asNormalizedText();
			// The key is shown on the page and is also stored on the portal row, as a non-null
			// key_auth_http.
			assertEquals(chave, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_portal WHERE id=" + plugin + " AND key_auth_http IS NOT NULL"), 1);

			// the plugin does not know the key yet: it refuses the request
			p = p.getHtmlElementById("formPortal:testeConexao").click();
			// Error 210 on the page and connection_bd 0 mark the refused test.
			assertEquals(p.asNormalizedText(), "210 - Requisi\u00e7\u00e3o: falha ao receber a mensagem.", p.getHtmlElementById("formPortal:erro").asNormalizedText());
			assertEquals(0, conexao(plugin));

			// The leading newline puts the key on its own line even if the file lacks a trailing
			// one. CREATE makes the file when it is not there yet.
			Files.write(Paths.get(CHAVES), ("\n" + chave + "\n").getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			p = p.getHtmlElementById("formPortal:testeConexao").click();
			assertFalse(p.asNormalizedText(), p.asNormalizedText().contains("Falha na conex"));
			// A successful test sets connection_bd to 1.
			assertEquals(1, conexao(plugin));

			// the same import processes over both routes: level 1 twice takes the whole log (mdl_log, then the standard log)
			for (String processo : new String[] { "gmoodle_cron_mdl_import_level1", "gmoodle_cron_mdl_import_level2", "gmoodle_cron_mdl_import_level1" }) {
				// Each pass reloads the manual process screen from the module index and ticks both
				// portals.
				p = ((HtmlPage) web.getPage(Servidor.URL + "/gmoodle/index.jsf")).getHtmlElementById("menuGmoodle:processoManual").click();
				for (long portal : new long[] { banco, plugin }) {
					((HtmlCheckBoxInput) p.getFirstByXPath("//tr[td/span[normalize-space()='" + portal + "']]//input[@type='checkbox']")).setChecked(true);
				}
				((HtmlSelect) p.getHtmlElementById("manualFormImport:processo")).setSelectedAttribute(processo, true);
				p = p.getHtmlElementById("manualFormImport:executar").click();
				// The result page must report processed records for the pass to count.
				assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("registros processados"));
			}
			for (String tabela : TABELAS) {
				long viaBanco = linhas(tabela, banco);
				assertTrue(tabela, viaBanco > 0);
				// The plugin route must import as many rows as the database route, table by table.
				assertEquals(tabela, viaBanco, linhas(tabela, plugin));
			}
		} finally {
			// Deletes the flag only when this test inserted it, so a flag that was already set
			// stays.
			if (servico) {
				executar("DELETE FROM modulo_conf WHERE variavel = '" + SERVICO + "'");
			}
		}
	}

	private static long conexao(long portal) throws Exception {
		return Servidor.contar(Servidor.DB, "SELECT connection_bd FROM gmoodle_iportal WHERE id_portal=" + portal);
	}

	/**
	 * Builds the table name from the suffix, e.g. "user" gives gmoodle_mdl_user, counted for one
	 * portal.
	 */
	private static long linhas(String tabela, long portal) throws Exception {
		return Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mdl_" + tabela + " WHERE id_portal = " + portal);
	}

	private static int executar(String sql) throws Exception {
		String usuario = Servidor.DB.replaceAll("_.*", "");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Servidor.DB + "?useSSL=false", usuario, usuario);
				Statement st = c.createStatement()) {
			// Returns the number of rows changed, so 0 when NOT EXISTS blocks the insert.
			return st.executeUpdate(sql);
		}
	}
}
