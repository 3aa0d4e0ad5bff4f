// Stand-in for the GMoodleXReport Moodle plugin (<moodle>/report/gmoodlexreport/syncgm/expdata.php), written from
// the client's code (net.torrerex.educ.gmoodle.http.sync): it decodes the R2-encoded request with the
// portal's key_auth_http, runs the request's SQL on the Moodle database and answers in the line layout that
// GMoodleXReportLayoutResponse reads.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class GMoodleXReportStandIn {

	static final String PATH = "/gmoodlexreport/syncgm/expdata.php";
	static final String CSV_SPLIT_REPLACE = "<@GM20>455<#@GM20>";
	static final String CSV_BREAK_LINE_REPLACE = "<@GM20>754<#@GM20>";

	public static void main(String[] args) throws Exception {
		Class.forName("com.mysql.jdbc.Driver");
		int port = Integer.parseInt(env("GMXR_PORT", "8090"));
		HttpServer server = HttpServer.create(new InetSocketAddress(env("GMXR_HOST", "127.0.0.1"), port), 0);
		server.createContext("/", GMoodleXReportStandIn::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("GMoodleXReport stand-in on port " + port);
	}

	static String env(String name, String def) {
		String v = System.getenv(name);
		return v == null || v.isEmpty() ? def : v;
	}

	static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String reply;
		if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().endsWith(PATH)) {
			code = 404;
			reply = "";
		} else {
			try {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
				String q = null;
				for (String p : body.trim().split("&")) {
					if (p.startsWith("q=")) {
						q = URLDecoder.decode(p.substring(2), "ISO-8859-1").trim();
					}
				}
				reply = answer(q);
			} catch (Exception e) {
				System.err.println("request not readable: " + e);
				reply = "210\n";
			}
		}
		byte[] out = reply.getBytes(StandardCharsets.ISO_8859_1);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Status 120 and the echoed control lines, or a 210.x (bad request) / 110 (SQL failed) status alone. */
	static String answer(String q) throws Exception {
		if (q == null || q.isEmpty()) {
			return "210.1\n";
		}
		String received = decodeView(q);
		String[] key = null;
		String msg = null;
		for (String k : keys()) {
			String[] auth = decodeKey(k);
			String m = auth == null ? null : decode(auth[3], received);
			if (m != null && m.startsWith("<@TORREREX_GMOODLE_001>")) {
				key = auth;
				msg = m;
				break;
			}
		}
		if (msg == null) {
			System.err.println("request not decodable with any key in GMXR_KEY / GMXR_KEY_FILE");
			return "210\n";
		}
		String token = tag(msg, "002"), entity = tag(msg, "003"), portal = tag(msg, "004");
		String tokenControl = tag(msg, "009"), sql = tag(msg, "010"), sqlType = tag(msg, "011");
		if (!key[0].equals(token)) {
			return "210.2\n";
		}
		if (tokenControl == null || tokenControl.isEmpty()) {
			return "210.3\n";
		}
		if (!key[2].equals(portal)) {
			return "210.4\n";
		}
		if (!key[1].equals(entity)) {
			return "210.5\n";
		}
		boolean single = "S".equals(sqlType);
		List<String> rows = new ArrayList<String>();
		try (Connection con = DriverManager.getConnection(
				env("GMXR_DB_URL", "jdbc:mysql://localhost:3306/moodle?useUnicode=true&characterEncoding=UTF-8&useSSL=false"),
				env("GMXR_DB_USER", "moodle"), env("GMXR_DB_PASSWORD", "moodle"));
				Statement st = con.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			int columns = single ? 1 : rs.getMetaData().getColumnCount();
			while (rs.next() && !(single && rows.size() == 1)) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= columns; i++) {
					String v = rs.getString(i);
					row.append(i > 1 ? "|" : "").append(v == null ? "" : v.replace("|", CSV_SPLIT_REPLACE));
				}
				rows.add(row.toString());
			}
		} catch (SQLException e) {
			System.err.println(e + " in: " + sql);
			return "110\n";
		}
		if (single && rows.isEmpty()) {
			rows.add("");
		}
		String csv = key[4];
		StringBuilder sb = new StringBuilder("120\n");
		for (String v : new String[] { entity, portal, token, tokenControl }) {
			sb.append(encode(csv, v)).append('\n');
		}
		sb.append(single ? "0" : "1").append('\n').append(rows.size()).append('\n');
		for (String row : rows) {
			sb.append(encode(csv, row)).append('\n');
		}
		return sb.toString();
	}

	/** The keys (gmoodle_portal.key_auth_http values) from GMXR_KEY and the file GMXR_KEY_FILE, read on each request. */
	static List<String> keys() throws IOException {
		String text = env("GMXR_KEY", "");
		String file = env("GMXR_KEY_FILE", "");
		if (!file.isEmpty() && Files.exists(Paths.get(file))) {
			text = text + "\n" + new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.ISO_8859_1);
		}
		// each key starts with "<@TORREREX_GMOODLE_000>" in view form; line breaks and the screen's frame are dropped
		List<String> keys = new ArrayList<String>();
		for (String k : text.replaceAll("[^0-9:]", "").split("(?=" + encodeView("<@TORREREX_GMOODLE_000>") + ")")) {
			if (!k.isEmpty()) {
				keys.add(k);
			}
		}
		return keys;
	}

	/** token (002), entity (003), portal id (004), codeCryptInfo (007), codeCryptCsv (008) of a key, or null. */
	static String[] decodeKey(String key) {
		try {
			String code = decodeView(key);
			String end = "<#@TORREREX_GMOODLE_000>";
			String plain = decode(tag(code, "000"), code.substring(code.indexOf(end) + end.length()));
			String[] auth = { tag(plain, "002"), tag(plain, "003"), tag(plain, "004"), tag(plain, "007"), tag(plain, "008") };
			for (String v : auth) {
				if (v == null) {
					return null;
				}
			}
			return auth;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String tag(String code, String number) {
		String start = "<@TORREREX_GMOODLE_" + number + ">";
		int s = code.indexOf(start);
		int e = code.indexOf("<#@TORREREX_GMOODLE_" + number + ">");
		return s == -1 || e < s ? null : code.substring(s + start.length(), e);
	}

	/** R2: character c is written as code[c - 32]; the keys cover 32..254, so anything else is replaced first. */
	static String encode(String code, String text) {
		StringBuilder sb = new StringBuilder();
		String t = text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", CSV_BREAK_LINE_REPLACE);
		for (char c : t.toCharArray()) {
			char p = c < 32 ? ' ' : c > 254 ? '?' : c;
			sb.append(code.charAt(p - 32));
		}
		return sb.toString();
	}

	static String decode(String code, String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			sb.append((char) (code.indexOf(c) + 32));
		}
		return sb.toString();
	}

	static String decodeView(String view) {
		StringBuilder sb = new StringBuilder();
		for (String n : view.split(":")) {
			sb.append((char) Integer.parseInt(n));
		}
		return sb.toString();
	}

	static String encodeView(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			sb.append(sb.length() == 0 ? "" : ":").append((int) c);
		}
		return sb.toString();
	}
}
