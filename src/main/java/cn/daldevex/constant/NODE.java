/*
 * Integer node status codes: waiting is 1 and ready is 2.
 */
package cn.daldevex.constant;

public class NODE {
	public final static int STATUS_WAIT = 1;// 等待
	public final static int STATUS_READY = 2;// 就绪
}
