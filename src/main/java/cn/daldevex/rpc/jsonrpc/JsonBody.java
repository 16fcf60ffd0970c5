/*
 * Reply message: idx echoes the request number, code is the status and data is the payload;
 * toString serialises it to JSON through JsonUtil.
 */
package cn.daldevex.rpc.jsonrpc;

import cn.daldevex.json.JsonUtil;

import com.google.gson.annotations.SerializedName;

/**
 * JSON内容
 */
public class JsonBody {
	@SerializedName("idx")
	private int m_idx = 0;

	@SerializedName("code")
	private int m_code = 0;

	@SerializedName("data")
	private Object m_data = null;

	public JsonBody(int idx, int nStatus, Object data) {
		m_idx = idx;
		m_code = nStatus;
		m_data = data;
	}

	@Override
	public String toString() {
		return JsonUtil.toJSON(this);
	}
}
