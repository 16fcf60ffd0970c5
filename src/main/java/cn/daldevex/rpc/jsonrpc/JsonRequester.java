package cn.daldevex.rpc.jsonrpc;

/**
 * 客户端(服务器)协议请求接口<br>
 * 定义请求协议的基础接口
 *
 */
public interface JsonRequester {

	/**
	 * 响应标识
	 * 
	 * @return
	 */
	public int getServerId();
	
	/**
	 * 协议请求
	 * 
	 * @param method
	 * @param params
	 * @param callback
	 */
	public void request(String method, Object params, JsonCallback callback);
	
	
	/**
	 * 协议请求
	 * 
	 * @param method
	 * @param callback
	 */
	default public void request(String method, JsonCallback callback) {
		// Params is null here, so the three-argument request must accept a null params object.
		request(method, null, callback);
	}
	
	/**
	 * 协议请求
	 * 
	 * @param method
	 * @param params
	 */
	default public void request(String method, Object params) {
		request(method, params, null);
	}
	
	/**
	 * 协议请求
	 * 
	 * @param method
	 */
	default public void request(String method) {
		// Both params and callback are null, so implementations must accept null in either
		// position.
		request(method, null, null);
	}
}
