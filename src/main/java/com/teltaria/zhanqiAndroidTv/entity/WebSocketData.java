package com.teltaria.zhanqiAndroidTv.entity;

/**
 * A message of the sign-in socket: "qrcode.login.tv" carries the code to show in data,
 * "qrcode.login.notify" the token and timestamp (seconds) to sign in with.
 */
public class WebSocketData {

    private String cmdid;
    /**
     * Set for qrcode.login.tv. Token and timestamp are set for qrcode.login.notify.
     */
    private DataBean data;
    private String token;
    /**
     * Seconds, not milliseconds.
     */
    private long timestamp;

    public String getCmdid() {
        return cmdid;
    }

    public DataBean getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static class DataBean {
        private String qrcode;

        public String getQrcode() {
            return qrcode;
        }
    }
}
