package net.torrerex.it;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** The running server (scripts/start.sh) and its databases, as the tests reach them. */
public class Servidor {

	public static final String URL = System.getProperty("base", "http://localhost:8080");
	public static final String DB = System.getProperty("db", "torrerex");

	public static WebClient navegador() {
		WebClient web = new WebClient(BrowserVersion.FIREFOX);
		web.getOptions().setJavaScriptEnabled(false);
		web.getOptions().setCssEnabled(false);
		web.getOptions().setThrowExceptionOnFailingStatusCode(true);
		return web;
	}

	/** Logs in through the login form and returns the page the login lands on. */
	public static HtmlPage logar(WebClient web, String login, String senha) throws Exception {
		HtmlPage form = web.getPage(URL + "/acesso/logar/form.jsf");
		form.getHtmlElementById("formLogar:flogin").setAttribute("value", login);
		form.getHtmlElementById("formLogar:fsenha").setAttribute("value", senha);
		return form.getHtmlElementById("formLogar:entrar").click();
	}

	/** The first column of the first row; each database has a user named as it (up to any "_") with that name as password. */
	public static long contar(String banco, String sql) throws Exception {
		String usuario = banco.replaceAll("_.*", "");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + banco + "?useSSL=false", usuario, usuario);
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getLong(1);
		}
	}

	/** Id of a portal on the Moodle stand-in (database moodle), registered through the portal screen if none is there. */
	public static long portalMoodle() throws Exception {
		// J12PortalTest also registers one with a wrong password, named "Senha errada ...": never that one.
		String sql = "SELECT COALESCE(MAX(id), 0) FROM gmoodle_portal WHERE nome_bd = 'moodle' AND lixo = 0 AND nome NOT LIKE 'Senha errada%'";
		if (contar(DB, sql) == 0) {
			try (WebClient web = navegador()) {
				HtmlPage p = logar(web, "admin", "torrerex");
				p = p.getHtmlElementById("menuGmoodle:portal").click();
				p = p.getHtmlElementById("formPesquisa:novo").click();
				((HtmlInput) p.getHtmlElementById("formAdd:nome")).type("Moodle do stand-in");
				((HtmlInput) p.getHtmlElementById("formAdd:url")).type("http://localhost/moodle");
				((HtmlSelect) p.getHtmlElementById("formAdd:versao")).setSelectedAttribute("2.8.3", true);
				((HtmlSelect) p.getHtmlElementById("formAdd:sisBD")).setSelectedAttribute("1", true);
				((HtmlInput) p.getHtmlElementById("formAdd:hostBd")).type("localhost");
				((HtmlInput) p.getHtmlElementById("formAdd:bdNome")).type("moodle");
				((HtmlInput) p.getHtmlElementById("formAdd:bdUsr")).type("moodle");
				((HtmlInput) p.getHtmlElementById("formAdd:dbSenha")).type("moodle");
				((HtmlInput) p.getHtmlElementById("formAdd:dbSenhaConfirm")).type("moodle");
				p.getHtmlElementById("formAdd:salvar").click();
			}
		}
		return contar(DB, sql);
	}

	/** Id of the portal of portalMoodle(), its data imported through the import wizard if none is there yet. */
	public static long portalImportado() throws Exception {
		long portal = portalMoodle();
		if (contar(DB, "SELECT COUNT(*) FROM gmoodle_mdl_course WHERE id_portal = " + portal) == 0) {
			try (WebClient web = navegador()) {
				HtmlPage p = logar(web, "admin", "torrerex");
				p = p.getHtmlElementById("menuGmoodle:importar").click();
				((HtmlCheckBoxInput) p.getFirstByXPath("//tr[td/span[normalize-space()='" + portal + "']]//input[@type='checkbox']")).setChecked(true);
				for (Object o : p.getByXPath("//table[@id='manualFormImport:itens']//input[@type='checkbox']")) {
					((HtmlCheckBoxInput) o).setChecked(true);
				}
				p.getHtmlElementById("manualFormImport:importar").click();
			}
		}
		return portal;
	}

	/** The text a PDF shows: its content streams inflated (iText compresses them), as Latin-1. */
	public static String textoPdf(byte[] pdf) throws Exception {
		String s = new String(pdf, java.nio.charset.StandardCharsets.ISO_8859_1);
		StringBuilder t = new StringBuilder();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?<!end)stream\r?\n").matcher(s);
		while (m.find()) {
			java.util.zip.Inflater inf = new java.util.zip.Inflater();
			inf.setInput(pdf, m.end(), s.indexOf("endstream", m.end()) - m.end());
			byte[] buf = new byte[1 << 20];
			try {
				t.append(new String(buf, 0, inf.inflate(buf), java.nio.charset.StandardCharsets.ISO_8859_1));
			} catch (java.util.zip.DataFormatException e) {
				// not a compressed stream
			}
		}
		return t.toString();
	}

	/** The mail server of the system settings, set through its screen to the GreenMail of scripts/start.sh (SMTP 3025). */
	public static void servidorDeEmail() throws Exception {
		try (WebClient web = navegador()) {
			HtmlPage p = logar(web, "admin", "torrerex");
			p = p.getAnchorByText("Sistema").click();
			p = p.getAnchorByText("Servidor de e-mail").click();
			p = p.getHtmlElementById("confMailServer:editar").click();
			((HtmlInput) p.getHtmlElementById("confMailServer:smptpHost")).setValueAttribute("localhost");
			((HtmlInput) p.getHtmlElementById("confMailServer:smptpPort")).setValueAttribute("3025");
			((HtmlInput) p.getHtmlElementById("confMailServer:smptpUser")).setValueAttribute("");
			((HtmlInput) p.getHtmlElementById("confMailServer:email")).setValueAttribute("torrerex@example.org");
			((HtmlInput) p.getHtmlElementById("confMailServer:fromName")).setValueAttribute("Torrerex");
			p.getHtmlElementById("confMailServer:salvar").click();
		}
	}

	/** Text of the mails GreenMail (IMAP 3143) holds for an address, of those whose subject contains marca. */
	public static java.util.List<String> mensagens(String endereco, String marca) throws Exception {
		java.util.List<String> r = new java.util.ArrayList<>();
		javax.mail.Store store = javax.mail.Session.getInstance(new java.util.Properties()).getStore("imap");
		store.connect("localhost", 3143, endereco, endereco);
		try {
			javax.mail.Folder f = store.getFolder("INBOX");
			f.open(javax.mail.Folder.READ_ONLY);
			for (javax.mail.Message m : f.getMessages()) {
				if (m.getSubject() != null && m.getSubject().contains(marca)) {
					r.add(texto(m));
				}
			}
			f.close(false);
		} finally {
			store.close();
		}
		return r;
	}

	private static String texto(javax.mail.Part p) throws Exception {
		if (p.isMimeType("multipart/*")) {
			javax.mail.Multipart mp = (javax.mail.Multipart) p.getContent();
			StringBuilder t = new StringBuilder();
			for (int i = 0; i < mp.getCount(); i++) {
				t.append(texto(mp.getBodyPart(i)));
			}
			return t.toString();
		}
		return p.getContent() instanceof String ? (String) p.getContent() : "";
	}
}
