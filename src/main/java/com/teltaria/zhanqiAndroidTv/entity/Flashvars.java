/*
 * Plain holder for a room's player settings: host, room id, title, video levels and type, game id,
 * server list, status, online count, CDN text and a few flags, each with a getter and setter and
 * no parsing or checks. Several values that look structured, such as Servers, VideoLevels, cdns
 * and GadObj, stay raw strings.
 */
package com.teltaria.zhanqiAndroidTv.entity;

/**
 * Flashvars 对应实体类
 */

public class Flashvars {

    /**
     * Most field names start with a capital letter, so setters such as setServers can assign them
     * without this., because the parameter name differs only in case.
     */
    private String WebHost;
    private int RoomId;
    private String VideoTitle;
    private String VideoLevels;
    private String VideoType;
    private int GameId;
    /**
     * Kept as unparsed text; no method here splits or decodes it, so any structure must be read by
     * the caller.
     */
    private String Servers;
    private int Status;
    private int Online;
    private String pv;
    private String cdns;
    /**
     * Being a boolean, this value is read through isComLayer rather than a get-prefixed getter.
     */
    private boolean ComLayer;
    private int TuristRate;
    private String GadObj;

    public String getServers() {
        return Servers;
    }

    public void setServers(String servers) {
        Servers = servers;
    }
    public String getVideoLevels() {
        return VideoLevels;
    }

    public void setVideoLevels(String videoLevels) {
        VideoLevels = videoLevels;
    }

    public String getCdns() {
        return cdns;
    }

    public void setCdns(String cdns) {
        this.cdns = cdns;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public boolean isComLayer() {
        return ComLayer;
    }

    public void setComLayer(boolean comLayer) {
        ComLayer = comLayer;
    }

    public String getVideoTitle() {
        return VideoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        VideoTitle = videoTitle;
    }

    public String getWebHost() {
        return WebHost;
    }

    public void setWebHost(String webHost) {
        WebHost = webHost;
    }

    public String getVideoType() {
        return VideoType;
    }

    public void setVideoType(String videoType) {
        VideoType = videoType;
    }

    public int getGameId() {
        return GameId;
    }

    public void setGameId(int gameId) {
        GameId = gameId;
    }

    public int getOnline() {
        return Online;
    }

    public void setOnline(int online) {
        Online = online;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public int getTuristRate() {
        return TuristRate;
    }

    public void setTuristRate(int turistRate) {
        TuristRate = turistRate;
    }

    public String getGadObj() {
        return GadObj;
    }

    public void setGadObj(String gadObj) {
        GadObj = gadObj;
    }
}
