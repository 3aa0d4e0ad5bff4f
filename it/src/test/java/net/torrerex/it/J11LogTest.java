/*
 * Covers two Sistema screens: the log files list, where server.log is both downloaded and shown,
 * and the database indexes list with its table search. The downloaded words are checked against
 * the displayed text, and the index rows are checked against sistema_db_index.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTable;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;

/** The server's log files, shown and downloaded; the database indexes the install made. */
public class J11LogTest {

	private static HtmlPage sistema(WebClient web) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		return p.getAnchorByText("Sistema").click();
	}

	@Test
	public void arquivoServerLogExibidoEBaixado() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = sistema(web).getAnchorByText("Arquivos de log").click();
			HtmlTableRow linha = null;
			// Only the first tbody is read. The loop keeps the last row whose first cell is
			// exactly server.log.
			for (HtmlTableRow r : p.<HtmlTable>getHtmlElementById("arqLog:lista").getBodies().get(0).getRows()) {
				if (r.getCell(0).asNormalizedText().equals("server.log")) {
					linha = r;
				}
			}
			assertTrue(p.asNormalizedText(), linha != null);
			// The download comes back as a plain Page, not an HtmlPage, so its response is read
			// directly.
			Page baixado = linha.<HtmlElement>getOneHtmlElementByAttribute("input", "value", "Baixar").click();
			assertEquals("attachment; filename=\"server.log\";", baixado.getWebResponse().getResponseHeaderValue("Content-Disposition"));
			String texto = baixado.getWebResponse().getContentAsString();
			// Trims the text and splits it on runs of whitespace. More than three words are needed
			// for the three checked below.
			String[] palavras = texto.trim().split("\\s+");
			assertTrue(texto, palavras.length > 3);
			HtmlPage detalhe = linha.<HtmlElement>getOneHtmlElementByAttribute("input", "value", "Exibir").click();
			assertEquals("server.log", detalhe.getHtmlElementById("nomeArq").asNormalizedText());
			// If the download starts with "A B C", the shown text must start with "A\nB\nC".
			assertTrue(detalhe.getHtmlElementById("arqLogDetalhe:txtArq").asNormalizedText()
					.startsWith(palavras[0] + "\n" + palavras[1] + "\n" + palavras[2]));
		}
	}

	@Test
	public void indicesDaInstalacaoPesquisados() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = sistema(web).getAnchorByText("Índices do banco de dados").click();
			HtmlTable lista = p.getHtmlElementById("formPesq:lista");
			long indices = Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM sistema_db_index");
			assertTrue(indices > 0);
			assertEquals(indices, lista.getBodies().get(0).getRows().size());
			p.<HtmlInput>getHtmlElementById("formPesq:tabela").setValueAttribute("acesso_sessao");
			p = p.getHtmlElementById("formPesq:pesquisar").click();
			lista = p.getHtmlElementById("formPesq:lista");
			// The search matches by substring, as the LIKE '%...%' count states, and the first
			// row's table must be acesso_sessao itself.
			assertEquals(Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM sistema_db_index WHERE tabela LIKE '%acesso_sessao%'"),
					lista.getBodies().get(0).getRows().size());
			assertEquals("acesso_sessao", lista.getBodies().get(0).getRows().get(0).getCell(0).asNormalizedText());
		}
	}
}
