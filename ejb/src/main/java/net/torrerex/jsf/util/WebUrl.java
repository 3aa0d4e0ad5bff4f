/*
 * Builds URL strings from a servlet request: the scheme-host-port base, that base plus the context
 * path, and that base plus the context path minus its last segment. The referer parser drops the
 * scheme, splits on slashes and picks the segment after the context prefix.
 */
package net.torrerex.jsf.util;

import javax.servlet.http.HttpServletRequest;

public class WebUrl {

	// Extracts from the referer URL the context path segment that follows the context prefix
	public static String getContextPathFromRefererWithoutPrefix(
			HttpServletRequest request, String url) {

		String contexPathSemPrefixo = "";

		// Without "//" indexOf gives -1, so the substring starts at index 1.
		int furl = url.indexOf("//");
		furl = furl + 2;
		String txtSemUrl = url.substring(furl, url.length());

		String[] f = txtSemUrl.split("/");

		String contexPath = request.getContextPath();

		int separdorBarra = contexPath.lastIndexOf("/");

		if (separdorBarra > 0) {
			String[] qbarra = contexPath.split("/");
			int qb = qbarra.length;

			if (f.length >= (qb + 1)) {
				contexPathSemPrefixo = "/" + f[qb - 1];
			} else {
				contexPathSemPrefixo = null;
			}
		} else {

			if (f.length >= 2) {
				contexPathSemPrefixo = "/" + f[1];

			} else {
				contexPathSemPrefixo = null;
			}

		}
		return (contexPathSemPrefixo);
	}

	public static String getAplic(HttpServletRequest request) {

		String aplic = getUrlBase(request) + request.getContextPath();

		return aplic;
	}

	public static String getUrlBase(HttpServletRequest request) {
		String url = request.getRequestURL().toString();
		String uri = request.getRequestURI();

		int puri = url.lastIndexOf(uri);
		String urlBase = url.substring(0, puri);
		return urlBase;
	}

	public static String getUrlBaseWithPrefix(HttpServletRequest request) {
		return getUrlBase(request) + getPrefixgetContextPath(request.getContextPath());
	}

	public static String getPrefixgetContextPath(String contexto) {
		String prefixo = "";

		// "/pre/app" gives "/pre", while "/app" gives "".
		if (contexto.lastIndexOf("/") > 0) {
			prefixo = contexto.substring(0, contexto.lastIndexOf("/"));

		}
		return prefixo;
	}

}
