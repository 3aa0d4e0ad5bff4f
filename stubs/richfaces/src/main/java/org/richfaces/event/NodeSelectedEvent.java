// Stand-in for the RichFaces 3.3 class of this name, written from its callers in this tree.
package org.richfaces.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * Fired by org.richfaces.component.html.HtmlTree when a node is clicked; the tree's getRowData()
 * then returns the data of that node.
 */
public class NodeSelectedEvent extends FacesEvent {
	private static final long serialVersionUID = 1L;

	public NodeSelectedEvent(UIComponent component) {
		super(component);
	}

	// delivered to the tree's nodeSelectListener method, not to FacesListeners
	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
	}
}
