/*
 * Response envelope for one room's data: a code, a message, and a RoomLineData carrying room
 * details, the raw line string and a flashvars object with Servers and cdns strings.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

public class RoomLineDataVerification {
    protected String message;
    public int code;
    protected RoomLineData data;

    public RoomLineData getData() {
        return data;
    }

    public void setData(RoomLineData data) {
        this.data = data;
    }

    public class RoomLineData {
        public RoomLine flashvars;
        public String nickname;
        public String gameName;
        public String title;
        public String online;
        public String gender;
        public String spic;
        public String id;
        public String status;
        /**
         * Kept as a raw string; this class has no parseLine to decode it.
         */
        public String line;
        public String uid;

        public class RoomLine {
            public String Servers;
            public String cdns;
        }
    }
}
