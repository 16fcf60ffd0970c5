/*
 * Checks the Netty handlers that tie a channel to an ISocketTextHandler: SocketTextFrameHandler
 * passes plain strings and WebSocketTextFrameHandler text frames, each reporting open, message and
 * close, and closing the channel on an error. It also checks Message, whose text form is the id, a
 * colon and the data as JSON, and how that text is read back.
 */
package cn.daldevex.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SocketHandlersTest {

    /** Records what a frame handler hands on. */
    static class Recorder implements ISocketTextHandler {
        final List<String> events = new ArrayList<>();
        ISocketTextClient client;

        @Override
        public void onMessage(String data) {
            events.add("message " + data);
        }

        @Override
        public void onOpen() {
            events.add("open");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void setClient(ISocketTextClient client) {
            this.client = client;
        }
    }

    @Test
    public void textHandlerJoinsAHandlerToItsChannel() {
        Recorder recorder = new Recorder();
        SocketTextFrameHandler handler = new SocketTextFrameHandler(recorder);
        EmbeddedChannel channel = new EmbeddedChannel(handler);
        // Once the channel exists, the handler has given itself as the client, so sends from the
        // recorder go out on this channel.
        assertSame(handler, recorder.client);

        channel.writeInbound("hello");
        recorder.client.send("out");
        assertEquals("out", channel.readOutbound());

        channel.close();
        // Expected order: open when the channel starts, then the message, then close when the
        // channel closes.
        assertEquals(List.of("open", "message hello", "close"), recorder.events);
        assertFalse(channel.isOpen());
    }

    @Test
    public void textHandlerClosesTheChannelOnAnError() {
        EmbeddedChannel channel = new EmbeddedChannel(new SocketTextFrameHandler(new Recorder()));
        // An error fired down the pipeline closes the channel.
        channel.pipeline().fireExceptionCaught(new IllegalStateException("test"));
        assertFalse(channel.isOpen());
    }

    @Test
    public void webSocketHandlerReadsAndSendsTextFrames() {
        Recorder recorder = new Recorder();
        EmbeddedChannel channel = new EmbeddedChannel(new WebSocketTextFrameHandler(recorder));
        channel.writeInbound(new TextWebSocketFrame("hi"));
        recorder.client.send("back");
        TextWebSocketFrame frame = channel.readOutbound();
        assertEquals("back", frame.text());
        // Frames are reference counted, so the test releases the one it read.
        frame.release();

        channel.pipeline().fireExceptionCaught(new IllegalStateException("test"));
        assertFalse(channel.isOpen());
        assertEquals(List.of("open", "message hi", "close"), recorder.events);
    }

    @Test
    public void messageTextFormBothWays() {
        Message message = new Message(7, new int[] {1, 2});
        // Data is written as JSON after the id and a colon; with no data only the id is written.
        assertEquals("7:[1,2]", message.toString());
        assertEquals("3", new Message(3).toString());

        Message read = Message.fromString("12:{\"a\":5}");
        assertEquals(12, read.getMsgId());
        assertEquals(5, read.getJObjectData().getInt("a"));
        assertEquals(5, read.getJsonObjectData().get("a").getAsInt());
        assertEquals(9, Message.fromString("9").getMsgId());
        assertEquals("", Message.fromString("9").getData());
        // Id 0 gives empty data even though data follows.
        assertEquals("", Message.fromString("0:{\"a\":1}").getData());
        assertNull(Message.fromString(""));
        assertNull(Message.fromString(null));
        // A non-numeric id reads as 0.
        assertEquals(0, Message.fromString("x:1").getMsgId());
        // text and arrays come back whole
        assertEquals("hello", Message.fromString(new Message(5, "hello").toString()).getData());
        assertEquals("[{\"a\":1}]", Message.fromString(new Message(6, "[{\"a\":1}]").toString()).getData());
    }

    @Test
    public void sendMessageWritesIdColonData() {
        Recorder recorder = new Recorder();
        EmbeddedChannel channel = new EmbeddedChannel(new SocketTextFrameHandler(recorder));
        recorder.client.send(new Message(4, "{\"k\":1}"));
        // Sending a Message writes its text form to the channel.
        assertEquals("4:{\"k\":1}", channel.readOutbound());
    }
}
