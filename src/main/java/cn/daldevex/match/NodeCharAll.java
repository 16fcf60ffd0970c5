/*
 * Stateless node type whose constructor takes no arguments and stores nothing.
 */
package cn.daldevex.match;

public class NodeCharAll implements INode {

	public NodeCharAll() {
		// pass
 	}
}
