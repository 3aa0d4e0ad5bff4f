package net.torrerex.jsf;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class HttpResponse {

	/**
	 * Response of the current JSF lifecycle. sendRedirect goes through ExternalContext.redirect, so
	 * the lifecycle stops after it (responseComplete) and Ajax requests get a partial redirect.
	 */
	public static HttpServletResponse getResponse() {
		final FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null) {
			return null;
		}
		return new HttpServletResponseWrapper((HttpServletResponse) fc.getExternalContext().getResponse()) {
			@Override
			public void sendRedirect(String location) throws IOException {
				fc.getExternalContext().redirect(location);
			}
		};
	}
}
