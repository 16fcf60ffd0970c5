/*
 * Integer codes 1 to 7, one per kind of client or server peer, with each name bound to a distinct
 * value.
 */
package cn.daldevex.util;

public class ServerClientType {
	final static public int CLIENT_TYPE_PROXY        = 1;
	final static public int CLIENT_TYPE_LOGIN_PROXY  = 2;
	final static public int CLIENT_TYPE__LOGIN_SERVER = 3;
	final static public int CLIENT_TYPE_LOGIC_SERVER = 4;
	final static public int CLIENT_TYPE_GROUP_PROXY = 5;
	final static public int CLIENT_TYPE_GROUP_SERVER = 6;
	final static public int CLIENT_TYPE_LOGIC_PROXY = 7;
}
