/*
 * Supplies a JsonDispatcher on demand; JsonDispatcherDefault uses it as a fallback route.
 */
package cn.daldevex.rpc.jsonrpc;

@FunctionalInterface
public interface JsonDispatcherGeter {
	/**
	 * 确定下一个JsonDispatcher节点
	 * 
	 * @return
	 */
	public JsonDispatcher get();
}
