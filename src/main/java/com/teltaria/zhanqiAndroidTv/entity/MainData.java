/*
 * Holds the featured page: a banner list of rooms and a list of sections, each with a title and
 * its own room list; nothing here sets the lists, so a getter returns null until they are filled.
 */
package com.teltaria.zhanqiAndroidTv.entity;

import java.util.List;

/**
 * The featured page: the recommended rooms and the sections of rooms.
 */
public class MainData {

    private List<TVData> banner;
    private List<Section> sections;

    public List<TVData> getBanner() {
        return banner;
    }

    public List<Section> getSections() {
        return sections;
    }

    public static class Section {
        private String title;
        private List<TVData> roomList;

        public String getTitle() {
            return title;
        }

        public List<TVData> getRoomList() {
            return roomList;
        }
    }
}
