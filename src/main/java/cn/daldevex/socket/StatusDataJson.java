/*
 * Holds a result code and a Gson JsonElement payload, serialized under "code" and "data"; code 0
 * counts as success. Typed accessors narrow the payload to an object or array, and map object
 * payloads onto classes through JsonUtil.
 */
package cn.daldevex.socket;

import cn.daldevex.json.JsonUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Json数据通信封包.
 * 
 *
 */
public class StatusDataJson {
	/**
	 * 服务端处理结果代码.
	 *  0-正常
	 *  
	 */
	@SerializedName("code")
	private int m_code = 0;
	/**
	 * 服务端返回的数据.
	 */
	@SerializedName("data")
	private JsonElement m_data = null;
	
	public StatusDataJson(int code, JsonElement data)
	{
		m_code = code;
		m_data = data;
	}
	
	public StatusDataJson()
	{
		this(0);
	}
	
	public StatusDataJson(int code)
	{
		this(code, null);
	}
	
	public StatusDataJson(JsonElement data)
	{
		this(0, data);
	}
	
	public int getErrorCode() {
		return m_code;
	}
	
	public void setErrorCode(int errorCode) {
		m_code = errorCode;
	}
	
	public JsonElement getData() {
		return m_data;
	}
	
	public void setData(JsonElement data) {
		m_data = data;
	}
	 
	public boolean isSucceed() {
		return m_code == 0;
	}
	
	public JsonObject getDataAsJsonObject() {
		// Returns null when the payload is not a JSON object, e.g. an array or a primitive.
		return m_data.isJsonObject()?m_data.getAsJsonObject():null;
	}
	
	public JsonArray getDataAsJsonArray() {
		return m_data.isJsonArray()?m_data.getAsJsonArray():null;
	}
	
	public <T> T getDataAsObject(Class<T> clazz) {
		return JsonUtil.json2Object(getDataAsJsonObject(), clazz);
	}
	
	public <T> void copyData2Object(T dst) {
		// Fills the given instance in place, using its runtime class as the target type.
		JsonUtil.json2Object(getDataAsJsonObject(), dst.getClass(), dst) ;
	}
}
