/*
 * Imports a Moodle portal's data in stages and checks the row counts that each stage leaves in the
 * gmoodle_mdl_ tables for that portal. The stages are the import wizard with every item checked,
 * the level2 manual process, the level1 cron called twice over HTTP, and then the manual log and
 * course consolidations. The cron password is set through senhaDoCron before the HTTP calls and
 * cleared after the class. Two more tests check that a cron URL opened by a logged-in user keeps
 * the session, and that a wrong password is refused without recording a run.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** Import from the Moodle stand-in through the wizard, the manual process and the cron's HTTP trigger. */
public class J13ImportTest {

	/**
	 * The password is set on the settings screen and then sent as the pwd parameter.
	 */
	private static final String SENHA_CRON = "cron-j13";

	@Test
	public void importaPeloAssistentePeloProcessoEPeloCron() throws Exception {
		// The portal id is used both to tick the portal's row and in every id_portal filter.
		long portal = Servidor.portalMoodle();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:importar").click();
			marcarPortal(p, portal);
			// Ticks every item of the import list.
			for (Object o : p.getByXPath("//table[@id='manualFormImport:itens']//input[@type='checkbox']")) {
				((HtmlCheckBoxInput) o).setChecked(true);
			}
			p = p.getHtmlElementById("manualFormImport:importar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("usu\u00e1rios importados"));
			// Pairs of table suffix and expected row count. For example, {"user", "8"} means
			// gmoodle_mdl_user must hold 8 rows for this portal.
			String[][] esperado = { { "user", "8" }, { "course_categories", "2" }, { "course", "3" }, { "role", "8" },
					{ "role_assignments", "12" }, { "groups", "2" }, { "groups_members", "4" }, { "course_sections", "7" },
					{ "course_modules", "10" }, { "grade_items", "7" }, { "grade_grades", "18" }, { "grade_letters", "6" },
					{ "scale", "1" }, { "config", "5" }, { "forum", "4" }, { "forum_discussions", "2" }, { "forum_posts", "5" } };
			for (String[] e : esperado) {
				assertEquals(e[0], Long.parseLong(e[1]), linhas(e[0], portal));
			}
			// Both imported categories must have been placed in the category tree, with id_tree
			// set.
			assertEquals(2, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mdl_course_categories WHERE id_tree IS NOT NULL AND id_portal = " + portal));

			p = ((HtmlPage) web.getPage(Servidor.URL + "/gmoodle/index.jsf")).getHtmlElementById("menuGmoodle:processoManual").click();
			marcarPortal(p, portal);
			((HtmlSelect) p.getHtmlElementById("manualFormImport:processo")).setSelectedAttribute("gmoodle_cron_mdl_import_level2", true);
			p = p.getHtmlElementById("manualFormImport:executar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("registros processados"));
			assertEquals(6, linhas("enrol", portal));
			assertEquals(12, linhas("user_enrolments", portal));
			assertEquals(3, linhas("grade_categories", portal));
		}

		senhaDoCron(SENHA_CRON);
		try (WebClient cron = Servidor.navegador()) {
			// exec names the cron process, and pwd must match the saved password.
			String url = Servidor.URL + "/gmoodle/cron?exec=gmoodle_cron_mdl_import_level1&pwd=" + SENHA_CRON;
			HtmlPage p = cron.getPage(url);
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Cron executado"));
			// mdl_log first; once it is all in, the standard log of Moodle 2.7+
			cron.getPage(url);
			// The log rows are split by their mdltable column: 28 come from mdl_log and 38 from
			// the standard log.
			assertEquals(28, linhas("log", portal, "mdl_log"));
			assertEquals(38, linhas("log", portal, "mdl_logstore_standard_log"));
		}

		// manual consolidation of that log: its access times, then each course's counts and times, down to its forums
		try (WebClient web = Servidor.navegador()) {
			Servidor.logar(web, "admin", "torrerex");
			// Runs two rounds, each on a fresh manual-process page. The first round consolidates
			// the log access times alone, and the second consolidates the course counts and course
			// access times together.
			for (String[] consolidacoes : new String[][] { { "gmoodle_cron_consolidate_log_time_access_consolidate" },
					{ "gmoodle_cron_consolidate_course", "gmoodle_cron_consolidate_course_time_access" } }) {
				HtmlPage p = ((HtmlPage) web.getPage(Servidor.URL + "/gmoodle/index.jsf")).getHtmlElementById("menuGmoodle:processoManual").click();
				marcarPortal(p, portal);
				for (String c : consolidacoes) {
					((HtmlCheckBoxInput) p.getFirstByXPath("//input[@type='checkbox' and @value='" + c + "']")).setChecked(true);
				}
				p = p.getHtmlElementById("manualFormImport:consolidar").click();
				assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("registros processados"));
			}
			// Sums diff_time over the forum log rows of cmid 1. The sum must be positive and equal
			// the time_access consolidated on forum 1.
			long tempo = Servidor.contar(Servidor.DB, "SELECT SUM(diff_time) FROM gmoodle_mdl_log WHERE module = 'forum' AND cmid = 1 AND id_portal = " + portal);
			assertTrue(tempo > 0);
			assertEquals(tempo, Servidor.contar(Servidor.DB, "SELECT time_access FROM gmoodle_mdl_forum WHERE id_forum = 1 AND id_portal = " + portal));
			// Forum 1 must count 2 log entries.
			assertEquals(2, Servidor.contar(Servidor.DB, "SELECT logcount FROM gmoodle_mdl_forum WHERE id_forum = 1 AND id_portal = " + portal));
		}
	}

	@Test
	public void cronAbertoPeloUsuarioLogadoNaoEncerraASessao() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			Servidor.logar(web, "admin", "torrerex");
			// an entity with no portals: nothing is imported
			web.getPage(Servidor.URL + "/gmoodle/import/cron?ent=0");
			HtmlPage p = web.getPage(Servidor.URL + "/gmoodle/index.jsf");
			// Staying on the index path shows that the cron call did not end the session.
			assertEquals("/gmoodle/index.jsf", p.getUrl().getPath());
		}
	}

	@Test
	public void cronComSenhaErradaRecusa() throws Exception {
		senhaDoCron(SENHA_CRON);
		// Counts the runs of the level1 cron recorded before the call. The refused call must not
		// add one.
		String execucoes = "SELECT COUNT(*) FROM sistema_process_cron WHERE name = 'gmoodle_cron_mdl_import_level1'";
		long antes = Servidor.contar(Servidor.DB, execucoes);
		try (WebClient cron = Servidor.navegador()) {
			HtmlPage p = cron.getPage(Servidor.URL + "/gmoodle/cron?exec=gmoodle_cron_mdl_import_level1&pwd=errada");
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("A senha passado como par\u00e2metro e o IP do servidor n\u00e3o conferem"));
			assertFalse(p.asNormalizedText(), p.asNormalizedText().contains("Cron executado"));
		}
		assertEquals(antes, Servidor.contar(Servidor.DB, execucoes));
	}

	private static void marcarPortal(HtmlPage p, long portal) {
		// Finds the row whose span text equals the portal id, then its first checkbox. When no row
		// matches, sel is null and setChecked throws.
		HtmlCheckBoxInput sel = p.getFirstByXPath("//tr[td/span[normalize-space()='" + portal + "']]//input[@type='checkbox']");
		sel.setChecked(true);
	}

	private static long linhas(String tabela, long portal) throws Exception {
		// The table name is built as gmoodle_mdl_ plus the suffix.
		return Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mdl_" + tabela + " WHERE id_portal = " + portal);
	}

	private static long linhas(String tabela, long portal, String mdltable) throws Exception {
		// The same count, narrowed to rows whose mdltable is the given source table.
		return Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mdl_" + tabela + " WHERE id_portal = " + portal + " AND mdltable = '" + mdltable + "'");
	}

	/** Later tests find the cron as the install left it: no password, IP 127.0.0.1. */
	@AfterClass
	public static void semSenhaDoCron() throws Exception {
		senhaDoCron("");
	}

	/** The cron password, typed on the GMoodle settings screen; the install leaves the cron IP at 127.0.0.1. */
	private static void senhaDoCron(String senha) throws Exception {
		// Uses its own client and login, so it does not depend on any open client. An empty senha
		// clears the password.
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:conf").click();
			p = p.getAnchorByText("Configura\u00e7\u00e3o geral").click();
			p = p.getHtmlElementById("confGeral:editar").click();
			p.<HtmlInput>getHtmlElementById("confGeral:passwordExecCron").setValueAttribute(senha);
			p.getHtmlElementById("confGeral:salvar").click();
		}
	}
}
