/*
 * Runs a level 1 import by hand for the Moodle portal, then follows it across the monitoring
 * screen: the cron row, that cron's processes, the process's items, and finally the process log
 * filtered by kind of run. The cron and process ids come straight from the database, as the
 * highest matching id, read right after the run. A row is found by XPath on the id in its first
 * cell. linha asserts that the row exists and returns its tab-separated text, which the regexes
 * check using DATA for the start and end times.
 */
package net.torrerex.it;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * Process monitoring. A level 1 import run by hand is followed on the monitoring screen from its cron run to
 * its process and items, with their times, and found in the process log by operation, task and kind of run.
 */
public class J31ProcessoTest {

	/**
	 * Two digits for day and month and four for the year, then hours, minutes and seconds: the
	 * form of every start and end cell checked here.
	 */
	private static final String DATA = "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d";

	@Test
	public void execucaoAcompanhadaDoCronAosItens() throws Exception {
		long portal = Servidor.portalMoodle();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:processoManual").click();
			// The portal's name is read from the third cell of its row, to be compared later with
			// the process row.
			String nomePortal = ((HtmlElement) p.getFirstByXPath("//tr[td/span[normalize-space()='" + portal + "']]/td[3]")).asNormalizedText();
			((HtmlCheckBoxInput) p.getFirstByXPath("//tr[td/span[normalize-space()='" + portal + "']]//input[@type='checkbox']")).setChecked(true);
			((HtmlSelect) p.getHtmlElementById("manualFormImport:processo")).setSelectedAttribute("gmoodle_cron_mdl_import_level1", true);
			p = p.getHtmlElementById("manualFormImport:executar").click();
			// MAX(id) with type manual_aplic takes the most recent manual level 1 run, which is
			// the one just started.
			long cron = Servidor.contar(Servidor.DB, "SELECT MAX(id) FROM sistema_process_cron WHERE name = 'gmoodle_cron_mdl_import_level1' AND type = 'manual_aplic'");
			// The process that this cron run made for this portal.
			long processo = Servidor.contar(Servidor.DB, "SELECT MAX(id) FROM sistema_process WHERE id_con = " + cron + " AND reference = " + portal);

			// The page is opened by URL in the same WebClient, so the login made above still
			// applies.
			p = web.getPage(Servidor.URL + "/gmoodle/process/index.jsf");
			((HtmlSelect) p.getHtmlElementById("formCron:operacao")).setSelectedAttribute("import_new", true);
			p = p.getHtmlElementById("formCron:pesquisar").click();
			String linha = linha(p, "formCron:lista", cron);
			// Cells joined by tabs: id, operation label, the run kind "Manual", start, end, then
			// anything after.
			assertTrue(linha, linha.matches(cron + "\tImporta\u00e7\u00e3o de registros novos n\u00edvel 1\tManual\t" + DATA + "\t" + DATA + "\t.*"));
			// Clicks the Processos button in this cron's row to open its list of processes.
			p = ((HtmlElement) p.getFirstByXPath(linhaXPath("formCron:lista", cron) + "//input[@value='Processos']")).click();
			String processos = p.getHtmlElementById("formProcess:lista").asNormalizedText();
			linha = linha(p, "formProcess:lista", processo);
			assertTrue(linha, linha.matches(processo + "\t" + cron + "\tImporta\u00e7\u00e3o de registros novos n\u00edvel 1\t" + nomePortal + "\t" + DATA + "\t" + DATA + "\t.*"));
			// The second cell of every process row must be this cron's id, so the list holds only
			// processes of this run.
			for (Object td : p.getByXPath("//table[@id='formProcess:lista']/tbody/tr/td[2]")) {
				assertTrue(processos, ((HtmlElement) td).asNormalizedText().equals(cron + ""));
			}
			p = ((HtmlElement) p.getFirstByXPath(linhaXPath("formProcess:lista", processo) + "//input[@value='Itens']")).click();
			String itens = p.getHtmlElementById("formItem:lista").asNormalizedText();
			// Each named table must have an item row for this process with both times. (?s) lets
			// .* run across the lines of the whole table text.
			for (String item : new String[] { "user", "course_category", "course", "log", "gmoodle_iportal" }) {
				assertTrue(itens, itens.matches("(?s).*\t" + processo + "\t" + item + "\t" + DATA + "\t" + DATA + "\t.*"));
			}

			p = p.getAnchorByText("Log dos processos").click();
			((HtmlSelect) p.getHtmlElementById("formLog:relatorio")).setSelectedAttribute("cron", true);
			// The list of records is refreshed after the cron report is chosen, so the cron name
			// selected next is among its options.
			p = p.getHtmlElementById("formLog:atualizarRegistros").click();
			((HtmlSelect) p.getHtmlElementById("formLog:registro")).setSelectedAttribute("gmoodle_cron_mdl_import_level1", true);
			((HtmlSelect) p.getHtmlElementById("formLog:tipo")).setSelectedAttribute("manual_aplic", true);
			p = p.getHtmlElementById("formLog:pesquisar").click();
			linha = linha(p, "crons", cron);
			assertTrue(linha, linha.matches(cron + "\tImporta\u00e7\u00e3o de registros novos n\u00edvel 1\tManual\t" + DATA + "\t" + DATA + "\t.*"));
			((HtmlSelect) p.getHtmlElementById("formLog:tipo")).setSelectedAttribute("automatic_internal_cron", true);
			// Switching the kind to automatic internal cron must drop this manual run from the
			// results.
			p = p.getHtmlElementById("formLog:pesquisar").click();
			assertTrue(p.asNormalizedText(), p.getFirstByXPath(linhaXPath("crons", cron)) == null);
		}
	}

	/**
	 * Matches a row whose first cell has a span equal to the id after trimming. It is used both
	 * for reading rows and for clicking the buttons inside them.
	 */
	private static String linhaXPath(String tabela, long id) {
		return "//table[@id='" + tabela + "']//tr[td[1]/span[normalize-space()='" + id + "']]";
	}

	/**
	 * The page text is the assertion message, so a missing row shows what was listed instead.
	 */
	private static String linha(HtmlPage p, String tabela, long id) {
		HtmlElement tr = p.getFirstByXPath(linhaXPath(tabela, id));
		assertTrue(p.asNormalizedText(), tr != null);
		return tr.asNormalizedText();
	}
}
