/*
 * Holds a video category's type, id, title and TV icon; all fields are private and read through
 * getters, with no setters or constructor.
 */
package com.teltaria.zhanqiAndroidTv.entity;

/**
 * A video category; type 1 is the match centre.
 */
public class VideoCategory {

    private int type;
    private String id;
    private String title;
    private String tvIcon;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTvIcon() {
        return tvIcon;
    }
}
