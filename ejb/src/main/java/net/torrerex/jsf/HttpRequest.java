/*
 * Static shortcuts to the request and session of the current JSF request. Each call resolves them
 * through FacesContext. Outside a JSF lifecycle, every method returns null or does nothing.
 */
package net.torrerex.jsf;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HttpRequest {

	// Request of the current JSF lifecycle, or null outside of one (servlets, scheduled jobs).
	public static HttpServletRequest getRequest() {
		ExternalContext ec = getExternalContext();
		if (ec == null) {
			return null;
		}
		return (HttpServletRequest) ec.getRequest();
	}

	/**
	 * Reads from the JSF request map, which holds the request attributes.
	 */
	public static Object getRequest(String atributo) {
		ExternalContext ec = getExternalContext();
		if (ec == null) {
			return null;
		}
		return ec.getRequestMap().get(atributo);
	}

	/**
	 * Passing a null value removes the attribute, so callers clear an entry by passing null.
	 */
	public static void setRequest(String atributo, Object valor) {
		ExternalContext ec = getExternalContext();
		if (ec == null) {
			return;
		}
		Map<String, Object> m = ec.getRequestMap();
		if (valor == null) {
			m.remove(atributo);
		} else {
			m.put(atributo, valor);
		}
	}

	/**
	 * Creates the session when there is none yet.
	 */
	public static HttpSession getSession() {
		ExternalContext ec = getExternalContext();
		if (ec == null) {
			return null;
		}
		return (HttpSession) ec.getSession(true);
	}

	public static Object getSession(String atributo) {
		ExternalContext ec = getExternalContext();
		if (ec == null) {
			return null;
		}
		// Reading does not create a session, unlike getSession(); when there is no session the
		// result is simply null.
		HttpSession session = (HttpSession) ec.getSession(false);
		if (session == null) {
			return null;
		}
		return session.getAttribute(atributo);
	}

	public static void setSession(String atributo, Object valor) {
		// Writing goes through getSession(), so it creates a session if needed, even when the call
		// only removes an attribute.
		HttpSession session = getSession();
		if (session == null) {
			return;
		}
		if (valor == null) {
			session.removeAttribute(atributo);
		} else {
			session.setAttribute(atributo, valor);
		}
	}

	private static ExternalContext getExternalContext() {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null) {
			return null;
		}
		return fc.getExternalContext();
	}
}
