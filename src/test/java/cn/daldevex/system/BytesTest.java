package cn.daldevex.system;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BytesTest {
    @Test
    public void substringCutsByByteOffsetsWithTheEndIncluded() {
        assertEquals("ell", Bytes.substring("hello", 1, 3));
        assertEquals("", Bytes.substring("hello", 3, 2));
    }
}
