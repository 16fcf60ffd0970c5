package cn.daldevex.socket;

import java.net.InetSocketAddress;

/**
 * Socket客户端
 *
 */
public interface ISocketTextClient 
{
	/**
	 * 远端地址
	 * @return
	 */
	public InetSocketAddress getRemoteAddress();
	
	/**
	 * 设置消息处理对象
	 * @param handler
	 */
	void setHandler(ISocketTextHandler handler);
	
	/**
	 * 发送消息，自行处理数据包的封装操作
	 * @param data
	 * @return 发送成功返回true, 否则返回false(连接未建立或已断开)
	 */
	public boolean send(String data);
	
	/**
	 * 发送消息,系统自动进行封包
	 * @param msg
	 */
	public default void send(Message msg)
	{
		// The message goes out as msgId:data through Message.toString, and the boolean result of
		// send is dropped.
		send(msg.toString());
	}
	
	/**
	 * 关闭,断开该连接
	 */
	public void close();
}
