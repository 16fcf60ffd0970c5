/*
 * Node that holds child nodes, which the parser appends through add.
 */
package cn.daldevex.match;

public interface INodeCollection extends INode {
	void add(INode node);
}
