/*
 * A plain data record for one entry in a user's balance history. It holds the user id, the type
 * and channel of the entry, the amount, the balance after the entry, a remark and a time. Every
 * value except the remark is an int, and each is read and written through a getter and setter
 * pair.
 */
package cn.daldevex.entity;

//用户流水
public class UserFlow {
    private int m_userId = 0;	//用户ID
    private int m_type = 0;	//充值类型
    private int m_from = 0;		//充值途径
    private int m_surplus = 0;	//充值后余额
    private String m_remark = "";	//备注
    private int m_time = 0;	//流水时间

    private int m_card = 0;	//充值数额
    public UserFlow(){

    }
    /**
     * The arguments come in the order user, type, from, card, surplus, time, which is not the
     * order the fields are declared in. The remark is not taken here, so it keeps its empty-string
     * default.
     */
    public UserFlow(int mUserId, int mType, int mFrom, int mCard, int mSurplus, int mTime) {
        m_userId = mUserId;
        m_type = mType;
        m_from = mFrom;
        m_card = mCard;
        m_surplus = mSurplus;
        m_time = mTime;
    }

    public int getUserId() {
        return m_userId;
    }

    public void setUserId(int mUserId) {
        m_userId = mUserId;
    }

    public int getType() {
        return m_type;
    }

    public void setType(int mType) {
        m_type = mType;
    }

    public int getFrom() {
        return m_from;
    }

    public void setFrom(int mFrom) {
        m_from = mFrom;
    }

    public int getCard() {
        return m_card;
    }

    public void setCard(int mCard) {
        m_card = mCard;
    }

    public int getSurplus() {
        return m_surplus;
    }

    public void setSurplus(int mSurplus) {
        m_surplus = mSurplus;
    }

    public String getRemark() {
        return m_remark;
    }

    public void setRemark(String mRemark) {
        m_remark = mRemark;
    }

    public int getTime() {
        return m_time;
    }

    public void setTime(int mTime) {
        m_time = mTime;
    }
}
