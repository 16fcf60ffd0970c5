/*
 * Checks that TSwitch, after initSwitch scans a handler object, routes a string or int key to the
 * method annotated with that key and returns its result as an int, a boolean, an Object or
 * nothing. Unknown keys, a long key, and arguments that don't fit the method all give a default:
 * 0, false or null.
 */
package cn.daldevex.tswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TSwitchTest {
    static class Base {
        String last = "";

        /**
         * Private and declared on the superclass, yet reached through a Handlers instance, so the
         * scan must cover inherited private methods.
         */
        @TSwitchString("base")
        private String base(String arg) {
            return "base " + arg;
        }
    }

    static class Handlers extends Base {
        /**
         * One annotation may list several keys; both add and plus reach this method.
         */
        @TSwitchString({"add", "plus"})
        int add(Integer a, Integer b) {
            return a + b;
        }

        @TSwitchInt({1, 2})
        boolean positive(Integer a) {
            return a > 0;
        }

        @TSwitchString("note")
        void note(String text) {
            last = text;
        }
    }

    @Test
    public void markedMethodsAreCalledByKeyWithTypedResults() {
        Handlers handlers = new Handlers();
        TSwitch tswitch = new TSwitch();
        tswitch.initSwitch(handlers);

        assertEquals(5, tswitch.dispatcherInt("add", 2, 3));
        assertEquals(7, tswitch.dispatcherInt("plus", 3, 4));
        // The first argument is the int key: 2 maps to positive, so 9 gives true.
        assertTrue(tswitch.dispatcherBoolean(2, 9));
        assertFalse(tswitch.dispatcherBoolean(1, -9));
        assertEquals("base x", tswitch.dispatcherObject("base", "x"));
        tswitch.dispatcherVoid("note", "hi");
        assertEquals("hi", handlers.last);
    }

    @Test
    public void unknownKeysAndBadArgumentsGiveDefaults() {
        TSwitch tswitch = new TSwitch();
        tswitch.initSwitch(new Handlers());
        assertEquals(0, tswitch.dispatcherInt("missing"));
        assertFalse(tswitch.dispatcherBoolean(1L, 1));
        assertNull(tswitch.dispatcherObject("add", "wrong"));
    }
}
