package cn.daldevex.constant;

/**
 * @类名 FlowType
 *       <p>
 *       类流程
 */
public class FlowType {
	/**
	 * Flow ids are distinct ints; keep new values unique.
	 */
	public final static int REGISTER = 1;// 注册流程
	public final static int ROOM = 2; // 房间流程
}
