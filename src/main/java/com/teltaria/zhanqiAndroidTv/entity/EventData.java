package com.teltaria.zhanqiAndroidTv.entity;

/**
 * A match of the match centre and the live room that shows it; realStatus "4" means it is live.
 */
public class EventData {

    private String mid;
    private String title;
    private String remark;
    private String icon;
    /**
     * This is kept as text, so compare it with "4" and not with the int 4 that TVData.status uses.
     */
    private String realStatus;
    /**
     * The room whose stream shows this match.
     */
    private TVData room;

    public String getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getIcon() {
        return icon;
    }

    public String getRealStatus() {
        return realStatus;
    }

    public TVData getRoom() {
        return room;
    }
}
