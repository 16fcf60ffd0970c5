/*
 * Holds a result code and an arbitrary data object, serialized under "code" and "data", with 0
 * meaning success. Instances come from static factories: fromCode for a code with optional data,
 * and fromObject for success with data.
 */
package cn.daldevex.socket;

import com.google.gson.annotations.SerializedName;

/**
 * 数据通信封包.
 * 包含：
 * 	错误代码，通信错误等起码保障类信息代码.<br>
 * 		demo err = StatusDataObject.fromCode(0);<br>
 * 数据对象，具体通信数据内容.<br>
 * 		demo msg = StatusDataObject.fromObject([Object]);<br>
 *  
 *
 */
public class StatusDataObject {
	/**
	 * 服务端处理结果代码.
	 * 包括以下几种：
	 *  0-正常
	 */
	@SerializedName("code")
	private int m_code = 0;
	/**
	 * 服务端返回的数据.
	 */
	@SerializedName("data")
	private Object m_data = null;
	
	public static StatusDataObject fromCode(int errorCode) {
		return new StatusDataObject(errorCode);
	}
	
	public static StatusDataObject fromCode(int errorCode, Object data) {
		return new StatusDataObject(errorCode, data);
	}
	
	public static StatusDataObject fromObject(Object data) {
		return new StatusDataObject(0, data);
	}
	
	
	private StatusDataObject(int code, Object data)
	{
		m_code = code;
		m_data = data;
	}
	
	/**
	 * This public no-argument form gives code 0 and null data; the other constructors stay
	 * private, so callers go through the factories.
	 */
	public StatusDataObject()
	{
		this(0);
	}
	
	private StatusDataObject(int code)
	{
		this(code, null);
	}
	
	public int getErrorCode() {
		return m_code;
	}
	
	public void setErrorCode(int errorCode) {
		m_code = errorCode;
	}
	
	public Object getData() {
		return m_data;
	}
	
	public void setData(Object data) {
		m_data = data;
	}
	 
	public boolean isSucceed() {
		return m_code == 0;
	}
}
