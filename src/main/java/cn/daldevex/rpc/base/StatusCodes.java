/*
 * Status codes for RPC replies, numbered like the matching HTTP statuses.
 */
package cn.daldevex.rpc.base;

public class StatusCodes {
	public final static int SUCCESS = 200;
	public final static int NOTFIND = 404;
	public final static int TIMEOUT = 408;
	public final static int SERVER_ERROR = 500;
}
