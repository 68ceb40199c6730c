/*
 * Response envelope for the AK2 request: a numeric code, a message, and data holding a single ak
 * string.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

public class AK2Verification {
    protected String message;
    public int code;
    protected AK2Data data;

    public AK2Data getData() {
        return data;
    }

    public void setData(AK2Data data) {
        this.data = data;
    }

    public class AK2Data {
        public String ak;
    }
}
