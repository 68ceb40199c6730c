/*
 * Response envelope for the game list: a count and a list of GameInfo entries, each with id, name
 * and spic strings.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

import java.util.List;

public class GameListVerification {

    protected String message;
    public int code;
    protected GameListData data;

    public GameListData getData() {
        return data;
    }

    public void setData(GameListData data) {
        this.data = data;
    }

    public class GameListData{
        /**
         * Read from the response on its own and not checked against the size of games.
         */
        public int cnt;
        public List<GameInfo> games;


        public class GameInfo{
            public String id;
            public String name;
            public String spic;
        }
    }
}
