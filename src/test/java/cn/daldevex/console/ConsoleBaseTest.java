/*
 * Feeds typed lines through System.in to a ConsoleBase subclass whose @CmdAction methods record
 * their calls, checking how each line is split and dispatched.
 */
package cn.daldevex.console;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ConsoleBaseTest {
    static class Console extends ConsoleBase {
        final List<String> calls = new ArrayList<>();

        @CmdAction("Kick")
        void kick(String para) {
            calls.add("kick[" + para + "]");
        }

        @CmdAction("fail")
        void fail(String para) {
            throw new IllegalStateException(para);
        }

        @CmdAction("quit")
        void quit(String para) {
            setIsRuning(false);
        }
    }

    @Test
    public void typedLinesRunTheCommandOfThatNameWithTheRestOfTheLine() {
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream(
                "kick 12 3\n  KICK  7 \nunknown x\n\nfail now\nkick\nquit\nkick late\n".getBytes(StandardCharsets.UTF_8)));
        try {
            Console console = new Console();
            console.initAction(console);
            console.runConsole();
            assertEquals(List.of("kick[12 3]", "kick[ 7]", "kick[]"), console.calls);
        } finally {
            // Restores System.in so later tests do not read this input.
            System.setIn(in);
        }
    }
}
