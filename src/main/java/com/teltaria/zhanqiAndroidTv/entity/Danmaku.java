/*
 * Plain holder for one chat message received in a room. It carries sender and target ids, the
 * sender's name, the text content, a command id and a status, each exposed through a getter and
 * setter pair with no checks or conversion.
 */
package com.teltaria.zhanqiAndroidTv.entity;

/**
 * 弹幕消息类
 */

public class Danmaku {

    /**
     * The int fields speakinroom, toid, fromuid, fromid, hot, nbro and status default to 0 when
     * never set, so a 0 cannot be told apart from a missing value.
     */
    private int speakinroom;
    private int toid;
    private int fromuid;
    private String fromname;
    private int fromid;
    private int hot;
    private int nbro;
    /**
     * chatid and cmdid are kept as text rather than numbers, so they must be compared with equals,
     * not ==.
     */
    private String chatid;
    private String ip;
    private String content;
    private String cmdid;
    private int status;

    public int getSpeakinroom() {
        return speakinroom;
    }

    public void setSpeakinroom(int speakinroom) {
        this.speakinroom = speakinroom;
    }

    public int getToid() {
        return toid;
    }

    public void setToid(int toid) {
        this.toid = toid;
    }

    public int getFromuid() {
        return fromuid;
    }

    public void setFromuid(int fromuid) {
        this.fromuid = fromuid;
    }

    public int getFromid() {
        return fromid;
    }

    public void setFromid(int fromid) {
        this.fromid = fromid;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getNbro() {
        return nbro;
    }

    public void setNbro(int nbro) {
        this.nbro = nbro;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stores the text as given; null or empty content is accepted and no trimming or escaping
     * happens here.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getCmdid() {
        return cmdid;
    }

    public void setCmdid(String cmdid) {
        this.cmdid = cmdid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
