/*
 * Adapts a Netty pipeline of WebSocket text frames to the ISocketTextClient and ISocketTextHandler
 * pair. When added to the pipeline, it stores the channel and registers itself as the handler's
 * client. Frame text, opens and closes are forwarded to the handler, and send wraps each string in
 * a new TextWebSocketFrame.
 */
package cn.daldevex.socket;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.net.InetSocketAddress;

/**
 * WebSocket 处理类
 *
 */
public class WebSocketTextFrameHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> implements ISocketTextClient
{
	private ISocketTextHandler m_handler = null;
	
	/**
	 * Keeps the Channel rather than the context, so writes and closes start from the channel's end
	 * of the pipeline.
	 */
	private Channel m_channel = null;
	
	public WebSocketTextFrameHandler(ISocketTextHandler handler)
	{
		m_handler = handler;
	}
	

	@Override
	public void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) throws Exception 
	{
		m_handler.onMessage(msg.text());
	}

	@Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception 
	{ 
		m_channel = ctx.channel();
		m_handler.setClient(this);
		System.out.println("Client:"+m_channel.remoteAddress()+"加入");
    }
	
	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception 
	{
		Channel ch = ctx.channel();
		System.out.println("WebSocketBinaryFrameHandler.channelActive:"+ch.remoteAddress()+"在线");
		m_handler.onOpen();
	}
	
	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception 
	{
		Channel ch = ctx.channel();
		System.out.println("WebSocketBinaryFrameHandler.channelInactive:"+ch.remoteAddress()+"掉线");
		m_handler.onClose();
		// Unlike the plain socket handler, no explicit close follows here; the handler is only
		// notified.
		super.channelInactive(ctx);
	}
	
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception 
	{
		Channel ch = ctx.channel();
		System.out.println("WebSocketBinaryFrameHandler.exceptionCaught:"+ch.remoteAddress()+"异常");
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
		return (InetSocketAddress)m_channel.remoteAddress();
	}


	@Override
	public boolean send(String data) 
	{
		if(m_channel != null) 
		{
			m_channel.writeAndFlush(new TextWebSocketFrame(data));
			return true;
		}
		// Returns false only when handlerAdded never ran; a stored channel returns true even if it
		// has since closed.
		return false;
	}
}
