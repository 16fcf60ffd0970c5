package cn.daldevex.system;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BytesTest {
    @Test
    public void substringCutsByByteOffsetsWithTheEndIncluded() {
        assertEquals("ell", Bytes.substring("hello", 1, 3));
        assertEquals("", Bytes.substring("hello", 3, 2));
        // the bytes of one multi-byte character give that character
        assertEquals(new String("中".getBytes()), Bytes.substring("中文", 0, "中".getBytes().length - 1));
    }
}
