/*
 * Node holding one literal character read from the pattern.
 */
package cn.daldevex.match;

public class NodeChar implements INode {
	char m_char = 0;

	public NodeChar(char c) {
		m_char = c;
 	}
}
