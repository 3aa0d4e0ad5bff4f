// Stand-in for the RichFaces 3.3 class of this name, written from its callers in this tree.
package org.richfaces.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

// Scroll of a data scroller to another page (1-based).
public class DataScrollerEvent extends ActionEvent {
	private static final long serialVersionUID = 1L;

	private final int page;

	public DataScrollerEvent(UIComponent component, int page) {
		super(component);
		this.page = page;
	}

	public int getPage() {
		return page;
	}
}
