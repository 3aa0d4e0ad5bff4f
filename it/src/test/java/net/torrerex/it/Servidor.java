package net.torrerex.it;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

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
}
