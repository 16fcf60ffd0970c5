/*
 * Builds a node tree from the pattern in m_text, which must be set before parse runs. parse reads
 * one character at a time and switchChar routes each one. On '(' or '[' the parser saves the
 * current collection m_this, makes a new one current, reads up to the closing bracket, attaches
 * the new one to the saved parent and restores the parent. m_index is the shared read position,
 * and the bracket and brace readers move it past what they consume.
 */
package cn.daldevex.match;

public class MatchParser {

	CharSequence m_text = null;
	int m_index = 0;
	INodeCollection m_root = null;
	INodeCollection m_this = null;

	public MatchParser() {
		m_root = new NodeDefault();
		m_this = m_root;
	}

	public void parse() {
		int nLen = m_text.length();
		while (m_index < nLen) {
			// m_index is advanced before dispatch, so every helper sees it at the character after
			// c.
			char c = m_text.charAt(m_index++);
			switchChar(c);
		}
	}

	private void switchChar(char c) {
		switch (c) {
		case '(':
			bracketsStatement();
			break;
		case '[':
			squareBracketsStatement();
			break;
		case '*':
			catRangeNode(0, 0);
			break;
		case '+':
			catRangeNode(1, 0);
			break;
		case '?':
			catRangeNode(0, 1);
			break;
		case '{':
			braceStatement();
			break;
		case '|':
			break;
		default:
			stringNode();
			break;
		}
	}

	private void bracketsStatement() {
		// 非捕?组
		INodeCollection pNode = m_this;
		m_this = new NodeBrackets();
		while (true) {
			// A missing ')' ends in IndexOutOfBoundsException from charAt.
			char nch = m_text.charAt(m_index++);
			if (nch == ')') {
				break;
			}
			// Recursing through switchChar lets nested groups and sets land in this group.
			switchChar(nch);
		}
		pNode.add(m_this);
		m_this = pNode;
	}

	private void squareBracketsStatement() {
		INodeCollection pNode = m_this;
		NodeSquareBrackets pChar = new NodeSquareBrackets();
		m_this = pChar;

		// [^...] 为补集
		if (m_text.charAt(m_index) == '^') {
			pChar.setComplementarySet(true);
			++m_index;
		}
		while (true) {
			char nch = m_text.charAt(m_index++);
			if (nch == ']') {
				break;
			} else if (nch == MatchToken.slant.charAt(0)) {
				char nchile = escapeChar();
				NodeChar p = new NodeChar(nchile);
				if(!escapeRange(nchile)) {
					pChar.add(p);
				}
			} else if (nch == MatchToken.brackets_LEFT.charAt(0)) {
				// 跳过
			} else if(nch == '-') {
				//范围
				pChar.add(new NodeRange());
			} else {
				pChar.add(new NodeChar(nch));
			}
		}

		// Attaches the set to the enclosing collection and restores it, so parsing continues at the
		// level that held the '['.
		pNode.add(pChar);
		m_this = pNode;
	}

	/**
	 * Reads a count such as {2}, {2,} or {2,5} up to '}' and applies it as '*', '+' and '?' do; a
	 * missing upper bound is passed as 0, as '*' and '+' pass it.
	 */
	private void braceStatement() {
		// With no '}' indexOf returns -1 and subSequence throws.
		int nEnd = m_text.toString().indexOf('}', m_index);
		// The -1 limit keeps the empty part after a trailing comma.
		String[] range = m_text.subSequence(m_index, nEnd).toString().split(",", -1);
		m_index = nEnd + 1;
		int nMin = Integer.parseInt(range[0].trim());
		// Example: {2,5} gives 2 and 5, {3} gives 3 and 3, and {2,} gives 2 and 0.
		int nMax = range.length == 1 ? nMin : (range[1].trim().isEmpty() ? 0 : Integer.parseInt(range[1].trim()));
		catRangeNode(nMin, nMax);
	}

	private boolean escapeRange(char nchile) {
		return false;
	}

	private char escapeChar() {
		return 0;
	}

	private void stringNode() {
		
	}

	private void catRangeNode(int i, int j) {
		
	}

	private void escapeUnicode() {
		
	}

}
