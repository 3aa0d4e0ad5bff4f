package net.torrerex.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * The background jobs that the Quartz listeners schedule from the cron settings screen. The listeners read
 * the schedules when the application starts, so after saving them the application is restarted, as an
 * administrator does. Then, by themselves: the general process records the portal's DB connection state, the
 * lock job cancels a lock left open past its threshold, and the level 1 import runs with its process and items;
 * its cron run and the cancelled lock show on the monitoring screen with their times. The schedules are put back
 * at the end.
 */
public class J30CronTest {

	private static final String TODO_MINUTO = "0 * * * * ?";
	private static final String DATA = "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d";

	@Test
	public void tarefasAgendadasRodamSozinhas() throws Exception {
		long portal = Servidor.portalMoodle();
		long entidade = Servidor.contar(Servidor.DB, "SELECT entity FROM gmoodle_portal WHERE id = " + portal);
		Map<String, String> agenda = new LinkedHashMap<>();
		agenda.put("mdlBckN1", TODO_MINUTO);
		agenda.put("generalProcess", "30 * * * * ?");
		agenda.put("consolidateCancelLocked", "15 * * * * ?");
		Map<String, String> antes;
		try (WebClient web = Servidor.navegador()) {
			HtmlPage p = Servidor.logar(web, "admin", "torrerex");
			// the installation's address, where the agenda job calls this server
			p = p.getHtmlElementById("menuGmoodle:conf").click();
			p = p.getAnchorByText("Configura\u00e7\u00e3o geral").click();
			p = p.getHtmlElementById("confGeral:editar").click();
			p.<HtmlInput>getHtmlElementById("confGeral:urlInstall").setValueAttribute(Servidor.URL);
			p = p.getHtmlElementById("confGeral:salvar").click();
			antes = agendar(web, agenda);
		}
		try {
			reiniciarAplicacao();
			long inicio = System.currentTimeMillis();
			String chave = "100011116/" + entidade + "/gmoodle_mdl_import_level3/" + portal;
			travaAbertaHaTresHoras(entidade, portal, chave);

			String importacao = "SELECT COUNT(*) FROM sistema_process_cron c JOIN sistema_process p ON p.id_con = c.id"
					+ " WHERE c.name = 'gmoodle_cron_mdl_import_level1' AND p.name = 'gmoodle_mdl_import_level1' AND p.reference = " + portal
					+ " AND p.time_end IS NOT NULL AND p.error IS NULL AND c.time_end IS NOT NULL AND c.time_start >= '" + new Timestamp(inicio) + "'"
					+ " AND (SELECT COUNT(*) FROM sistema_process_item i WHERE i.id_process = p.id AND i.time_end IS NOT NULL) > 0";
			String conexao = "SELECT COUNT(*) FROM sistema_process_cron c JOIN sistema_process p ON p.id_con = c.id JOIN gmoodle_iportal i ON i.id_portal = p.reference"
					+ " WHERE c.name = 'gmoodle_cron_general' AND p.name = 'gmoodle_check_mdl_bd_connection' AND p.reference = " + portal
					+ " AND p.description = 'sucess_db_teste_connection' AND i.connection_bd = 1 AND c.time_end IS NOT NULL AND c.time_start >= '" + new Timestamp(inicio) + "'";
			String trava = "SELECT COUNT(*) FROM sistema_process_lock WHERE reference_key = '" + chave + "'"
					+ " AND status = 'review_data' AND time_lock_cancel IS NOT NULL";
			long limite = System.currentTimeMillis() + 150_000;
			while (Servidor.contar(Servidor.DB, importacao) == 0 || Servidor.contar(Servidor.DB, conexao) == 0
					|| Servidor.contar(Servidor.DB, trava) == 0) {
				if (System.currentTimeMillis() > limite) {
					fail("em 150 s: importa\u00e7\u00e3o " + Servidor.contar(Servidor.DB, importacao) + ", conex\u00e3o "
							+ Servidor.contar(Servidor.DB, conexao) + ", trava cancelada " + Servidor.contar(Servidor.DB, trava));
				}
				Thread.sleep(3000);
			}
			// the active-user count of the licence, from the imported log (none in the last 90 days of the stand-in)
			assertEquals(0, Servidor.contar(Servidor.DB, "SELECT valor FROM modulo_conf WHERE variavel = 'net.torrerex.educ.gmoodle.usuario.x.w'"));

			try (WebClient web = Servidor.navegador()) {
				Servidor.logar(web, "admin", "torrerex");
				HtmlPage p = web.getPage(Servidor.URL + "/gmoodle/process/index.jsf");
				((HtmlSelect) p.getHtmlElementById("formCron:operacao")).setSelectedAttribute("import_new", true);
				p = p.getHtmlElementById("formCron:pesquisar").click();
				long cron = Servidor.contar(Servidor.DB, "SELECT MAX(c.id) FROM sistema_process_cron c WHERE c.name = 'gmoodle_cron_mdl_import_level1'"
						+ " AND c.time_end IS NOT NULL AND c.time_start >= '" + new Timestamp(inicio) + "'");
				String linha = linha(p, "formCron:lista", cron);
				assertTrue(linha, linha.matches(cron + "\tImporta\u00e7\u00e3o de registros novos n\u00edvel 1\tAutom\u00e1tico\t" + DATA + "\t" + DATA + "\t.*"));
				linha = linha(p, "formLock:lista", Servidor.contar(Servidor.DB, "SELECT id FROM sistema_process_lock WHERE reference_key = '" + chave + "'"));
				assertTrue(linha, linha.matches(".*\treview_data\t" + DATA + "\t" + DATA));
			}
		} finally {
			try (WebClient web = Servidor.navegador()) {
				Servidor.logar(web, "admin", "torrerex");
				agendar(web, antes);
			}
			reiniciarAplicacao();
		}
	}

	/** Sets the given schedules on the cron settings screen and returns the ones they replaced. */
	private static Map<String, String> agendar(WebClient web, Map<String, String> agenda) throws Exception {
		HtmlPage p = ((HtmlPage) web.getPage(Servidor.URL + "/gmoodle/index.jsf")).getHtmlElementById("menuGmoodle:conf").click();
		p = p.getAnchorByText("Agendamento das tarefas (cron)").click();
		p = p.getHtmlElementById("confCron:editar").click();
		Map<String, String> antes = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : agenda.entrySet()) {
			HtmlInput campo = p.getHtmlElementById("confCron:" + e.getKey());
			antes.put(e.getKey(), campo.getValueAttribute());
			campo.setValueAttribute(e.getValue());
		}
		p = p.getHtmlElementById("confCron:salvar").click();
		for (Map.Entry<String, String> e : agenda.entrySet()) {
			assertEquals(e.getValue(), p.<HtmlInput>getHtmlElementById("confCron:" + e.getKey()).getValueAttribute());
		}
		return antes;
	}

	/** A lock of the portal's level 3 import left "locked" three hours ago, as a process that died leaves it. */
	private static void travaAbertaHaTresHoras(long entidade, long portal, String chave) throws Exception {
		String usuario = Servidor.DB.replaceAll("_.*", "");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Servidor.DB + "?useSSL=false", usuario, usuario)) {
			Timestamp tresHoras = new Timestamp(System.currentTimeMillis() - 3 * 3600_000L);
			PreparedStatement up = c.prepareStatement("UPDATE sistema_process_lock SET status = 'locked', time_update = ?, time_lock_cancel = NULL WHERE reference_key = ?");
			up.setTimestamp(1, tresHoras);
			up.setString(2, chave);
			if (up.executeUpdate() == 0) {
				PreparedStatement in = c.prepareStatement("INSERT INTO sistema_process_lock (entity, module, named_process, reference, reference_key, status, time_update)"
						+ " VALUES (?, 100011116, 'gmoodle_mdl_import_level3', ?, ?, 'locked', ?)");
				in.setLong(1, entidade);
				in.setLong(2, portal);
				in.setString(3, chave);
				in.setTimestamp(4, tresHoras);
				in.executeUpdate();
			}
		}
	}

	/**
	 * Redeploys the EAR on the WildFly of this machine that listens on the port of Servidor.URL (its deployment
	 * scanner picks up the .dodeploy marker) and waits until the application has started again and answers.
	 */
	private static void reiniciarAplicacao() throws Exception {
		int deslocamento = new URL(Servidor.URL).getPort() - 8080;
		Path implantacoes = ProcessHandle.allProcesses()
				.map(ph -> Arrays.asList(ph.info().arguments().orElse(new String[0])))
				.filter(args -> valor(args, "-Djboss.home.dir=") != null)
				.filter(args -> Integer.parseInt(valor(args, "-Djboss.socket.binding.port-offset=") == null ? "0"
						: valor(args, "-Djboss.socket.binding.port-offset=")) == deslocamento)
				.map(args -> Path.of(valor(args, "-Djboss.home.dir="), "standalone", "deployments"))
				.findFirst().orElseThrow(() -> new AssertionError("WildFly de " + Servidor.URL + " n\u00e3o encontrado nesta m\u00e1quina"));
		Path marca = implantacoes.resolve("torrerex.ear.dodeploy");
		Path implantado = implantacoes.resolve("torrerex.ear.deployed");
		long pedido = System.currentTimeMillis();
		Files.writeString(marca, "torrerex.ear");
		long limite = pedido + 120_000;
		// each start of the application records a "gmoodle_cron_boot" run (MdlCancelLockedBootServer)
		String partida = "SELECT COUNT(*) FROM sistema_process_cron WHERE name = 'gmoodle_cron_boot' AND time_start >= '" + new Timestamp(pedido - 1000) + "'";
		while (Files.exists(marca) || Files.exists(implantacoes.resolve("torrerex.ear.isdeploying"))
				|| !Files.exists(implantado) || Servidor.contar(Servidor.DB, partida) == 0 || !responde()) {
			assertTrue("a aplica\u00e7\u00e3o n\u00e3o voltou em 120 s", System.currentTimeMillis() < limite);
			assertTrue("falha na implanta\u00e7\u00e3o", !Files.exists(implantacoes.resolve("torrerex.ear.failed")));
			Thread.sleep(1000);
		}
	}

	private static String linha(HtmlPage p, String tabela, long id) {
		HtmlElement tr = p.getFirstByXPath("//table[@id='" + tabela + "']//tr[td[1]/span[normalize-space()='" + id + "']]");
		assertTrue(p.asNormalizedText(), tr != null);
		return tr.asNormalizedText();
	}

	private static boolean responde() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(Servidor.URL + "/acesso/logar/form.jsf").openConnection();
			return c.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	private static String valor(List<String> args, String prefixo) {
		for (String a : args) {
			if (a.startsWith(prefixo)) {
				return a.substring(prefixo.length());
			}
		}
		return null;
	}
}
