/*
 * Checks the access-log screens of an imported portal end to end: action classification, the log
 * search list, its PNG chart, its PDF export and the grouping by item and class. portalComLog
 * makes sure the portal has log rows by running the level 1 import cron when none exist. The main
 * test compares the listed rows with the same rows read straight from the database, both sorted.
 * It then checks that the PDF lists the same times in the page's order and that the chart has
 * three markers. filtrar fills the shared filter fields of either form, and a second test checks
 * that an inverted period is refused.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlImage;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;
import com.gargoylesoftware.htmlunit.html.HtmlTable;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;

/** Access logs of a portal (search, flow chart, PDF export, grouping) and the classification of their actions. */
public class J24LogTest {

	/** Rows of the Moodle stand-in's course "Algoritmos I" from 9 to 11 Feb 2015, as "time|user|action". */
	private static final String LINHAS_DO_CURSO = "SELECT DATE_FORMAT(l.time, '%d/%m/%Y %H:%i'), u.firstname, u.lastname, l.action"
			+ " FROM gmoodle_mdl_log l JOIN gmoodle_mdl_course c ON c.id = l.course JOIN gmoodle_mdl_user u ON u.id = l.userid"
			+ " WHERE c.fullname = 'Algoritmos I' AND l.time BETWEEN '2015-02-09' AND '2015-02-11 23:59:59' AND l.id_portal = ";

	@Test
	public void pesquisaGraficoPdfEAgrupamentoPorClasse() throws Exception {
		long portal = portalComLog();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:logAcao").click();
			p = p.getHtmlElementById("formInfo:lerAcoes").click();
			p = p.getHtmlElementById("formPesquisa:pesquisar").click();
			((HtmlCheckBoxInput) p.getFirstByXPath("//tr[td/span[text()='forum'] and td/span[text()='add discussion']]//input")).setChecked(true);
			p = p.getHtmlElementById("formList:interacao").click();
			// The next assertion compares the total count of these rows with the count carrying
			// class 20, so every such row, not just some, must have been classified.
			p = p.getHtmlElementById("formInfo:classificarLog").click();
			String discussoes = "SELECT COUNT(*) FROM gmoodle_mdl_log WHERE module = 'forum' AND action = 'add discussion' AND id_portal = " + portal;
			assertEquals(Servidor.contar(Servidor.DB, discussoes), Servidor.contar(Servidor.DB, discussoes + " AND action_class = 20"));

			p = ((HtmlPage) web.getPage(Servidor.URL + "/gmoodle/index.jsf")).getHtmlElementById("menuGmoodle:log").click();
			filtrar(p, "listLog", portal, "09/02/2015", "11/02/2015");
			p = p.getHtmlElementById("listLog:pesquisar").click();
			List<String> listadas = new ArrayList<>();
			for (HtmlTableRow r : ((HtmlTable) p.getHtmlElementById("listLog:lista")).getBodies().get(0).getRows()) {
				// Each listed row becomes time|user|action from columns 0, 1 and 4, the same form
				// linhasDoCurso builds from SQL.
				listadas.add(r.getCell(0).asNormalizedText() + "|" + r.getCell(1).asNormalizedText() + "|" + r.getCell(4).asNormalizedText());
			}
			assertEquals(13, listadas.size());
			// Both sides are sorted before comparing, so this check depends only on which rows are
			// listed, not on their order.
			assertEquals(linhasDoCurso(portal), ordenadas(listadas));

			HtmlImage grafico = p.getHtmlElementById("listLog:grafico");
			Page png = web.getPage(p.getFullyQualifiedUrl(grafico.getSrcAttribute()));
			assertEquals("image/png", png.getWebResponse().getContentType());
			// The chart is fetched through its src URL and decoded, and pontos counts its markers.
			assertEquals(3, pontos(ImageIO.read(png.getWebResponse().getContentAsStream())));

			Page pdf = p.getHtmlElementById("listLog:exportarPdf").click();
			assertEquals("application/pdf", pdf.getWebResponse().getContentType());
			String texto = Servidor.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
			List<String> exportadas = new ArrayList<>();
			// Captures each date-time that appears as a PDF string shown by the Tj operator, in
			// the order the strings occur in the content.
			Matcher m = Pattern.compile("\\((\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d)\\)Tj").matcher(texto);
			while (m.find()) {
				exportadas.add(m.group(1));
			}
			List<String> horas = new ArrayList<>();
			for (String l : listadas) {
				horas.add(l.substring(0, 16));
			}
			// Unlike the sorted comparison above, this one keeps order, so the export must follow
			// the list's order. substring(0, 16) keeps the dd/MM/yyyy HH:mm prefix, which is
			// exactly 16 characters.
			assertEquals(horas, exportadas);

			filtrar(p, "listNacesso", portal, "09/02/2015", "11/02/2015");
			((HtmlSelect) p.getHtmlElementById("listNacesso:item")).setSelectedAttribute("70", true);
			((HtmlSelect) p.getHtmlElementById("listNacesso:actionClass")).setSelectedAttribute("20", true);
			p = p.getHtmlElementById("listNacesso:agrupar").click();
			HtmlTable itens = p.getHtmlElementById("listNacesso:itens");
			// Grouping by the chosen item and class leaves one row, and its second cell holds the
			// number of matching actions.
			assertEquals(1, itens.getBodies().get(0).getRows().size());
			assertEquals("add discussion", itens.getCellAt(1, 0).asNormalizedText());
			assertEquals("2", itens.getCellAt(1, 1).asNormalizedText());
		}
	}

	@Test
	public void periodoQueTerminaAntesDeComecarDaMensagem() throws Exception {
		long portal = portalComLog();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:log").click();
			filtrar(p, "listLog", portal, "12/02/2015", "11/02/2015");
			p = p.getHtmlElementById("listLog:pesquisar").click();
			// The end date precedes the start date, so the period message must appear, and the
			// missing record-count text shows that no list was rendered.
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("A data base deve ser menor que a data de refer\u00eancia."));
			assertFalse(p.asNormalizedText(), p.asNormalizedText().contains("registro(s)"));
		}
	}

	/**
	 * Fills the fields shared by the listLog and listNacesso forms, using the form id as a prefix.
	 * It only sets values on the current page, so the caller must click the form's button
	 * afterwards.
	 */
	private static void filtrar(HtmlPage p, String form, long portal, String de, String ate) {
		((HtmlSelect) p.getHtmlElementById(form + ":portal")).setSelectedAttribute(String.valueOf(portal), true);
		((HtmlInput) p.getHtmlElementById(form + ":curso")).setValueAttribute("Algoritmos I");
		((HtmlSelect) p.getHtmlElementById(form + ":dataPersonalizado")).setSelectedAttribute("1", true);
		((HtmlInput) p.getHtmlElementById(form + ":data1")).setValueAttribute(de);
		((HtmlInput) p.getHtmlElementById(form + ":data2")).setValueAttribute(ate);
	}

	/** Points of a line chart: places along x where a marker's white inside stands in the grey plot. */
	private static int pontos(BufferedImage img) {
		// The first pass finds the bounding box of the 0xC0C0C0 grey pixels, which bounds the
		// search. If there are none, x1 stays -1, the second loop never runs and the result is 0.
		int x0 = img.getWidth(), x1 = -1, y0 = img.getHeight(), y1 = -1;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				if ((img.getRGB(x, y) & 0xFFFFFF) == 0xC0C0C0) {
					x0 = Math.min(x0, x);
					x1 = Math.max(x1, x);
					y0 = Math.min(y0, y);
					y1 = Math.max(y1, y);
				}
			}
		}
		int pontos = 0;
		boolean anterior = false;
		for (int x = x0; x <= x1; x++) {
			boolean marca = false;
			// A column counts as marked once three white pixels in a row are found inside the box.
			// branco resets on any other colour, so single white pixels do not count.
			for (int y = y0, branco = 0; y <= y1 && !marca; y++) {
				branco = (img.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF ? branco + 1 : 0;
				marca = branco >= 3;
			}
			// Only the first column of each run of marked columns is counted, so a marker several
			// pixels wide counts once, e.g. marked columns 10 to 14 and 40 to 44 give 2.
			if (marca && !anterior) {
				pontos++;
			}
			anterior = marca;
		}
		return pontos;
	}

	private static List<String> linhasDoCurso(long portal) throws Exception {
		List<String> r = new ArrayList<>();
		// Connects with a user and password both taken from Servidor.DB cut at its first
		// underscore, e.g. a name abc_x gives abc for each.
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Servidor.DB + "?useSSL=false",
				Servidor.DB.replaceAll("_.*", ""), Servidor.DB.replaceAll("_.*", ""));
				java.sql.ResultSet rs = c.createStatement().executeQuery(LINHAS_DO_CURSO + portal)) {
			while (rs.next()) {
				// Joins first and last name with a space, so the rows match the user column of the
				// page rows.
				r.add(rs.getString(1) + "|" + rs.getString(2) + " " + rs.getString(3) + "|" + rs.getString(4));
			}
		}
		return ordenadas(r);
	}

	private static List<String> ordenadas(List<String> l) {
		// Sorts a copy, leaving the argument unchanged.
		List<String> r = new ArrayList<>(l);
		java.util.Collections.sort(r);
		return r;
	}

	/** The portal of Servidor.portalImportado(), with its Moodle log brought in by the level 1 import cron if not yet. */
	private static long portalComLog() throws Exception {
		long portal = Servidor.portalImportado();
		// The cron runs only when the portal has no log rows yet, so later calls do not import
		// again. The request goes through the client that logar has just signed in.
		if (Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mdl_log WHERE id_portal = " + portal) == 0) {
			try (WebClient web = Servidor.navegador()) {
				Servidor.logar(web, "admin", "torrerex");
				web.getPage(Servidor.URL + "/gmoodle/cron?exec=gmoodle_cron_mdl_import_level1");
			}
		}
		return portal;
	}
}
