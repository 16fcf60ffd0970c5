package cn.daldevex.util;

/**
 * 整形工具
 *
 */
public class IntegerUtil {

	/**
	 * 是否大于0或不为空
	 * @param i
	 * @return
	 */
	public static boolean isThanZeroOrNotNull(Integer i) {
		// Null and non-positive values give false, e.g. 0 and -5; 1 gives true.
		if (i == null || i <= 0) {
			return false;
		}
		return true;
	}
	
}
