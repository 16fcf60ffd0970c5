package cn.daldevex.entity;

/**
 * A server's socket address, as a client connection handler names it.
 */
public class SocketAddr {
}
