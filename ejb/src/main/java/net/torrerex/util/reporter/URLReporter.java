/*
 * Downloads a URL's body as one string; the second get tries a fallback URL.
 */
package net.torrerex.util.reporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import net.torrerex.util.Param;

public class URLReporter {
	public static String get(String url, String charsetName) {
		String r = null;
		InputStream in = null;
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			in = conn.getInputStream();
			InputStreamReader streamReader = null;
			// Without a charset value, the platform default encoding decodes the stream.
			if (Param.temValor(charsetName)) {
				streamReader = new InputStreamReader(in, charsetName);
			} else {
				streamReader = new InputStreamReader(in);
			}
			BufferedReader reader = new BufferedReader(streamReader);
			StringBuffer sb = new StringBuffer();
			String linha;
			while ((linha = reader.readLine()) != null) {
				// Each line gets a leading space, so line breaks become spaces and the result
				// starts with a space.
				sb.append(" "+linha);
			}
			r = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return r;
	}
	
	public static String get(String url1, String url2, String charsetName) {
		String r = URLReporter.get(url1, charsetName);
		// url2 is fetched only when Param.temValor rejects the first result.
		if(Param.temValor(r)){
			return r;
		}
		return URLReporter.get(url2, charsetName);
		
	}
}
