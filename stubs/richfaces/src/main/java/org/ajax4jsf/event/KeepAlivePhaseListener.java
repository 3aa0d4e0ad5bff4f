// Stand-in for the @KeepAlive handling of RichFaces 3.3 (Ajax4jsf), written from its callers in this tree.
package org.ajax4jsf.event;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import org.ajax4jsf.model.KeepAlive;

/**
 * After RENDER_RESPONSE, stores the request attributes whose class carries @KeepAlive in the
 * session under the rendered view id; after RESTORE_VIEW of a postback of that view, puts them
 * back into the request map, in place of any fresh instance that building the view created.
 */
public class KeepAlivePhaseListener implements PhaseListener {
	private static final long serialVersionUID = 1L;

	private static final String PREFIXO = KeepAlivePhaseListener.class.getName() + ":";

	@Override
	public PhaseId getPhaseId() {
		return PhaseId.ANY_PHASE;
	}

	@Override
	public void beforePhase(PhaseEvent event) {
		if (event.getPhaseId() == PhaseId.RENDER_RESPONSE) {
			// the session must exist before the response is committed
			event.getFacesContext().getExternalContext().getSession(true);
		}
	}

	@Override
	public void afterPhase(PhaseEvent event) {
		FacesContext fc = event.getFacesContext();
		if (event.getPhaseId() == PhaseId.RESTORE_VIEW) {
			restaurar(fc);
		} else if (event.getPhaseId() == PhaseId.RENDER_RESPONSE) {
			guardar(fc);
		}
	}

	@SuppressWarnings("unchecked")
	private void restaurar(FacesContext fc) {
		if (!fc.isPostback() || fc.getViewRoot() == null) {
			return;
		}
		ExternalContext ec = fc.getExternalContext();
		Map<String, Object> session = ec.getSessionMap();
		Map<String, Object> beans = (Map<String, Object>) session.get(PREFIXO + fc.getViewRoot().getViewId());
		if (beans == null) {
			return;
		}
		Map<String, Object> request = ec.getRequestMap();
		request.putAll(beans);
	}

	private void guardar(FacesContext fc) {
		if (fc.getViewRoot() == null || fc.getViewRoot().getViewId() == null) {
			return;
		}
		ExternalContext ec = fc.getExternalContext();
		if (ec.getSession(false) == null) {
			return;
		}
		Map<String, Object> beans = new HashMap<String, Object>();
		for (Map.Entry<String, Object> e : ec.getRequestMap().entrySet()) {
			Object v = e.getValue();
			if (v != null && v.getClass().isAnnotationPresent(KeepAlive.class)) {
				beans.put(e.getKey(), v);
			}
		}
		String chave = PREFIXO + fc.getViewRoot().getViewId();
		if (beans.isEmpty()) {
			ec.getSessionMap().remove(chave);
		} else {
			ec.getSessionMap().put(chave, beans);
		}
	}
}
