/*
 * Carries JSON RPC both ways over one text socket. request gives each call that has a callback an
 * idx, stores the callback in m_cmds and sends a JsonData. onMessage reads idx, hands replies to
 * the stored callback and wraps anything else in a JsonRequest for the subclass's onRequest. A
 * client numbers its calls odd and a server numbers its calls even, so each side can tell replies
 * from the peer's calls; idx 0 asks for no reply. clearTimeout answers and drops calls older than
 * 30 seconds.
 */
package cn.daldevex.rpc.jsonrpc;

import cn.daldevex.json.JObjectWrap;
import cn.daldevex.rpc.base.StatusCodes;
import cn.daldevex.socket.ISocketTextClient;
import cn.daldevex.socket.ISocketTextHandler;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.EvictionListener;
import com.googlecode.concurrentlinkedhashmap.Weighers;

import java.net.InetSocketAddress;
import java.util.Map;

/**
 * Json客户端
 */
public abstract class JsonClient implements ISocketTextHandler, JsonRequester {
	private static final int TYPE_CLIENT_START = 0x01;
	private static final int TYPE_SERVER_START = 0x02;

	/**
	 * 等待超时时间
	 */
	private static final int DEFAULT_TIME_SPACING = 30000;

	private int m_type = 0;
	private int m_index = 0;
	private String m_serverKey = "";
	private ConcurrentLinkedHashMap<Integer, RpcItem> m_cmds =  null;

	private ISocketTextClient m_client = null;

	public JsonClient(boolean isClient) {
		m_cmds = new ConcurrentLinkedHashMap.Builder<Integer, RpcItem>()
				.weigher(Weighers.singleton())
				.maximumWeightedCapacity(Integer.MAX_VALUE)
				.listener(new EvictionListener<Integer, RpcItem>() {
					@Override
					public void onEviction(Integer key, RpcItem value) {
						// pass
					}
				}).build();

		// Starting at 1 or 2 and stepping by 2 keeps a client's numbers odd and a server's even.
		m_index = isClient ? TYPE_CLIENT_START : TYPE_SERVER_START;
		m_type = m_index;
	}

	/**
	 * 清理超时内容
	 */
	public void clearTimeout() {
		// Example: at time 100000 the cutoff is 70000, so a call stored at 65000 times out and the
		// scan stops at one stored at 75000.
		long nlTime = System.currentTimeMillis() - DEFAULT_TIME_SPACING;
		for (Map.Entry<Integer, RpcItem> pRpcItem : m_cmds.ascendingMap().entrySet()) {
			RpcItem pRpcData = pRpcItem.getValue();
			// Entries with no value are dropped without a callback.
			if (pRpcData == null) {
				m_cmds.remove(pRpcItem.getKey());
				continue;
			}
			// Calls are walked in the order they were sent, so the scan stops at the first fresh one.
			if (pRpcData.getLastTime() > nlTime) {
				break;
			}

			// The entry is removed before the callback runs, so a reply arriving later finds no
			// entry and is dropped.
			m_cmds.remove(pRpcItem.getKey());
			pRpcData.onTimeout();
		}
	}

	@Override
	public void onClose() {
		m_client = null;
	}

	public String getServerKey() {
		return m_serverKey;
	}

	public void setServerKey(String key) {
		m_serverKey = key;
	}

	/**
	 * 发送RPC调用
	 */
	@Override
	public void request(String url, Object data, JsonCallback callback) {
		// Without a callback idx stays 0, so the receiver's hasCallback is false and it sends no
		// reply.
		int nIndex = 0;
		if (callback != null) {
			nIndex = getIndex();
			m_cmds.put(nIndex, new RpcItem(url, callback));
		}
		// If no socket is set the send returns false, and a stored call waits for clearTimeout to
		// answer it with TIMEOUT.
		sendMessage(new JsonData(nIndex, url, data));
	}

	/**
	 * 发送内容
	 */
	protected boolean sendMessage(Object obj) {
		return m_client != null ? m_client.send(obj.toString()) : false;
	}

	@Override
	public void onMessage(String sz) {
		JObjectWrap pOBody = JObjectWrap.fromJSON(sz);
		int nIndex = pOBody.getInt("idx");
		// 奇数编号由客户端发起，偶数编号由服务器发起
		boolean isResponse = (nIndex & 1) == 1 ? m_type == TYPE_CLIENT_START : m_type == TYPE_SERVER_START && nIndex != 0;
		// Example: a client treats an incoming idx 5 as a reply; a server receiving 5 or a client
		// receiving 4 treats it as a new call, and idx 0 is always a call.
		if (isResponse) {
			// remove makes each reply fire at most once; an unknown or timed-out idx is ignored.
			RpcItem item = m_cmds.remove(nIndex);
			if (item != null) {
				item.call(new JsonResponse(pOBody));
			}
		} else {
			onRequest(new JsonRequest(this, pOBody) {
				private boolean m_hasResponse = false;

				@Override
				public int getRequestId() {
					return nIndex;
				}

				@Override
				public boolean hasCallback() {
					return nIndex > 0;
				}

				@Override
				public boolean isResponsed() {
					return m_hasResponse;
				}

				@Override
				public int getServerId() {
					return JsonClient.this.getServerId();
				}

				@Override
				public void response(int code, Object data) {
					// The lock and flag let only the first response go out; later calls do
					// nothing.
					synchronized (this) {
						if (!m_hasResponse) {
							// For idx 0 the request is marked answered without anything being
							// sent.
							if (nIndex >= 1) {
								sendMessage(new JsonBody(nIndex, code, data));
							}
							m_hasResponse = true;
						}
					}
				}
			});
		}
	}

	@Override
	public void setClient(ISocketTextClient client) {
		m_client = client;
		if (m_client != null) {
			m_client.setHandler(this);
		}
	}

	public ISocketTextClient getClient() {
		return m_client;
	}

	public InetSocketAddress getRemoteAddress() {
		return m_client != null ? m_client.getRemoteAddress() : null;
	}

	public void close() {
		if (m_client != null) {
			m_client.close();
		}
	}

	protected abstract void onRequest(JsonRequest pJsonRequest);

	/**
	 * Hands out the current number and steps by 2 under the lock, so concurrent calls get distinct
	 * numbers of the same parity.
	 */
	private int getIndex() {
		synchronized (this) {
			int nIndex = m_index;
			m_index += 2; // 区分服务器
			// Wraps back to 1 or 2 before nearing Integer.MAX_VALUE, so numbers never overflow to
			// negative.
			if (m_index >= Integer.MAX_VALUE - 5) {
				m_index = m_type;
			}
			return nIndex;
		}
	}

	private static class RpcItem {

		private String m_url = null;
		private JsonCallback m_callback = null;
		private long m_lastTime = 0;

		public RpcItem(String url, JsonCallback callback) {
			m_url = url;
			m_callback = callback;
			m_lastTime = System.currentTimeMillis();
		}

		/**
		 * 获取最后访问时间
		 * 
		 * @return
		 */
		public long getLastTime() {
			return m_lastTime;
		}

		/**
		 * 调用回调
		 * 
		 * @param pResponse
		 */
		public void call(JsonResponse pResponse) {
			JsonCallback pCallback = getAndSetCallbackNull();
			if (pCallback != null) {
				pCallback.onComplete(pResponse);
			}
		}

		/**
		 * 调用超时
		 */
		public void onTimeout() {
			JsonCallback pCallback = getAndSetCallbackNull();
			if (pCallback != null) {
				System.out.println("请求超时：" + this.m_url);
				pCallback.onComplete(new JsonResponse(StatusCodes.TIMEOUT));
			}
		}

		private JsonCallback getAndSetCallbackNull() {
			// Swapping the callback to null under the lock means that when a reply and a timeout
			// race on one call, the callback runs at most once.
			synchronized (this) {
				JsonCallback res = null;
				if (m_callback != null) {
					res = m_callback;
					m_callback = null;
				}
				return res;
			}
		}
	}

	@Override
	public int getServerId() {
		return 0;
	}
}
