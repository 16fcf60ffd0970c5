/*
 * Splits an RPC path into its non-empty segments and keeps a cursor over them, which dispatchers
 * move as they route. Reads outside the segments give an empty string, and the numeric reads give
 * 0 for anything that does not parse.
 */
package cn.daldevex.rpc.base;

import cn.daldevex.util.StringUtil;

import java.util.ArrayList;

/**
 * RPC的路径信息
 */
public class Url {
	private ArrayList<String> m_url = null;
	private int m_currIndex = 0;

	public Url(String url) {
		// A run of slashes counts as one split, and the loop drops the empty leading part: "/a//b"
		// gives [a, b].
		String[] path = url.split("[/]+");
		m_url = new ArrayList<>(path.length);
		for (String data : path) {
			if (!data.isEmpty()) {
				m_url.add(data);
			}
		}
	}

	public String current() {
		return m_url.size() > m_currIndex && m_currIndex > -1 ? m_url.get(m_currIndex) : "";
	}

	public int currentInt() {
		int id = 0;
		try {
			id = Integer.parseInt(current());
		} catch (Exception e) {
			// pass;
		}
		return id;
	}

	public long currentLong() {
		long id = 0;
		try {
			id = Long.parseLong(current());
		} catch (Exception e) {
			// pass;
		}
		return id;
	}

	public void moveNext() {
		// Stops at one past the last segment, where isNext turns true; moveBack likewise stops at
		// -1.
		if (m_currIndex < m_url.size()) {
			++m_currIndex;
		}
	}

	public void moveBack() {
		if (m_currIndex > -1) {
			--m_currIndex;
		}
	}

	/**
	 * 获取下一个路径
	 * 
	 * @return
	 */
	public String getNextPath() {
		++m_currIndex;
		return m_url.size() > m_currIndex ? m_url.get(m_currIndex) : "";
	}

	/**
	 * 是否为最后一个参节点
	 * 
	 * @return
	 */
	public boolean isNext() {
		return m_url.size() <= m_currIndex;
	}

	/**
	 * 重置节点到之前
	 * 
	 * @return
	 */
	public String getBackPath() {
		--m_currIndex;
		return m_url.size() > m_currIndex && m_currIndex >= 0 ? m_url.get(m_currIndex) : "";
	}

	@Override
	public String toString() {
		return StringUtil.join(m_url, "/");
	}
}
