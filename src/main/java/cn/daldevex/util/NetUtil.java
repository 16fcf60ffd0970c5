/*
 * Tests whether a TCP port accepts connections by opening and then closing a socket to it.
 */
package cn.daldevex.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 网络工具
 *
 */
public class NetUtil {
    /**
     * 指定本机产地端口是否被占用
     * @param port
     * @return
     */
    public static  boolean isLoclePortUsing(int port){
        // Starts as true, so an error from isPortUsing reports the local port as in use.
        boolean flag = true;
        try {
            flag = NetUtil.isPortUsing("127.0.0.1",port);
        } catch (Exception e) {
        }
        return flag;
    }
    
    /**
     * 指定ip，端口已被占用
     * @param host
     * @param port
     * @return
     * @throws UnknownHostException
     */
    public static  boolean isPortUsing(String host,int port) throws UnknownHostException{
        boolean flag = false;
        InetAddress theAddress = InetAddress.getByName(host);
        try {
            // The constructor connects at once; a refused connection throws IOException and leaves
            // the result false.
            Socket socket = new Socket(theAddress,port);  
            socket.close(); 
            flag = true;
        } catch (IOException e) {
        }
        return flag;
    }
}
