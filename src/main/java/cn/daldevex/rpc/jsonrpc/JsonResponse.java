/*
 * Wraps a reply as a status code plus an optional data element, built either from a bare code or
 * from a parsed object with "code" and "data" keys. There are two levels of success: the outer
 * code checked against StatusCodes, and a "code" field inside the data object itself.
 */
package cn.daldevex.rpc.jsonrpc;

import cn.daldevex.json.JObjectWrap;
import cn.daldevex.json.JsonWrap;
import cn.daldevex.rpc.base.StatusCodes;

import com.google.gson.annotations.SerializedName;

/**
 * 请求返回数据的封装类.<br>
 * 
 *
 */
public class JsonResponse {

	/**
	 * 服务端处理结果代码.<br>
	 * 200-成功, 408-超时<br>
	 */
	@SerializedName("code")
	private int m_code = 0;
	
	/**
	 *  服务端响应的数据.
	 * JsonWrap.<br>
	 */
	@SerializedName("data")
	private JsonWrap m_data =null;

	public JsonResponse(int code) {
		m_code = code;
	}
	
	public JsonResponse(JObjectWrap jObject) {
		m_code = jObject.getInt("code");
		m_data = jObject.get("data");
	}
	
	public boolean isStatusSuccess() {
		return m_code == StatusCodes.SUCCESS;
	}
	
	public boolean isStatusTimeout() {
		return m_code == StatusCodes.TIMEOUT;
	}

	public int getStatusCode() {
		return m_code;
	}
	
	/**
	 * The typed getData accessors below assume data is present; the code-only constructor leaves
	 * it null.
	 */
	public JsonWrap getData() {
		return m_data;
	}
	
	public int getDataInt() {
		return m_data.getAsInt();
	}
	
	public long getDataLong() {
		return m_data.getAsLong();
	}
	
	public String getDataString() {
		return m_data.getAsString();
	}
	
	public JObjectWrap getDataObject() {
		return m_data.getAsJObject();
	}
	
	public <T> T getDataObject(Class<T> classOfT) {
		return m_data.getAsJObject().getAsObject(classOfT);
	}
	
	/**
	 * Example: data {"code":0} gives true, while {} gives false because a missing code defaults to
	 * 1; null data also gives false.
	 */
	public boolean isRequestSuccess() {
		if(m_data != null) {
			JObjectWrap jData = m_data.getAsJObject();
			return jData.getInt("code", 1) == 0;
		}
		return false;
	}
	
}
