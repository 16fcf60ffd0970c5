package cn.daldevex.socket;

/**
 * If checkForInterceptDDOS returns false, the read message is not dispatched further.
 */
public interface ISocketTextHandlerFactory 
{
	/**
	 * 创建连接处理对象
	 * @return
	 */
	public ISocketTextHandler createSocketHandler();
	
	/**
	 * Socket超时通知处理.
	 * 这时的客户端连接还没有建立，也没有已读Client的存在，所以只能由服务器端自行关闭处理.
	 */
	public void onBindTimeout();
	
	/**
	 * 检查是否需要对DDOS攻击进行拦截.
	 * @param data - 从Socket中读到的消息内容
	 * @return true-继续分发处理.
	 */
	public boolean checkForInterceptDDOS(String data);
}
