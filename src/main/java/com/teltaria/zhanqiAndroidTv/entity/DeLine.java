/*
 * Result of a line switch request: parse decodes a Base64 reply into JSON and maps it to two CDN
 * counts and a rate string.
 */
package com.teltaria.zhanqiAndroidTv.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.a.a.a_2;
import com.teltaria.framework.net.GsonUtils;

/**
 * 切换线路返回的结果
 */

public class DeLine {

    private int cdns;
    private int outcdns;
    private String rate;

    /**
     * Returns null for a null or empty reply; otherwise it decodes before parsing, so malformed
     * Base64 makes Base64.decode throw IllegalArgumentException before any JSON is read.
     */
    public static DeLine parse(String result) {
        //返回的结果经过Base64编码
        if (!TextUtils.isEmpty(result)){
            byte[] bytes = Base64.decode(result, Base64.DEFAULT);
            String lineJson = new String(bytes);
            a_2.a("DeLine: lineJson", lineJson);
            return GsonUtils.fromJson(lineJson, DeLine.class);
        }
        return null;
    }

    public int getCdns() {
        return cdns;
    }

    public void setCdns(int cdns) {
        this.cdns = cdns;
    }

    public int getOutcdns() {
        return outcdns;
    }

    public void setOutcdns(int outcdns) {
        this.outcdns = outcdns;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
