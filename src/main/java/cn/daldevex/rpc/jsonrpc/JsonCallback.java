/*
 * Receives the response, or a TIMEOUT response, for one RPC call.
 */
package cn.daldevex.rpc.jsonrpc;

@FunctionalInterface
/**
 * RPC调用结果回调
 */
public interface JsonCallback {
	void onComplete(JsonResponse js);
}
