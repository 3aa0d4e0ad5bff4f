/*
 * Finds the id of the entity held by the Sessao in an HTTP session, with an instance form that
 * uses a stored request and a static form that takes one. Both return null when the request, the
 * Sessao or its entity is missing.
 */
package net.torrerex.sistema.util;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.sistema.sessao.Sessao;

public class JSFEntity {

	private HttpServletRequest request;
	
	public JSFEntity() {
		
	}
	
	public JSFEntity(HttpServletRequest request) {
		this.request=request;
	}

	public Long getSessionId() {
		Long r = null;

		if (this.getRequest() == null) {
			return null;
		}
		// getSession() creates a session when none exists, so a new session yields no Sessao and
		// returns null below.
		Sessao sessao = (Sessao) this.getRequest().getSession().getAttribute("_TORREREX_SESSAO");
		if (sessao == null) {
			return null;
		}
			
		if (sessao.getEntity() == null) {
			return null;
		}
		r = sessao.getEntity().getId();

		return r;
	}
	
	/**
	 * Does the same lookup as the instance method without needing a JSFEntity object.
	 */
	public static Long getSessionId(HttpServletRequest request) {
		Long r = null;

		if (request == null) {
			return null;
		}
		Sessao sessao = (Sessao)  request.getSession().getAttribute("_TORREREX_SESSAO");
		if (sessao == null) {
			return null;
		}
			
		if (sessao.getEntity() == null) {
			return null;
		}
		r = sessao.getEntity().getId();

		return r;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
