/*
 * Checks the licence screens. The code shown must be the one stored, the gmoodle licence page must
 * count active Moodle users after atualizar, and a malformed code must be refused in both places.
 * CODIGO counts the stored code rows, and after every test exactly one row must remain.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTextArea;

/** The licence page shows what the stored code registers; a malformed code is refused and nothing is stored. */
public class J10LicencaTest {

	private static final String CODIGO = "SELECT COUNT(*) FROM modulo_conf_text WHERE variavel='net.torrerex.sistema.licenca.CODIGO'";

	private static HtmlPage licenca(WebClient web) throws Exception {
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getAnchorByText("Sistema").click();
		return p.getAnchorByText("Licença").click();
	}

	@Test
	public void mostraORegistroDoCodigo() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = licenca(web);
			// The text area's content, compared below with the stored valor.
			String codigo = p.<HtmlTextArea>getHtmlElementById("confLicenca:codigo").getText();
			assertEquals(1, Servidor.contar(Servidor.DB, CODIGO + " AND valor='" + codigo + "'"));
			assertEquals("Livre", p.getHtmlElementById("confLicenca:tipo").asNormalizedText());
			assertEquals("1000", p.getHtmlElementById("confLicenca:qusrEdit").asNormalizedText());
		}
	}

	/** The gmoodle licence page counts the Moodle users with a login in the last 90 days (GmoodleMdlLogDAO.countActivedUser). */
	@Test
	public void gmoodleContaUsuariosAtivos() throws Exception {
		Servidor.portalImportado();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex").getHtmlElementById("menuGmoodle:licenca").click();
			p = p.getHtmlElementById("confLicenca:atualizar").click();
			// Counts the distinct e-mails of users with a 'login' action in the last 90 days, in
			// portals of entity 10150191. A user with several logins counts once.
			long ativos = Servidor.contar(Servidor.DB, "SELECT COUNT(DISTINCT u.email) FROM gmoodle_mdl_log l"
					+ " JOIN gmoodle_portal o ON o.id = l.id_portal JOIN gmoodle_mdl_user u ON u.id = l.userid"
					+ " WHERE o.entity = 10150191 AND l.action = 'login' AND l.time >= NOW() - INTERVAL 90 DAY");
			assertEquals("" + ativos, p.getHtmlElementById("confLicenca:userAtivo").asNormalizedText());
			// With 3 active users, for example, the field reads "3 de 1000".
			assertEquals(ativos + " de 1000", p.getHtmlElementById("confLicenca:qusrEdit").asNormalizedText());
			// The update date shown must be today's date, formatted as dd/MM/yyyy.
			assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()),
					p.getHtmlElementById("confLicenca:dateActiveMdlUserUpdated").asNormalizedText());
			p = p.getHtmlElementById("confLicenca:editar").click();
			p.<HtmlTextArea>getHtmlElementById("confLicenca:codigo").setText("1234567890");
			p = p.getHtmlElementById("confLicenca:salvar").click();
			// The same message as in codigoMalFormadoRecusado, written with escapes.
			assertEquals("C\u00f3digo de licen\u00e7a inv\u00e1lido.", p.getHtmlElementById("confLicenca:msgCodigo").asNormalizedText());
		}
		// The refused code leaves the single stored row in place.
		assertEquals(1, Servidor.contar(Servidor.DB, CODIGO));
	}

	@Test
	public void codigoMalFormadoRecusado() throws Exception {
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = licenca(web);
			p = p.getHtmlElementById("confLicenca:editar").click();
			p.<HtmlTextArea>getHtmlElementById("confLicenca:codigo").setText("1234567890");
			p = p.getHtmlElementById("confLicenca:salvar").click();
			assertEquals("Código de licença inválido.", p.getHtmlElementById("confLicenca:msgCodigo").asNormalizedText());
		}
		// Nothing with the refused value is stored, and the stored code still has exactly one row.
		assertEquals(0, Servidor.contar(Servidor.DB, CODIGO + " AND valor='1234567890'"));
		assertEquals(1, Servidor.contar(Servidor.DB, CODIGO));
	}
}
