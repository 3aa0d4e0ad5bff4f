// Stand-in for the RichFaces 3.3 class of this name, written from its callers in this tree.
package org.richfaces.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TreeNodeImpl implements TreeNode, Serializable {
	private static final long serialVersionUID = 1L;

	private Object data;
	private Map<Object, TreeNode> children = new LinkedHashMap<Object, TreeNode>();

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public void addChild(Object identifier, TreeNode child) {
		// Unlike RichFaces, this stub does not set the child's parent.
		children.put(identifier, child);
	}

	@Override
	public Iterator<Map.Entry<Object, TreeNode>> getChildren() {
		return children.entrySet().iterator();
	}

	@Override
	public boolean isLeaf() {
		return children.isEmpty();
	}
}
