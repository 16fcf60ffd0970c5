/*
 * Integer codes identifying which login method a user signed in with.
 */
package cn.daldevex.constant;

public class SDK
{
    public final static int SDK_VISITOR=0;//游客登录
    public final static int SDK_WEIXIN=1;// 微信登陆
}
