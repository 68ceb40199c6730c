package com.teltaria.zhanqiAndroidTv.entity;

/**
 * Who watches the room, as room.viewer gives it for the chat login: the user (uid 0 for a guest),
 * the chat group id, and the chat session with its time.
 */
public class RoomViewer {

    /**
     * Also set as the sender of the viewer's own chat messages, which are shown locally.
     */
    private int uid;
    private int gid;
    private String sid;
    /**
     * Sent unchanged in loginreq, together with sid, gid and uid.
     */
    private long timestamp;

    public int getUid() {
        return uid;
    }

    public int getGid() {
        return gid;
    }

    public String getSid() {
        return sid;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
