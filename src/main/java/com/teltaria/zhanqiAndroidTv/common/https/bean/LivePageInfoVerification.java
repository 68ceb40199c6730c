/*
 * Response envelope for one page of the overall live list; its data uses the same LiveRoomData
 * type.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

public class LivePageInfoVerification {

    protected String message;
    public int code;
    protected LiveRoomData data;

    public LiveRoomData getData() {
        return data;
    }

    public void setData(LiveRoomData data) {
        this.data = data;
    }
}
