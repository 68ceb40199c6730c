/*
 * Holds one page of live rooms plus a count, shared by the per-game and overall live-list
 * responses. Each LiveRoomInfo keeps its stream line as an encoded string, and parseLine decodes
 * it into a LineInfo on demand. getLineInfo therefore returns null until a call to parseLine has
 * succeeded.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

import android.util.Base64;

import java.util.List;

import org.json.JSONObject;

public class LiveRoomData{
    public List<LiveRoomInfo> rooms;
    public int cnt;

    public class LiveRoomInfo {
        public String nickname;
        public String gameName;
        public String title;
        public String online;
        public String gender;
        public String spic;
        public String videoId;
        public String status;
        public String id;
        public String line;

        public LineInfo getLineInfo() {
            return lineInfo;
        }

        protected LineInfo lineInfo;

        /**
         * A null line throws NullPointerException, because the equals check sits outside the try.
         * An empty line, bad Base64, bad JSON or a missing key leaves lineInfo as it was.
         */
        public void parseLine() {
            if(!line.equals(""))
                try {
                    // The bytes are turned into text with the platform default charset.
                    byte[]lineBytes = Base64.decode(line, Base64.DEFAULT);
                    String lineStr = new String(lineBytes);
                    JSONObject jsonLine = new JSONObject(lineStr);
                    // All three keys must be present: a decoded object with cdns, outcdns and rate
                    // yields a LineInfo, while one that lacks rate yields none.
                    if(jsonLine != null && jsonLine.has("cdns") && jsonLine.has("outcdns") && jsonLine.has("rate")) {
                        lineInfo = new LineInfo();
                        lineInfo.cdns = jsonLine.getString("cdns");
                        lineInfo.outcdns = jsonLine.getString("outcdns");
                        lineInfo.rate = jsonLine.getString("rate");
                    }
                } catch (Exception e) {
                }
        }

        /**
         * lineInfo is left out, so the output shows only the raw line string.
         */
        @Override
        public String toString() {
            return "LiveRoomInfo{" +
                    "nickname='" + nickname + '\'' +
                    ", gameName='" + gameName + '\'' +
                    ", title='" + title + '\'' +
                    ", online='" + online + '\'' +
                    ", gender='" + gender + '\'' +
                    ", spic='" + spic + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", status='" + status + '\'' +
                    ", id='" + id + '\'' +
                    ", line='" + line + '\'' +
                    '}';
        }

        public class LineInfo{
            public String cdns;
            public String outcdns;
            public String rate;
        }
    }
}
