/*
 * Collection the parser creates for each '(' group, holding the group's nodes.
 */
package cn.daldevex.match;

public class NodeBrackets implements INodeCollection {

	@Override
	public void add(INode node) {
		
	}


}
