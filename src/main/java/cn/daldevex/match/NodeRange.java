/*
 * Stateless node the parser adds for each '-' inside a [...] set.
 */
package cn.daldevex.match;

public class NodeRange implements INode {

	/**
	 * 范围
	 */
	public NodeRange() {
		// pass
	}
}
