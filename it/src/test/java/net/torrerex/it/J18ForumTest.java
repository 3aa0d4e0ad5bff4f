/*
 * Follows a forum through its discussion and posts down to a single post's text, first with the
 * default data source and then with option 20. Each level is reached with J14CursoTest.botao, and
 * J14CursoTest.linhas counts the rows at each level.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** A forum of the imported stand-in shows its discussion, the discussion its posts, a post its text, in both data sources. */
public class J18ForumTest {

	@Test
	public void forumMostraTopicoEMensagens() throws Exception {
		long portal = Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			p = p.getHtmlElementById("menuGmoodle:forum").click();
			p.<HtmlSelect>getHtmlElementById("formPesquisa:portal").setSelectedAttribute(String.valueOf(portal), true);
			// The search text matches the forum name by substring, and exactly one forum must
			// result.
			p.<HtmlInput>getHtmlElementById("formPesquisa:texto").setValueAttribute("d\u00favidas");
			p = p.getHtmlElementById("formPesquisa:pesquisar").click();
			assertEquals(1, J14CursoTest.linhas(p, "formList:foruns").size());

			p = J14CursoTest.botao(p, "formList:foruns", "F\u00f3rum de d\u00favidas", "Detalhes");
			// The forum holds one discussion, whose row shows its title and author in consecutive
			// cells.
			assertEquals(1, J14CursoTest.linhas(p, "formDetalhe:listaTopico").size());
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("formDetalhe:listaTopico").asNormalizedText().contains("D\u00favida sobre recurs\u00e3o\tAna Lima"));

			p = J14CursoTest.botao(p, "formDetalhe:listaTopico", "D\u00favida sobre recurs\u00e3o", "Detalhes");
			// Four posts are listed, each with author and time in consecutive cells.
			assertEquals(4, J14CursoTest.linhas(p, "formDetalhe:listaMensagem").size());
			String mensagens = p.getHtmlElementById("formDetalhe:listaMensagem").asNormalizedText();
			assertTrue(mensagens, mensagens.contains("O caso base \u00e9 quando n chega a zero.") && mensagens.contains("Jo\u00e3o Silva\t10/02/2015 15:30"));
			assertTrue(mensagens, mensagens.contains("Bruno Costa\t17/03/2015 09:20"));

			// After the source switch, the page is put back on the posts tab before reading, and
			// the same four posts must appear.
			p.<HtmlSelect>getHtmlElementById("formDetalhe:changeDataBase").setSelectedAttribute("20", true);
			p = p.getHtmlElementById("formDetalhe:atualizarBase").click();
			p = p.getHtmlElementById("formDetalhe:tabMensagem").click();
			mensagens = p.getHtmlElementById("formDetalhe:listaMensagem").asNormalizedText();
			assertEquals(4, J14CursoTest.linhas(p, "formDetalhe:listaMensagem").size());
			assertTrue(mensagens, mensagens.contains("O caso base \u00e9 quando n chega a zero.") && mensagens.contains("Jo\u00e3o Silva\t10/02/2015 15:30"));

			// The post is matched by a substring of its body. Its detail page shows the reply
			// subject, the topic and the author as consecutive lines.
			p = J14CursoTest.botao(p, "formDetalhe:listaMensagem", "Agora ficou claro!", "Detalhes");
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Re: D\u00favida sobre recurs\u00e3o\nT\u00f3pico\tD\u00favida sobre recurs\u00e3o\nAutor\tAna Lima"));
			// The body text is checked in the element with id message, separately from the header
			// lines.
			assertTrue(p.asNormalizedText(), p.getHtmlElementById("message").asNormalizedText().contains("Agora ficou claro!"));
		}
	}
}
