/*
 * Request handed to handlers: the url becomes a Url cursor that the dispatchers advance, and data
 * is kept as a JsonWrap. Subclasses supply the request id, the answered flag and response(int,
 * Object). Every reply helper here ends in response(int, Object), with SUCCESS as the default
 * code. User id, user data and the children-only flag are per-request slots for handlers.
 */
package cn.daldevex.rpc.jsonrpc;

import cn.daldevex.json.JObjectWrap;
import cn.daldevex.json.JsonWrap;
import cn.daldevex.rpc.base.StatusCodes;
import cn.daldevex.rpc.base.Url;
import cn.daldevex.socket.StatusDataObject;

import com.google.gson.JsonElement;

/**
 * 服务器收包处理
 */
public abstract class JsonRequest {
	private JsonClient m_client = null;
	private Url m_url = null;
	private JsonWrap m_data = null;

	private long m_userId = 0;
	private Object m_userData = null;
	private boolean m_findChildren = false;

	public JsonRequest(JsonClient client, JObjectWrap body) {
		m_client = client;
		m_url = new Url(body.getString("url"));
		m_data = body.get("data");
	}

	/**
	 * 节点路径
	 * 
	 * @return
	 */
	public Url getUrl() {
		return m_url;
	}

	public JsonWrap getData() {
		return m_data;
	}

	public void setData(JsonWrap data) {
		m_data = data;
	}
	
	public void setData(JsonElement element) {
		// Unlike the other setter, this calls set on the current wrapper, so m_data must not be
		// null.
		m_data.set(element);
	}
	
	public JObjectWrap getDataObject() {
		return m_data.getAsJObject();
	}
	
	public <T> T getDataObject(Class<T> type) {
		return m_data.getAsJObject().getAsObject(type);
	}

	/**
	 * 给客户端回执
	 * 
	 * @param data
	 */
	public void response(Object data) {
		response(StatusCodes.SUCCESS, data);
	}

	/**
	 * 仅为反馈编号
	 */
	public void responseCode(int code) {
		response(code, null);
	}
	
	public void responseStatusDataCode(int code) {
		// StatusDataObject carries the code inside the data, while the reply itself goes out with
		// SUCCESS.
		response(StatusDataObject.fromCode(code));
	}

	public void responseStatusData(Object data) {
		response(StatusDataObject.fromObject(data));
	}
	
	public void responseStatusData(int code, Object data) {
		response(StatusDataObject.fromCode(code, data));
	}

	/**
	 * 获取服务ID
	 * 
	 * @return
	 */
	public abstract int getServerId();

	/**
	 * 获取RequestID
	 * 
	 * @return
	 */
	public abstract int getRequestId();

	/**
	 * 节点路径
	 * 
	 * @return
	 */
	public String currentKey() {
		// Example: server key "game" and segment "login" give "game:login"; past the last segment
		// the key is "game:".
		return m_client.getServerKey() + ":" + m_url.current();
	}

	public abstract boolean hasCallback();

	public abstract boolean isResponsed();

	/**
	 * 带状态码给客户端回执
	 */
	public abstract void response(int code, Object data);
	
	public boolean isFindChildrenOnly() {
		return m_findChildren;
	}
	
	public void setFindChildrenOnly() {
		m_findChildren = true;
	}

	public JsonClient getClient() {
		return m_client;
	}

	public Object getUserData() {
		return m_userData;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getUserData(Class<T> clazz) {
		// Returns null both when nothing is set and when the value is of another type.
		if(m_userData != null && clazz.isInstance(m_userData)) {
			return (T)m_userData;
		}
		return null;
	}

	public void setUserData(Object userData) {
		m_userData = userData;
	}

	public long getUserId() {
		return m_userId;
	}
	
	public void setUserId(long userId) {
		m_userId = userId;
	}
}
