/*
 * Service is the routing target: annotated methods, a dispatcher field, a map of dispatchers keyed
 * by a path segment, and a fallback field decide which code answers a URL. call() sends one
 * request, lets pump() deliver it and any reply, and returns the single response collected through
 * the caller's callback. Tests vary the routes, the server key and pending calls to check status
 * codes 404, 500 and 408 besides normal replies.
 */
package cn.daldevex.rpc.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.daldevex.socket.SocketTextFrameHandler;

import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Two JsonClients, each on its own Netty channel; pump() carries what one sends to the other. */
public class JsonClientTest {

    static class Server extends JsonClient {
        final JsonDispatcherDefault dispatcher = new JsonDispatcherDefault();

        Server() {
            super(false);
        }

        @Override
        protected void onRequest(JsonRequest request) {
            // Every incoming request goes through the dispatcher that route() fills from Service.
            dispatcher.dispatcher(request);
        }
    }

    static class Caller extends JsonClient {
        Caller() {
            super(true);
        }

        @Override
        protected void onRequest(JsonRequest request) {
        }
    }

    public static class Users {
        @JsonAction(":name")
        void name(JsonRequest request) {
            // For "user/name/bob" the users field and this action each take a segment, so
            // current() is "bob".
            request.response("user " + request.getUrl().current());
        }
    }

    public static class Greeter implements JsonDispatcher {
        String greeting;

        @Override
        public void dispatcher(JsonRequest request) {
            // initService sets greeting through its initializer; the test expects "hi hello" for
            // the URL "hello".
            request.response(greeting + request.getUrl().current());
        }
    }

    public static class Service {
        @JsonAction(":user")
        JsonDispatcherDefault users = new JsonDispatcherDefault();

        @JsonAction(":room")
        Map<Integer, JsonDispatcher> rooms = new HashMap<Integer, JsonDispatcher>() {};

        @JsonSuper("fallback")
        JsonDispatcher fallback = null;

        Service() {
            users.initAction(new Users());
            rooms.put(5, request -> request.response("room 5 " + request.getUrl().current()));
        }

        /**
         * One method under two names; "/say//x/" shows that empty segments and leading or trailing
         * slashes are skipped.
         */
        @JsonAction({":echo", ":say"})
        void echo(JsonRequest request) {
            request.response(request.getData().getAsString() + "@" + request.getUrl().current());
        }

        @JsonAction(":fail")
        void fail(JsonRequest request) {
            // Throwing here makes the server answer 500 with null data.
            throw new IllegalStateException("boom");
        }

        @JsonAction(":silent")
        void silent(JsonRequest request) {
        }
    }

    private final Server server = new Server();
    private final Caller caller = new Caller();
    private final Service service = new Service();
    private final EmbeddedChannel callerChannel = new EmbeddedChannel(new SocketTextFrameHandler(caller));
    private final EmbeddedChannel serverChannel = new EmbeddedChannel(new SocketTextFrameHandler(server));
    private final List<JsonResponse> responses = new ArrayList<>();

    @Before
    public void route() {
        // Runs before each test on fresh fields, since JUnit builds a new test instance per test
        // method.
        server.dispatcher.initAction(service);
    }

    private void pump() {
        // Repeats until a whole pass moves nothing, because a delivered message can cause a reply
        // in the other direction.
        boolean moved = true;
        while (moved) {
            moved = false;
            for (Object msg; (msg = callerChannel.readOutbound()) != null; moved = true) {
                serverChannel.writeInbound(msg);
            }
            for (Object msg; (msg = serverChannel.readOutbound()) != null; moved = true) {
                callerChannel.writeInbound(msg);
            }
        }
    }

    private JsonResponse call(String url, Object data) {
        responses.clear();
        caller.request(url, data, responses::add);
        pump();
        // Exactly one callback per call; none or several fail the test.
        assertEquals(1, responses.size());
        return responses.get(0);
    }

    @Test
    public void requestIsRoutedToTheActionAndItsReplyReachesTheCallback() {
        JsonResponse response = call("echo/abc", "hi");
        assertTrue(response.isStatusSuccess());
        assertEquals("hi@abc", response.getDataString());
        assertEquals("hi@x", call("/say//x/", "hi").getDataString());
    }

    @Test
    public void fieldsMapsServicesAndRegisteredRoutes() {
        assertEquals("user bob", call("user/name/bob", null).getDataString());
        assertEquals("room 5 enter", call("room/5/enter", null).getDataString());
        assertEquals(404, call("room/6/enter", null).getStatusCode());

        server.dispatcher.initService(":hello", Greeter.class, greeter -> greeter.greeting = "hi ");
        assertEquals("hi hello", call("hello", null).getDataString());
        server.dispatcher.register(":ping", request -> request.response("pong"));
        assertEquals("pong", call("ping", null).getDataString());
    }

    @Test
    public void unknownRoutesAnswer404UntilTheSuperFieldTakesThem() {
        assertEquals(404, call("nothing/here", null).getStatusCode());
        service.fallback = request -> request.response("fallback " + request.getUrl().current());
        assertEquals("fallback nothing", call("nothing/here", null).getDataString());
    }

    @Test
    public void failingActionAnswers500() {
        JsonResponse response = call("fail", null);
        assertEquals(500, response.getStatusCode());
        assertNull(response.getData().get());
    }

    @Test
    public void serverKeyPrefixesEveryRoute() {
        server.setServerKey("svc");
        // With key "svc", routes are looked up as "svc:" plus the path, so ":echo" no longer
        // matches and "svc:ping" does.
        assertEquals(404, call("echo", "x").getStatusCode());
        server.dispatcher.register("svc:ping", request -> request.response("pong"));
        assertEquals("pong", call("ping", null).getDataString());
    }

    @Test
    public void requestWithoutCallbackGetsNoReply() {
        caller.request("echo", "x");
        // The request is delivered by hand; without a callback the server writes nothing back,
        // even though echo calls response.
        serverChannel.writeInbound((Object) callerChannel.readOutbound());
        assertNull(serverChannel.readOutbound());
    }

    @Test
    public void clearTimeoutAnswers408ToCallsUnansweredFor30Seconds() throws Exception {
        // Sixteen pending calls are aged 30 seconds by rewriting m_lastTime through reflection;
        // the seventeenth is fresh, so clearTimeout answers only the sixteen, each with a timeout
        // status, and leaves one pending.
        for (int i = 0; i < 16; i++) {
            caller.request("silent", null, responses::add);
        }
        Field cmds = JsonClient.class.getDeclaredField("m_cmds");
        cmds.setAccessible(true);
        for (Object item : ((Map<?, ?>) cmds.get(caller)).values()) {
            Field lastTime = item.getClass().getDeclaredField("m_lastTime");
            lastTime.setAccessible(true);
            lastTime.setLong(item, System.currentTimeMillis() - 30000);
        }
        caller.request("silent", null, responses::add);
        pump();

        caller.clearTimeout();
        assertEquals(16, responses.size());
        assertTrue(responses.stream().allMatch(JsonResponse::isStatusTimeout));
        assertEquals(1, ((Map<?, ?>) cmds.get(caller)).size());

        // a reply that comes after the timeout finds nothing and is dropped
        callerChannel.writeInbound("{\"idx\":1,\"code\":200,\"data\":\"late\"}");
        assertEquals(16, responses.size());
    }
}
