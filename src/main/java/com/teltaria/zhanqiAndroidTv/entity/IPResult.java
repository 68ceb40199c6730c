/*
 * Pairs an IP address string with an optional suffix; the one-argument constructor leaves suffix
 * null, and both values can be replaced later through setters.
 */
package com.teltaria.zhanqiAndroidTv.entity;

/**
 * IP信息实体。
 */

public class IPResult {
    private String IP;
    private String suffix;
    public IPResult(String IP) {
        this.IP = IP;
    }

    public IPResult(String IP, String suffix) {
        this.IP = IP;
        this.suffix = suffix;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
