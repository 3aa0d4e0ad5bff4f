// Stand-in for the RichFaces 3.3 class of this name, written from its callers in this tree.
package org.richfaces.model;

import java.util.Iterator;
import java.util.Map;

public interface TreeNode {

	Object getData();

	void setData(Object data);

	void addChild(Object identifier, TreeNode child);

	// children in insertion order, keyed by their identifier
	Iterator<Map.Entry<Object, TreeNode>> getChildren();

	boolean isLeaf();
}
