/*
 * Creates agendas on the multi-tab agenda screen, requests the cron URL and checks the mails sent
 * and the log rows written. novaAgenda logs in, fills the description and action and walks the
 * tabs up to the chosen course. Each test then fills the mail tab, and salvarDiaria sets a daily
 * time and saves. After that, cron requests the cron URL from a separate client. One test expects
 * a single report mail to a fixed recipient listing the course's students, the other one notice
 * per student with placeholders filled in.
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
import com.gargoylesoftware.htmlunit.html.HtmlRadioButtonInput;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;
import com.gargoylesoftware.htmlunit.html.HtmlTextArea;

/** An agenda defined on its screen, run when due by /gmoodle/agenda/cron, mails its report or notice and logs the run. */
public class J28AgendaTest {

	/**
	 * Logins of the students expected to receive one notice each; their mail addresses are the
	 * login plus the domain used below.
	 */
	private static final String[] ALUNOS = { "ana.lima", "bruno.costa", "carla.dias", "diego.rocha" };

	@Test
	public void relatorioDeMatriculasDoCursoPeloCron() throws Exception {
		// The time-based description also goes into the mail subject, so Servidor.mensagens can
		// pick out this run's mails from those of earlier runs.
		String marca = "J28R" + System.currentTimeMillis();
		String para = "coordenacao@example.org";
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = novaAgenda(web, marca, "10", "Algoritmos");
			p = p.getHtmlElementById("formAdd:proximoReportFilter").click();
			p.<HtmlInput>getHtmlElementById("formAdd:mailSubject").type("Matriculados " + marca);
			// The placeholder in braces is replaced by the chosen course's full name, which the
			// mail check below looks for.
			p.<HtmlTextArea>getHtmlElementById("formAdd:mailMessage").type("Matriculados em {COURSE_FULL_NAME}.");
			p.<HtmlInput>getHtmlElementById("formAdd:mailToAdd").type(para);
			salvarDiaria(p, marca);

			cron();

			List<String> mails = Servidor.mensagens(para, marca);
			// Exactly one mail, so the report is sent once to its recipient and not once per
			// student.
			assertEquals(1, mails.size());
			assertTrue(mails.get(0), mails.get(0).contains("Matriculados em Algoritmos I."));
			for (String aluno : new String[] { "Ana Lima", "Bruno Costa", "Carla Dias", "Diego Rocha" }) {
				assertTrue(mails.get(0), mails.get(0).contains(aluno));
			}

			p = detalhe(web, marca);
			assertTrue(p.asNormalizedText(), p.asNormalizedText().contains("Sucesso"));
		}
		// by_cron = 1 and failed = 0 require the logged run to come from the cron request and to
		// have succeeded.
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_agenda_log l JOIN gmoodle_agenda a ON a.id = l.id_agenda"
				+ " WHERE a.description = '" + marca + "' AND l.by_cron = 1 AND l.failed = 0"));
		assertEquals(1, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_agenda_log_item i JOIN gmoodle_agenda_log l ON l.id = i.id_agenda_log"
				+ " JOIN gmoodle_agenda a ON a.id = l.id_agenda WHERE a.description = '" + marca + "' AND i.failed = 0"));
	}

	@Test
	public void avisoAosAlunosPeloCronUmaMensagemPorAluno() throws Exception {
		String marca = "J28N" + System.currentTimeMillis();
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = novaAgenda(web, marca, "20", "Algoritmos");
			// Ticks the enrolment role checkbox whose value is 5 before leaving the filter tab.
			p.<HtmlCheckBoxInput>getFirstByXPath("//input[@name='formAdd:enrolRole' and @value='5']").setChecked(true);
			p = p.getHtmlElementById("formAdd:proximoReportFilter").click();
			p.<HtmlInput>getHtmlElementById("formAdd:mailSubject").type("Aviso " + marca);
			p.<HtmlTextArea>getHtmlElementById("formAdd:mailMessage").type("Ola {USER_FIRST_NAME}, a prova de {COURSE_FULL_NAME} e amanha.");
			p.<HtmlCheckBoxInput>getHtmlElementById("formAdd:mailListCustom").setChecked(true);
			salvarDiaria(p, marca);

			cron();
		}
		for (String aluno : ALUNOS) {
			List<String> mails = Servidor.mensagens(aluno + "@example.org", marca);
			assertEquals(aluno, 1, mails.size());
			assertTrue(mails.get(0), mails.get(0).contains("a prova de Algoritmos I"));
		}
		// Checks placeholder substitution on a whole body: the first-name placeholder becomes the
		// student's first name, and trim drops surrounding whitespace.
		assertEquals("Ola Ana, a prova de Algoritmos I e amanha.", Servidor.mensagens("ana.lima@example.org", marca).get(0).trim());
		// Another fixture login outside ALUNOS must receive nothing for this agenda.
		assertEquals(0, Servidor.mensagens("joao.silva@example.org", marca).size());
		// One successful execution row per student, four in all, matching the size of ALUNOS.
		assertEquals(4, Servidor.contar(Servidor.DB, "SELECT COUNT(*) FROM gmoodle_agenda_log_item_info_exec x"
				+ " JOIN gmoodle_agenda_log_item i ON i.id = x.id_agenda_log_item JOIN gmoodle_agenda_log l ON l.id = i.id_agenda_log"
				+ " JOIN gmoodle_agenda a ON a.id = l.id_agenda WHERE a.description = '" + marca + "' AND x.failed = 0"));
	}

	/** The call of the CronAgenda job, without a session of its own. */
	private static void cron() throws Exception {
		// A new client with no login, so the cron request carries no admin session.
		try (WebClient cron = Servidor.navegador()) {
			cron.getPage(Servidor.URL + "/gmoodle/agenda/cron?ent=10150191");
		}
	}

	/** A new agenda through its tabs up to the course chosen on the filter tab. */
	private static HtmlPage novaAgenda(WebClient web, String descricao, String acao, String curso) throws Exception {
		// Makes sure the portal is imported and the mail server is available before the agenda is
		// built.
		Servidor.portalImportado();
		Servidor.servidorDeEmail();
		HtmlPage p = Servidor.logar(web, "admin", "torrerex");
		p = p.getHtmlElementById("menuGmoodle:agenda").click();
		p = p.getHtmlElementById("formPesquisa:novo").click();
		p.<HtmlInput>getHtmlElementById("formAdd:description").type(descricao);
		p.<HtmlRadioButtonInput>getFirstByXPath("//input[@name='formAdd:acao' and @value='" + acao + "']").setChecked(true);
		p = p.getHtmlElementById("formAdd:proximoAction").click();
		// The report-type select must come preselected with option 600 when the action tab is
		// left.
		assertEquals("600", p.<HtmlSelect>getHtmlElementById("formAdd:typeReporter").getSelectedOptions().get(0).getValueAttribute());
		p = p.getHtmlElementById("formAdd:proximoReportType").click();
		p.<HtmlInput>getHtmlElementById("formAdd:cursoNome").type(curso);
		p = p.getHtmlElementById("formAdd:pesquisarCurso").click();
		p = p.getHtmlElementById("formAdd:cursos:0:selecionarCurso").click();
		// The first search result was chosen, so the chosen-course text must start with the
		// searched name.
		assertTrue(p.asNormalizedText(), p.getHtmlElementById("formAdd:cursoEscolhido").asNormalizedText().startsWith(curso));
		return p;
	}

	/** Daily at 00:00, so due at once, saved; the list shows it. */
	private static void salvarDiaria(HtmlPage p, String descricao) throws Exception {
		p = p.getHtmlElementById("formAdd:proximoMessage").click();
		p.<HtmlSelect>getHtmlElementById("formAdd:dateExecType").setSelectedAttribute("10", true);
		p.<HtmlInput>getHtmlElementById("formAdd:hour").setValueAttribute("0");
		p.<HtmlInput>getHtmlElementById("formAdd:minute").setValueAttribute("0");
		p = p.getHtmlElementById("formAdd:salvar").click();
		assertTrue(p.asNormalizedText(), p.asNormalizedText().contains(descricao));
	}

	private static HtmlPage detalhe(WebClient web, String descricao) throws Exception {
		HtmlPage p = ((HtmlPage) web.getPage(Servidor.URL + "/gmoodle/index.jsf")).getHtmlElementById("menuGmoodle:agenda").click();
		p.<HtmlInput>getHtmlElementById("formPesquisa:description").type(descricao);
		p = p.getHtmlElementById("formPesquisa:pesquisar").click();
		// Opens the detail of the first row found by description, which the unique description
		// makes the agenda just created.
		return p.getHtmlElementById("formList:lista:0:detalhe").click();
	}
}
