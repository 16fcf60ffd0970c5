/*
 * Plain int constants 0 through 5 naming connection states; nothing here enforces moves between
 * them.
 */
package cn.daldevex.socket;

public class ConnectState 
{
	public static final int NOTCONNECTED = 0;
	public static final int WAITIPPORT = 1;
	public static final int ONIPPORT = 2;
	public static final int SUCIPPORT = 3;
	public static final int ONCONNECTION = 4;
	public static final int CONNECTED = 5;
}
