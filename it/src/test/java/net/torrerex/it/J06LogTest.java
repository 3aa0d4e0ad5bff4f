/*
 * Logs in, logs out and logs in again, so that at least one closed session exists. It then matches
 * the access-log table against acesso_log, both in total rows and in closed entries.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;

/** The access log lists every entry, the ones closed by logging out with their exit time. */
public class J06LogTest {

	@Test
	public void listaEntradasESaidas() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			// Logging out sets ativo=0 and saida on the first session's row, which the positive
			// count below needs.
			p.getHtmlElementById("formSair:sair").click();
			p = Servidor.logar(web, "admin", "torrerex");
			p = p.getAnchorByText("Acesso").click();
			p = p.getAnchorByText("Log de acesso").click();

			List<HtmlTableRow> linhas = p.getByXPath("//table[@id='logs']/tbody/tr");
			assertEquals(Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_log"), linhas.size());
			// Selects rows whose fourth cell reads "Não" and whose third cell is not empty. Their
			// number must equal the rows with ativo=0 and saida set.
			List<HtmlTableRow> encerradas = p.getByXPath("//table[@id='logs']/tbody/tr[td[4]='Não' and td[3]!='']");
			long saidas = Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM acesso_log WHERE ativo=0 AND saida IS NOT NULL");
			assertTrue(saidas > 0);
			assertEquals(saidas, encerradas.size());
			// The table's order must put the entry with that name last.
			assertTrue(p.asNormalizedText(), linhas.get(linhas.size() - 1).asNormalizedText().startsWith("Administrador do Sistema"));
		}
	}
}
