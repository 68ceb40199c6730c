package com.teltaria.zhanqiAndroidTv.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.teltaria.framework.net.GsonUtils;

import java.util.List;

/**
 * A room's streams, from flashvars.cdns (Base64 JSON): the stream id, the level of each
 * definition per line (square[line][definition], 0 = none), each definition's stream suffix, and
 * the definition the room plays by default.
 */
public class DeCdns {

    private String vid;
    private int rateIndex;
    /**
     * Outer index the line, inner index the definition. A 0 marks a definition that the line does
     * not carry.
     */
    private List<List<Integer>> square;
    private List<String> suffix;

    /**
     * Null when the text is empty or not such JSON.
     */
    public static DeCdns parse(String cdns) {
        if (TextUtils.isEmpty(cdns)) {
            return null;
        }
        try {
            // A bad Base64 text makes Base64.decode throw IllegalArgumentException, which is a
            // RuntimeException, so it ends in null here just as JSON that does not parse does.
            return GsonUtils.fromJson(new String(Base64.decode(cdns, Base64.DEFAULT)), DeCdns.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getVid() {
        return vid;
    }

    public int getRateIndex() {
        return rateIndex;
    }

    public List<List<Integer>> getSquare() {
        return square;
    }

    public List<String> getSuffix() {
        return suffix;
    }
}
