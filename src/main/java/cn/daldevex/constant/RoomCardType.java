package cn.daldevex.constant;

/**
 * @类名 RoomCardType
 *
 */
public class RoomCardType {
	// 房卡种类
	public static final int ROOM_GROUP_CARD = 1;// 群房卡
	/**
	 * Card kinds are distinct ints from 1 to 6; keep new values unique.
	 */
	public static final int ROOM_USER_CARD = 2;// 玩家房卡
	public static final int ROOM_ZONE_CARD = 3;// 分区房卡
	public static final int ROOM_GOLD_COINS = 4;// 金币房卡
	public static final int ROOM_GRADE_POINTS = 5;// 等级分房卡
	public static final int ROOM_REGION_CARD = 6;// 地区房卡
}
