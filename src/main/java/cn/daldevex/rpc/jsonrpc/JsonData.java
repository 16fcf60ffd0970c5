/*
 * Call message sent by JsonClient.request with idx, url and data; toString serialises it to JSON
 * through JsonUtil under those keys.
 */
package cn.daldevex.rpc.jsonrpc;

import cn.daldevex.json.JsonUtil;

import com.google.gson.annotations.SerializedName;

/**
 * JSON内容
 */
public class JsonData {

	@SerializedName("idx")
	private int m_idx = 0;

	@SerializedName("url")
	private String m_url = null;

	@SerializedName("data")
	private Object m_data = null;

	public JsonData(int idx, String url, Object data) {
		m_idx = idx;
		m_url = url;
		m_data = data;
	}

	@Override
	public String toString() {
		return JsonUtil.toJSON(this);
	}

}
