/*
 * Integer result codes: zero for success, one for an error.
 */
package cn.daldevex.constant;

public class ErrorCodes
{
	public final static int SUCCESS=0;
	public final static int ERROR=1;
}
