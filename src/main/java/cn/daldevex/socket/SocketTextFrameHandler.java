/*
 * Adapts a Netty pipeline that delivers decoded String messages to the ISocketTextClient and
 * ISocketTextHandler pair. When added to the pipeline, it keeps the channel context and registers
 * itself as the handler's client. Incoming strings, opens and closes are then forwarded to that
 * handler, and send writes through the stored context.
 */
package cn.daldevex.socket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.net.InetSocketAddress;

/**
 * Socket客户端连接管理类.
 * 用于消息的管理、解析和处理.
 * 
 *
 */
public class SocketTextFrameHandler extends SimpleChannelInboundHandler<String> implements ISocketTextClient
{
	/**
	 * 上级Handler
	 */
	private ISocketTextHandler m_handler = null;
	
	private ChannelHandlerContext m_channel = null;
	
	public SocketTextFrameHandler(ISocketTextHandler handler)
	{
		m_handler = handler;
	}
	
	@Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception 
	{ 
		m_channel = ctx;
		m_handler.setClient(this);
		System.out.println("Client:" + m_channel.channel().remoteAddress()+"加入");
    }
	
	@Override
	protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
		m_handler.onMessage(msg);
	}  
	 
	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception
	{
		m_channel = ctx;
		System.out.println("Client:"+m_channel.channel().remoteAddress()+"连接");
		m_handler.onOpen();
	}
	
	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception 
	{
		System.out.println("Client:"+m_channel.channel().remoteAddress()+"掉线");
		m_handler.onClose();
		super.channelInactive(ctx);
		// Closes the context only after the handler's onClose and the superclass have run.
		close();
	}
	
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception 
	{
		System.out.println("Client:"+m_channel.channel().remoteAddress()+"异常");
		cause.printStackTrace();
		close();
	}

	@Override
	public void close() 
	{
		if(m_channel != null)
		{
			m_channel.close();
		}
	}
	@Override
	public void setHandler(ISocketTextHandler handler)
	{
		m_handler = handler;
	}

	@Override
	public InetSocketAddress getRemoteAddress()
	{
		return (InetSocketAddress)m_channel.channel().remoteAddress();
	}

	@Override
	public boolean send(String data) 
	{
		if(m_channel != null) {
			m_channel.writeAndFlush(data);
			// True only means a context was stored; the write itself is asynchronous and its
			// outcome is not checked here.
			return true;
		}else {
			return false;
		}
	}

	

}
