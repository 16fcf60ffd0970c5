/*
 * Root collection that MatchParser creates and fills with the top-level nodes.
 */
package cn.daldevex.match;

public class NodeDefault implements INodeCollection {

	@Override
	public void add(INode node) {
		
	}

}
