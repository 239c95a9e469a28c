/*
 * Holds a host and port that the constructor sets once; no method changes them afterwards.
 */
package com.sf.isort.support.entity;

/**
 * 连接的目标地址
 */
public class Address {
    private String host;
    private int port;

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
