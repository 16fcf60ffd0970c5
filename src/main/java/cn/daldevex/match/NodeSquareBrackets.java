package cn.daldevex.match;

/**
 * Collection for [...] sets. m_complementarySet is true when the set began with '^'.
 */
public class NodeSquareBrackets implements INodeCollection {
	boolean m_complementarySet = false;

	@Override
	public void add(INode node) {

	}

	public void setComplementarySet(boolean b) {
		m_complementarySet = b;
	}

}
