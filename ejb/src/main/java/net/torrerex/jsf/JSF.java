package net.torrerex.jsf;

import javax.faces.application.ViewHandler;
import javax.faces.context.FacesContext;

public class JSF {

	/**
	 * Server-side forward to another view, given by its URL path ("/papel/index.jsf"): the view is
	 * built and rendered in this request, without a redirect.
	 */
	public static void forward(String url) throws Exception {
		FacesContext fc = FacesContext.getCurrentInstance();
		ViewHandler vh = fc.getApplication().getViewHandler();
		String viewId = vh.deriveViewId(fc, url);
		if (viewId == null) {
			throw new IllegalArgumentException("View not found: " + url);
		}
		fc.setViewRoot(vh.createView(fc, viewId));
		if (fc.getPartialViewContext().isAjaxRequest()) {
			fc.getPartialViewContext().setRenderAll(true);
		}
		fc.renderResponse();
	}
}
