/*
 * Null-tolerant string helpers that join an array or a list with a delimiter and test whether a
 * string is non-empty.
 */
package cn.daldevex.util;

import java.util.List;

public class StringUtil {
	/**
	 * The flag turns true after the first element, so the delimiter goes before every element but
	 * the first: {"a","b","c"} with "," gives "a,b,c". A null or empty array gives "", and a null
	 * element appears as "null".
	 */
	public static String join(String[] ss, String delimiter) {
		String jointString = "";
		if (ss != null) {
			StringBuilder builder = new StringBuilder();
			boolean firstTimeThrough = false;
			for (String s : ss) {
				if (firstTimeThrough) {
					builder.append(delimiter);
				} else {
					firstTimeThrough = true;
				}

				builder.append(s);

			}
			jointString = builder.toString();
		}
		return jointString;
	}

	/**
	 * Whitespace counts as content, so " " gives true.
	 */
	public static boolean isNotEmptyOrNull(String str) {
		return str != null && !"".equals(str);
	}

	/**
	 * Works the same way as the array form, with a List as input.
	 */
	public static String join(List<String> ss, String delimiter) {
		String jointString = "";
		if (ss != null) {
			StringBuilder builder = new StringBuilder();
			boolean firstTimeThrough = false;
			for (String s : ss) {
				if (firstTimeThrough) {
					builder.append(delimiter);
				} else {
					firstTimeThrough = true;
				}

				builder.append(s);

			}
			jointString = builder.toString();
		}
		return jointString;
	}
}
