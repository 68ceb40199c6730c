/*
 * Search result holder with three TVData lists for rooms, anchors and videos; each list stays null
 * until set, and the setter stores the given reference, which the getter returns.
 */
package com.teltaria.zhanqiAndroidTv.entity;

import java.util.List;

public class SearchData {

    private List<TVData> rooms;
    private List<TVData> anchors;
    private List<TVData> videos;

    public List<TVData> getRooms() {
        return rooms;
    }

    public void setRooms(List<TVData> rooms) {
        this.rooms = rooms;
    }

    public List<TVData> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<TVData> anchors) {
        this.anchors = anchors;
    }

    public List<TVData> getVideos() {
        return videos;
    }

    public void setVideos(List<TVData> videos) {
        this.videos = videos;
    }
}
