package cn.daldevex.socket;

import cn.daldevex.entity.SocketAddr;
import cn.daldevex.task.TaskService;

/**
 * 客户端连接的Handler
 *
 */
public interface ISocketTextClientHandler
{
	/**
	 * 服务器地址
	 * @return
	 */
	public default SocketAddr getAddr()
	{
		// By default there is no address, so callers must handle a null SocketAddr.
		return null;
	}
	
	/**
	 * 消息处理
	 * @return
	 */
	public default TaskService getTaskService()
	{
		// By default there is no task service; callers must allow for null.
		return null;
	}
	
	/**
	 * 处理连接失败的情况
	 * @param errorCode
	 * @return
	 */
	public int onConnectFailed(int errorCode);
	
	
	
	/**
	 * 返回处理
	 * @return
	 */
	public ISocketTextHandler getSocketTextHandler();
}
