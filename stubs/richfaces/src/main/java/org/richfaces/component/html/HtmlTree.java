// Stand-in for the RichFaces 3.3 class of this name, written from its callers in this tree.
package org.richfaces.component.html;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

import org.richfaces.event.NodeSelectedEvent;
import org.richfaces.model.TreeNode;

/**
 * Tree of a TreeNode (attribute value), rendered as nested ul/li with one link per node; a click
 * submits the enclosing form and selects that node: getRowData() returns its data and a
 * NodeSelectedEvent goes to the method of the attribute nodeSelectListener (in INVOKE_APPLICATION).
 * The node text comes from the children of the tag, rendered with the node data under the name of
 * the attribute var, or else from the attribute converter, or else from the data's toString().
 */
public class HtmlTree extends UIComponentBase {

	public static final String COMPONENT_TYPE = "org.richfaces.Tree";
	public static final String COMPONENT_FAMILY = "org.richfaces.Tree";

	private enum PropertyKeys {
		value, rowKey
	}

	public HtmlTree() {
		// This stub renders the tree itself, with no renderer, as nested lists with every node
		// always open; the RichFaces tree is drawn by its own renderer, with nodes that open and
		// close.
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public Object getRowData() {
		TreeNode no = getNo((TreeNode) getStateHelper().eval(PropertyKeys.value), (String) getStateHelper().get(PropertyKeys.rowKey));
		return no != null ? no.getData() : null;
	}

	@Override
	public void decode(FacesContext context) {
		String rowKey = context.getExternalContext().getRequestParameterMap().get(getClientId(context));
		if (rowKey != null && rowKey.matches("[0-9]{1,9}(\\.[0-9]{1,9})*")) {
			getStateHelper().put(PropertyKeys.rowKey, rowKey);
			NodeSelectedEvent event = new NodeSelectedEvent(this);
			event.setPhaseId(PhaseId.INVOKE_APPLICATION);
			queueEvent(event);
		}
	}

	@Override
	public void broadcast(FacesEvent event) throws AbortProcessingException {
		super.broadcast(event);
		ValueExpression listener = getValueExpression("nodeSelectListener");
		if (event instanceof NodeSelectedEvent && listener != null) {
			FacesContext context = getFacesContext();
			MethodExpression me = context.getApplication().getExpressionFactory().createMethodExpression(
					context.getELContext(), listener.getExpressionString(), Object.class, new Class<?>[] { NodeSelectedEvent.class });
			me.invoke(context.getELContext(), new Object[] { event });
		}
	}

	@Override
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void encodeChildren(FacesContext context) throws IOException {
		// the children are rendered once per node, in encodeEnd
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		ResponseWriter w = context.getResponseWriter();
		w.startElement("div", this);
		w.writeAttribute("id", getClientId(context), "id");
		TreeNode raiz = (TreeNode) getStateHelper().eval(PropertyKeys.value);
		if (raiz != null) {
			encodeFilhos(context, w, raiz, null);
		}
		w.endElement("div");
	}

	// rowKey = child positions from the root, joined by "."
	private void encodeFilhos(FacesContext context, ResponseWriter w, TreeNode no, String rowKey) throws IOException {
		Iterator<Map.Entry<Object, TreeNode>> it = no.getChildren();
		if (!it.hasNext()) {
			return;
		}
		w.startElement("ul", this);
		for (int i = 0; it.hasNext(); i++) {
			TreeNode filho = it.next().getValue();
			// The row key here is the chain of child positions, such as "0.2" for the third child
			// of the first root child; RichFaces builds it from the identifiers given to addChild
			// instead.
			String chave = rowKey == null ? String.valueOf(i) : rowKey + "." + i;
			w.startElement("li", this);
			encodeNo(context, w, filho, chave);
			encodeFilhos(context, w, filho, chave);
			w.endElement("li");
		}
		w.endElement("ul");
	}

	private void encodeNo(FacesContext context, ResponseWriter w, TreeNode no, String chave) throws IOException {
		UIForm form = getForm();
		if (form != null) {
			w.startElement("a", this);
			w.writeAttribute("href", "#", null);
			if (chave.equals(getStateHelper().get(PropertyKeys.rowKey))) {
				w.writeAttribute("class", "selected", null);
			}
			w.writeAttribute("onclick", "var f=document.getElementById('" + form.getClientId(context)
					+ "');var i=document.createElement('input');i.type='hidden';i.name='" + getClientId(context)
					+ "';i.value='" + chave + "';f.appendChild(i);f.submit();return false;", null);
		}
		String var = (String) getAttributes().get("var");
		if (var != null && getChildCount() > 0) {
			Map<String, Object> request = context.getExternalContext().getRequestMap();
			Object anterior = request.put(var, no.getData());
			for (UIComponent filho : getChildren()) {
				filho.encodeAll(context);
			}
			if (anterior != null) {
				request.put(var, anterior);
			} else {
				request.remove(var);
			}
		} else {
			Object converter = getAttributes().get("converter");
			String texto = converter instanceof Converter ? ((Converter) converter).getAsString(context, this, no.getData())
					: String.valueOf(no.getData());
			if (texto != null) {
				w.writeText(texto, null);
			}
		}
		if (form != null) {
			w.endElement("a");
		}
	}

	private UIForm getForm() {
		UIComponent c = getParent();
		while (c != null && !(c instanceof UIForm)) {
			c = c.getParent();
		}
		return (UIForm) c;
	}

	private TreeNode getNo(TreeNode raiz, String rowKey) {
		if (raiz == null || rowKey == null) {
			return null;
		}
		TreeNode no = raiz;
		for (String p : rowKey.split("\\.")) {
			int n = Integer.parseInt(p);
			Iterator<Map.Entry<Object, TreeNode>> it = no.getChildren();
			no = null;
			for (int i = 0; i <= n && it.hasNext(); i++) {
				TreeNode filho = it.next().getValue();
				if (i == n) {
					no = filho;
				}
			}
			if (no == null) {
				return null;
			}
		}
		return no;
	}
}
