/*
 * String keys naming configuration sections; each constant's value equals its own name.
 */
package cn.daldevex.constant;

public class ConfigConstants
{
    public final static String WECHAT_AUTH_CONFIG="WECHAT_AUTH_CONFIG";
    public final static String APP_STORAGE_CONFIG="APP_STORAGE_CONFIG";
    public final static String APP_OSS_CONFIG="APP_OSS_CONFIG";
    public final static String APPGAME_CONFIG="APPGAME_CONFIG";
    public final static String APP_PROXY_CONFIG="APP_PROXY_CONFIG";
}
