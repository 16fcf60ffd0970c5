/*
 * Carries a numeric id and a string payload, written as "id:data" by toString and read back by
 * fromString. Payloads can also be set from any object through JsonUtil, and read back as typed
 * objects or JSON trees.
 */
package cn.daldevex.socket;

import cn.daldevex.json.JObjectWrap;
import cn.daldevex.json.JsonUtil;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * 数据消息体,格式为：msgId:data
 * 
 *
 */
public class Message 
{
	/**
	 * 消息ID<br>
	 */
	private int m_msgId = 0;
	/**
	 * 消息字符串内容.<br>
	 */
	private String m_data = "";
	
	public Message()
	{
		this(0, "");
	}
	
	public Message(int msgId)
	{
		this(msgId, "");
	}
	
	
	public Message(JObjectWrap jobj) {
		this(0, jobj.toString());
	}

	public Message(int msgId, String data)
	{
		m_msgId = msgId;
		m_data = data;
	}
	
	public Message(int msgId, JsonObject data)
	{
		m_msgId = msgId;
		m_data = data.toString();
	}
	
	/**
	 * Serializes data to JSON through setData(Object); a String argument normally picks the String
	 * constructor instead, since overloads resolve on the static type.
	 */
	public Message(int msgId, Object data)
	{
		m_msgId = msgId;
		setData(data);
	}

	/**
	 * 反序列化，将字符串数据转换为消息对象.
	 * @param msg
	 * @return
	 */
	public static Message fromString(String msg)
	{
		Message ret = null;
		// Any parse failure, such as a non-numeric id, is swallowed, so callers get a Message with
		// id 0 and empty data rather than an exception.
		try {
			if(msg == null || msg.isEmpty())
			{
				ret = null;
			}
			else
			{
				ret = new Message();				
				// The data starts after the first ':', as toString writes it. If there is none,
				// only the id is parsed and data stays empty.
				int split = msg.indexOf(":") + 1;
				if(split < 1) {
					ret.setMsgId(Integer.valueOf(msg.split(":")[0]));
				} else if(split < 20) {								
					ret.setMsgId(Integer.valueOf(msg.substring(0, split).split(":")[0]));
					// An id of 0 or less returns the message with its data left empty.
					if(ret.m_msgId < 1)
						return ret;
					ret.setData(msg.substring(split));
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * 将消息对象公共数据序列化为字符串数据.
	 * @return
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(m_data.length() + 25);
		builder.append(m_msgId);
		// An empty payload writes just the id, e.g. "7", which fromString reads back with empty
		// data.
		if(!m_data.isEmpty())
		{
			builder.append(":");
			builder.append(m_data);
		}
		return builder.toString();
	}
	
	public int getMsgId() {
		return m_msgId;
	}

	public void setMsgId(int msgId) {
		m_msgId = msgId;
	}

	public String getData() {
		return m_data;
	}
	
	public void setData(String data) {
		m_data = data;
	}
	
	/**
	 * 将对象序列化为Json字符串并设置
	 * @param data
	 */
	public void setData(Object data) {
		m_data = JsonUtil.toJSON(data);
	}

	public <T> T getData(Type type)
	{
		if(m_data != null && !m_data.equals("")) {
			return JsonUtil.json2Object(m_data, type);
		}
		return null;
	}
	public <T> T getData(Class<T> clazz)
	{
		T ret = null;
		if(m_data != null && !m_data.equals("")) {
			ret = JsonUtil.json2Object(m_data, clazz);
		}
		return ret;
	}


	public JsonObject getJsonObjectData()
	{
		return JsonUtil.parseJsonObject(m_data);
	}


	public JObjectWrap getJObjectData() {
		return new JObjectWrap(JsonUtil.parseJsonObject(m_data));
	}
}
