/*
 * Covers the small helper classes: byte and string conversion including reads from a Netty buffer,
 * XML node lookup, date and day-boundary arithmetic, string joining and emptiness checks, the root
 * path taken from a class's code location, and a local port check. The date test changes the JVM's
 * default time zone and restores it in finally, because DateUtil's results depend on that zone and
 * other tests share the JVM. PathUtil.init changes the root that later calls read, so the path
 * test sets it back to PathUtil's own location at the end.
 */
package cn.daldevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class UtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void byteUtilConvertsOnlyTheCodedPart() {
        // ByteUtil is expected to produce the UTF-8 bytes, the same ones the platform call gives
        // with that charset named.
        byte[] bytes = ByteUtil.getBytes("中文");
        assertArrayEquals("中文".getBytes(StandardCharsets.UTF_8), bytes);
        assertArrayEquals("中文".toCharArray(), ByteUtil.getChars(bytes));
        assertEquals("中文", ByteUtil.getString(bytes));
        assertEquals("", ByteUtil.getString(null));

        ByteBuf buf = Unpooled.wrappedBuffer("..hello".getBytes(StandardCharsets.UTF_8));
        // Reads use absolute offsets: index 2 with length 5 gives hello. At index 5 only two bytes
        // remain, so a length of 3 yields lo plus one NUL char for the missing byte. The reader
        // index never moves.
        assertEquals("hello", ByteUtil.getStr(2, (byte) 5, buf));
        assertEquals("lo\0", ByteUtil.getStr(5, (byte) 3, buf));
        assertEquals(0, buf.readerIndex());
    }

    @Test
    public void xmlUtilReadsANodesTrimmedText() throws Exception {
        File xml = temp.newFile("config.xml");
        FileUtil.writeFile(xml.getPath(), "<config><port> 8080 </port></config>");
        // The node's text is trimmed; a node that isn't there gives an empty string.
        assertEquals("8080", XmlUtil.getNodeContent(xml.getPath(), "port"));
        assertEquals("", XmlUtil.getNodeContent(xml.getPath(), "host"));
    }

    @Test
    public void dateUtilDaysAndTimes() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            long now = System.currentTimeMillis();
            // Deltas allow for the clock ticking before the call: 2 seconds, and one day, which
            // also covers the GMT+8 date running ahead of the UTC day count.
            assertEquals(now / 1000, DateUtil.getTimestamp(), 2);
            assertEquals(now / 86400000, DateUtil.getNowDay(), 1);

            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, 10);
            at.set(Calendar.MINUTE, 20);
            at.set(Calendar.SECOND, 30);
            at.set(Calendar.MILLISECOND, 0);
            // An HH:mm:ss string is read as that time today; a string that can't be parsed gives
            // 0.
            assertEquals(at.getTimeInMillis(), DateUtil.getTimeMillis("10:20:30"));
            assertEquals(at.getTimeInMillis() / 1000, DateUtil.getTimeSecond("10:20:30"));
            assertEquals(0, DateUtil.getTimeMillis("bad"));

            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(2026, Calendar.JANUARY, 31, 15, 45);
            Calendar next = Calendar.getInstance();
            next.clear();
            next.set(2026, Calendar.FEBRUARY, 1);
            // The day after 15:45 on the last day of January is midnight on the first of February:
            // the time of day is dropped and the month rolls over.
            assertEquals(next.getTimeInMillis(), DateUtil.getSpecifiedDayAfter(day.getTimeInMillis()));

            // at any hour, the local date differs from the UTC date in one of these zones
            for (String id : new String[] {"GMT+14", "GMT-12"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                Calendar midnight = Calendar.getInstance();
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                // getEarlyMorningTime gives today's local midnight in seconds, and
                // getSameDayEndTime gives the last second of that day, 86399 seconds later.
                long start = DateUtil.getEarlyMorningTime();
                assertEquals(midnight.getTimeInMillis() / 1000, start);
                assertEquals(start + 86399, DateUtil.getSameDayEndTime());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void stringIntegerAndPathUtils() throws Exception {
        assertEquals("a,b,c", StringUtil.join(new String[] {"a", "b", "c"}, ","));
        assertEquals("a/b", StringUtil.join(Arrays.asList("a", "b"), "/"));
        assertEquals("", StringUtil.join((String[]) null, ","));
        assertTrue(StringUtil.isNotEmptyOrNull("x"));
        assertFalse(StringUtil.isNotEmptyOrNull(""));
        assertFalse(StringUtil.isNotEmptyOrNull(null));

        assertTrue(IntegerUtil.isThanZeroOrNotNull(1));
        assertFalse(IntegerUtil.isThanZeroOrNotNull(0));
        assertFalse(IntegerUtil.isThanZeroOrNotNull(null));

        // Compiled classes sit in a folder, so the root is that folder plus a separator, with
        // centerConfig.xml joined straight onto it.
        File classes = new File(PathUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        assertEquals(classes.getAbsolutePath() + File.separator, PathUtil.getRoot());
        assertEquals(PathUtil.getRoot() + "centerConfig.xml", PathUtil.getCenterConFigPath());
        // For a class loaded from a jar, here JUnit's Test annotation, the root becomes the folder
        // that holds the jar.
        PathUtil.init(Test.class);
        File jar = new File(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        assertEquals(jar.getParentFile().getAbsolutePath() + File.separator, PathUtil.getRoot());
        PathUtil.init(PathUtil.class);
    }

    @Test
    public void netUtilTellsWhetherALocalPortIsInUse() throws Exception {
        int port;
        // Port 0 on the loopback address lets the OS pick a free port; while the socket is open
        // the port must be reported in use, and after close it must not.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = server.getLocalPort();
            assertTrue(NetUtil.isLoclePortUsing(port));
        }
        assertFalse(NetUtil.isLoclePortUsing(port));
    }
}
