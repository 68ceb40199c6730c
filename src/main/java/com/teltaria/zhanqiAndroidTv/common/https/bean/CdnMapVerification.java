/*
 * Response envelope for the line request; its data holds mline, a map from string keys to string
 * values.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

import java.util.Map;

public class CdnMapVerification {
    protected String message;
    public int code;
    protected LineData data;

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public class LineData {
        public Map<String, String> mline;
    }
}
