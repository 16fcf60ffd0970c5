/*
 * Single-character token strings; the parser compares input against the first character of slant
 * and brackets_LEFT.
 */
package cn.daldevex.match;

public class MatchToken {

	public static String slant = "\\";
	public static String dot = ".";
	public static String brackets_LEFT = "(";
	public static String brackets_RIGHT = ")";
	public static String square_brackets_LEFT = "[";
	public static String square_brackets_RIGHT = "]";
	public static String asterisk = "*";
	public static String plus_sign = "+";
	public static String question_mark = "?";
}
