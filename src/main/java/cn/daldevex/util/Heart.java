/*
 * Holds one public int constant, TYPE_HEART, set to 1000 and shared statically.
 */
package cn.daldevex.util;

/**
 * 心跳
 *
 */
public class Heart {
    public final static int TYPE_HEART = 1000;
}
