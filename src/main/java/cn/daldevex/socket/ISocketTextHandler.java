package cn.daldevex.socket;

/**
 * Socket管理类
 *
 */
public interface ISocketTextHandler
{
	/**
	 * 接收字符串数据
	 * @param data
	 */
	public void onMessage(String data);
	

	/**
	 * The defaults are empty, so implementers override only the lifecycle events they need.
	 */
	public default void onOpen()
	{
		
	}
	
	/**
	 * 连接断开,不等同于绑定超时.
	 */
	public default void onClose()
	{
		
	}
	
	/**
	 * 设置连接对象
	 * @param client
	 */
	public void setClient(ISocketTextClient client);
}
