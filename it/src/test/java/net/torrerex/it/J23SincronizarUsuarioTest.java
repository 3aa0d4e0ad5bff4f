/*
 * Exercises the synchronize action on the users page, which matches a portal user to a system
 * user. The helper usuarios logs in, opens the users page and searches by portal, so both tests
 * start from the same listing. One test ticks a row, synchronizes and checks that the
 * gmoodle_mdl_user row now points at a gmoodle_usuario through userid_sis. It then downloads the
 * PDF report and searches its text. The other test submits with nothing ticked and expects the
 * selection message.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** A Moodle user matched to a system user from the users page, shown in the usr_sync report. */
public class J23SincronizarUsuarioTest {

	static HtmlPage usuarios(WebClient web, long portal) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:user").click();
		((HtmlSelect) p.getHtmlElementById("formPesquisa:portal")).setSelectedAttribute("" + portal, true);
		return p.getHtmlElementById("formPesquisa:pesquisar").click();
	}

	@Test
	public void usuarioIntegradoApareceNoRelatorio() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = usuarios(web, portal);
			((HtmlCheckBoxInput) p.getFirstByXPath("//tr[td/span='carla.dias']//input[@type='checkbox']")).setChecked(true);
			p = p.getHtmlElementById("formSincAut:sincronizar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("1 usu\u00e1rio sincronizado."));
			// The join on userid_sis proves the link was stored, not just that the success message
			// appeared.
			assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_mdl_user m JOIN gmoodle_usuario s ON s.id = m.userid_sis"
					+ " WHERE m.id_portal = " + portal + " AND m.username = 'carla.dias' AND s.nome = 'Carla'"));

			p = ((HtmlElement) p.getFirstByXPath("//tr[td/span='carla.dias']//input[@value='Integra\u00e7\u00e3o']")).click();
			p = p.getHtmlElementById("formDetalheUserSystem:tabSincronizacao").click();
			Page pdf = p.getHtmlElementById("formRelatorio:relatorio").click();
			// The report is read as raw bytes and turned into searchable text by
			// Servidor.textoPdf. The expected values are matched with their surrounding
			// parentheses, as they appear in that text.
			String texto = Servidor.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
			assertTrue(texto, texto.contains("(carla.dias)") && texto.contains("(carla.dias@example.org)"));
		}
	}

	@Test
	public void semUsuarioSelecionadoDaMensagem() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = usuarios(web, portal);
			// Submits with no checkbox ticked, so the page must carry the selection message
			// instead of a count.
			p = p.getHtmlElementById("formSincAut:sincronizar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Selecione o usu\u00e1rio."));
		}
	}
}
