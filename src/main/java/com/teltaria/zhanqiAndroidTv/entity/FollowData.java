/*
 * Serializable record for one followed streamer: account and room ids, nickname, avatar, title,
 * game, online count, thumbnails, guard values, a nested extra-info object and last live time.
 * Every JSON key is bound through @SerializedName with the same spelling as its field, so renaming
 * a field keeps the wire format. Beyond plain accessors, getSpic decorates the stored picture path
 * and isLive combines status and online count into one flag.
 */
package com.teltaria.zhanqiAndroidTv.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowData implements Serializable {

    /**
     * uid and roomId are strings while gameId is an int, so these ids are not directly comparable
     * with the int room ids held by other entities such as Flashvars.
     */
    @SerializedName("uid")
    private String uid;
    @SerializedName("roomUrl")
    private String roomUrl;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("follows")
    private int follows;
    @SerializedName("status")
    private int status;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("title")
    private String title;
    @SerializedName("gameId")
    private int gameId;
    @SerializedName("gameName")
    private String gameName;
    @SerializedName("online")
    private int online;
    @SerializedName("spic")
    private String spic;
    @SerializedName("bpic")
    private String bpic;
    @SerializedName("gender")
    private int gender;
    @SerializedName("verscr")
    private String verscr;
    @SerializedName("guardLevel")
    private int guardLevel;
    @SerializedName("guardGrade")
    private int guardGrade;
    /**
     * Nested object that stays null when the JSON has no extinfo key, so getExtinfo().getAlive()
     * needs a null check.
     */
    @SerializedName("extinfo")
    private ExtinfoBean extinfo;
    @SerializedName("style")
    private int style;
    @SerializedName("lastLiveTime")
    private String lastLiveTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Appends .webp on every read while the stored value stays bare: spic "covers/12" returns
     * "covers/12.webp". Passing this result back to setSpic would give "covers/12.webp.webp" on
     * the next read.
     */
    public String getSpic() {
        return spic + ".webp";
    }

    public void setSpic(String spic) {
        this.spic = spic;
    }

    public String getBpic() {
        return bpic;
    }

    public void setBpic(String bpic) {
        this.bpic = bpic;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getVerscr() {
        return verscr;
    }

    public void setVerscr(String verscr) {
        this.verscr = verscr;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public int getGuardGrade() {
        return guardGrade;
    }

    public void setGuardGrade(int guardGrade) {
        this.guardGrade = guardGrade;
    }

    public ExtinfoBean getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(ExtinfoBean extinfo) {
        this.extinfo = extinfo;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getLastLiveTime() {
        return lastLiveTime;
    }

    public void setLastLiveTime(String lastLiveTime) {
        this.lastLiveTime = lastLiveTime;
    }

    /**
     * Live only when status is exactly 4 and online is 0 or more: status 4 with online 0 is live,
     * status 4 with online -1 is not, and any other status is not live whatever the count.
     */
    public boolean isLive() {
        return getStatus() == 4 && getOnline() > -1;
    }

    /**
     * Holds only the alive int from the extinfo JSON object; it stays 0 when the key is absent.
     */
    public static class ExtinfoBean {
        @SerializedName("alive")
        private int alive;

        public int getAlive() {
            return alive;
        }

        public void setAlive(int alive) {
            this.alive = alive;
        }
    }
}
