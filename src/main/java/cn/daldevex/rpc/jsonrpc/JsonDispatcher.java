/*
 * One routing step for a JsonRequest; dispatcherNext advances the request's Url by one segment
 * before dispatching.
 */
package cn.daldevex.rpc.jsonrpc;

@FunctionalInterface
public interface JsonDispatcher {
	void dispatcher(JsonRequest pJsonRequest);

	/**
	 * 移动到下一个路径节点后分发
	 * 
	 * @param pJsonRequest
	 */
	default void dispatcherNext(JsonRequest pJsonRequest) {
		pJsonRequest.getUrl().moveNext();
		dispatcher(pJsonRequest);
	}
}
