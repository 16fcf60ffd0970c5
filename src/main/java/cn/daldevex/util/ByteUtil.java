/*
 * Converts between text and UTF-8 bytes through Charset buffers or String constructors, and reads
 * a fixed-length UTF-8 string from a Netty ByteBuf at an absolute index without moving its reader
 * index.
 */
package cn.daldevex.util;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 字节工具
 *
 */
public class ByteUtil {
	/**
	 * 字符串转字节
	 * @param str
	 * @return
	 */
	public static byte[] getBytes(String str) {
		return getBytes(str.toCharArray());
	}
	/**
	 * 字符转字节
	 * @param chars
	 * @return
	 */
	public static byte[] getBytes(char[] chars) {
		Charset cs = Charset.forName("UTF-8");
		CharBuffer cb = CharBuffer.allocate(chars.length);
		cb.put(chars);
		cb.flip();
		ByteBuffer bb = cs.encode(cb);
		// encode can return a buffer whose array is longer than its data, so only the first limit
		// bytes are copied.
		return Arrays.copyOf(bb.array(), bb.limit());
	}
	/**
	 * 字节转字符
	 * @param bytes
	 * @return
	 */
	public static char[] getChars(byte[] bytes) {
		Charset cs = Charset.forName("UTF-8");
		ByteBuffer bb = ByteBuffer.allocate(bytes.length);
		bb.put(bytes);
		bb.flip();
		CharBuffer cb = cs.decode(bb);
		// The backing array is trimmed to limit as in getBytes; Charset.decode replaces malformed
		// input rather than throwing.
		return Arrays.copyOf(cb.array(), cb.limit());
	}
	/**
	 * 字节转字符串
	 * @param bytes
	 * @return
	 */
	public static String getString(byte[] bytes) {
		String str = "";
		try {
			str = new String(bytes,StandardCharsets.UTF_8);
		} catch (Exception e) {
		}
		return str;
	}
	/**
	 * 缓存转字符串
	 * @param start 开始位置
	 * @param length 字符串长度
	 * @param buf 缓存
	 * @return 返回转换后的字符串
	 */
	public static String getStr(int start,byte length,ByteBuf buf) {
		String result = "";
		// length is a byte, so at most 127 bytes are read; slots past buf's capacity stay zero and
		// are decoded along with the rest.
		byte[] data = new byte[length];
		byte index = 0;
		for (int i = start; i < buf.capacity() && index < length; i++) {
			data[index] = buf.getByte(i);
			index++;
		}
		try {
			result = new String(data,StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
