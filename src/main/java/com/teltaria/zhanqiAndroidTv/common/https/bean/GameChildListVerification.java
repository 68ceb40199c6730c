/*
 * Response envelope for one page of a single game's live rooms, with the rooms held in
 * LiveRoomData.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

public class GameChildListVerification  {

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
