/*
 * Holds a count and a list of TVData rooms; cnt is set on its own and is not tied to the list's
 * size.
 */
package com.teltaria.zhanqiAndroidTv.entity;

import java.util.List;

public class TVGameData {

    private int cnt;
    private List<TVData> rooms;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public List<TVData> getRooms() {
        return rooms;
    }

    public void setRooms(List<TVData> rooms) {
        this.rooms = rooms;
    }

}
