/*
 * Static helper that derives an int server id from a long id.
 */
package cn.daldevex.util;

public class ServerIdStrategy {

	public static int getServerId(long id){
		int serverId = 0;
		int x =  (int)(id % 2);
		switch(x){
		  case -1: ;
		}
		return serverId;
	}
}
