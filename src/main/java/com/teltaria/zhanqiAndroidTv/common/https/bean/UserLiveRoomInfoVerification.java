/*
 * Response envelope for the viewer request, whose data holds uid, gid, timestamp and sid.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

public class UserLiveRoomInfoVerification {
    protected String message;
    public int code;
    protected UserLiveRoomInfoData data;

    public UserLiveRoomInfoVerification.UserLiveRoomInfoData getData() {
        return data;
    }

    public void setData(UserLiveRoomInfoVerification.UserLiveRoomInfoData data) {
        this.data = data;
    }

    public class UserLiveRoomInfoData {
        public int uid;
        public int gid;
        /**
         * An int, so values above 2147483647 cannot be held here.
         */
        public int timestamp;
        public String sid;
    }
}
