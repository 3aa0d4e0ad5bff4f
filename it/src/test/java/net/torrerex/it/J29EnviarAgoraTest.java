/*
 * Drives the agenda screen's send-now form through HtmlUnit and then checks what reached the mail
 * server and the database. Each test puts a marker in the subject, made from a prefix and the
 * current time, so that mails and agenda rows from earlier runs never match. formulario must run
 * first: it calls the Servidor setup, logs in, opens the form through the given button and picks
 * the first course the search finds. The checks after the browser closes read only
 * Servidor.mensagens and SQL counts.
 */
package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTextArea;

/** The enrolment report or a notice of a course sent by mail now, from the agenda screen. */
public class J29EnviarAgoraTest {

	@Test
	public void relatorioEnviadoAgora() throws Exception {
		// The marker keeps this run's subject unique, so the mail lookup and the agenda query
		// below find only what this test sent.
		String marca = "J29R" + System.currentTimeMillis();
		String para = "secretaria@example.org";
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = formulario(web, "formPesquisa:enviarRelatorio", "Banco");
			p.<HtmlInput>getHtmlElementById("formEnviarMail:to").type(para);
			p.<HtmlInput>getHtmlElementById("formEnviarMail:emailAssunto").type("Matriculados " + marca);
			p = p.getHtmlElementById("formEnviarMail:enviar").click();
			// A send that succeeds comes back with the subject field empty. The page text is
			// passed as the message, so a validation error shows up in the failure.
			assertEquals(p.asNormalizedText(), "", p.getHtmlElementById("formEnviarMail:emailAssunto").getAttribute("value"));
		}
		List<String> mails = Servidor.mensagens(para, marca);
		// Exactly one mail with the marker, so a double send fails here too.
		assertEquals(1, mails.size());
		assertTrue(mails.get(0), mails.get(0).contains("Ana Lima") && mails.get(0).contains("Carla Dias"));
		assertTrue(mails.get(0), !mails.get(0).contains("Bruno Costa"));
		// Sending now must leave one agenda row with one log row, joined by id_agenda. It must be
		// marked as not programmed, not run by cron and not failed.
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_agenda_log l JOIN gmoodle_agenda a ON a.id = l.id_agenda"
				+ " WHERE a.mail_subject = 'Matriculados " + marca + "' AND a.programmed = 0 AND l.by_cron = 0 AND l.failed = 0"));
	}

	@Test
	public void avisoEnviadoAgoraUmaMensagemPorMatriculado() throws Exception {
		String marca = "J29N" + System.currentTimeMillis();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = formulario(web, "formPesquisa:notificar", "Banco");
			// The recipient count shown before sending is 3, which matches the three addresses
			// checked for one mail each below.
			assertEquals("3", p.getHtmlElementById("formEnviarMail:destinatario").asNormalizedText());
			// With this box checked, {USER_FIRST_NAME} in the message is filled in for each
			// recipient, as the exact text expected below shows.
			p.<HtmlCheckBoxInput>getHtmlElementById("formEnviarMail:customNameToInMessage").setChecked(true);
			p.<HtmlInput>getHtmlElementById("formEnviarMail:emailAssunto").type("Aviso " + marca);
			p.<HtmlTextArea>getHtmlElementById("formEnviarMail:mensagem").type("Ola {USER_FIRST_NAME}.");
			p.getHtmlElementById("formEnviarMail:enviar").click();
		}
		// The placeholder became the recipient's first name, so each enrolled person gets a
		// message of their own.
		assertEquals("Ola Ana.", Servidor.mensagens("ana.lima@example.org", marca).get(0).trim());
		assertEquals(1, Servidor.mensagens("carla.dias@example.org", marca).size());
		assertEquals(1, Servidor.mensagens("maria.souza@example.org", marca).size());
		// The fourth address gets nothing, so only the three counted recipients are mailed.
		assertEquals(0, Servidor.mensagens("bruno.costa@example.org", marca).size());
	}

	@Test
	public void enderecoMalFormadoDaMensagem() throws Exception {
		String marca = "J29E" + System.currentTimeMillis();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = formulario(web, "formPesquisa:enviarRelatorio", "Banco");
			// An address without "@" must be stopped by the form's validation.
			p.<HtmlInput>getHtmlElementById("formEnviarMail:to").type("secretaria.example.org");
			p.<HtmlInput>getHtmlElementById("formEnviarMail:emailAssunto").type("Matriculados " + marca);
			p = p.getHtmlElementById("formEnviarMail:enviar").click();
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Digite e-mails v\u00e1lidos separados por v\u00edrgula."));
		}
		// No agenda row with this subject shows that the rejected send stored nothing.
		assertEquals(0, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_agenda WHERE mail_subject = 'Matriculados " + marca + "'"));
	}

	/** The send-now form of the agenda screen, with the enrolments of the course chosen on it. */
	private static HtmlPage formulario(WebClient web, String botao, String curso) throws Exception {
		Servidor.portalImportado();
		Servidor.servidorDeEmail();
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:agenda").click();
		p = p.getHtmlElementById(botao).click();
		p.<HtmlInput>getHtmlElementById("formCurso:cursoNome").type(curso);
		p = p.getHtmlElementById("formCurso:pesquisarCurso").click();
		// Takes row 0 of the search results, so the search text must bring up the wanted course
		// first.
		p = p.getHtmlElementById("formCurso:cursos:0:selecionarCurso").click();
		// An enrolled address must already be on the page before the form is filled, showing that
		// the course's enrolments loaded.
		assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("carla.dias@example.org"));
		return p;
	}
}
