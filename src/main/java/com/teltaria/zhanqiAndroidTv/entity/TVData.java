/*
 * Carries one room, video or game as the lists and players show it, and passes it between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel work as a pair: the first
 * writes seventeen fields in a fixed order, and the second reads them back in that same order into
 * a new instance, so adding or moving a field means changing both.
 */
package com.teltaria.zhanqiAndroidTv.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room, a video or a game as the lists and the players show it; status 4 means live.
 */
public class TVData implements Parcelable {

    private String id;
    private String roomId;
    private int uid;
    private String title;
    private String nickname;
    private String avatar;
    /**
     * Kept as a raw int; isLive turns it into a flag, and it goes into the parcel with writeInt.
     */
    private int status;
    private String online;
    private String gameName;
    private String bpic;
    private String spic;
    private String img;
    private String name;
    private String imageUrl;
    private String playCnt;
    private String playUrl;
    private String recordId;
    private Flashvars flashvars;
    /**
     * A room's stream choices as the room list gives them (Base64 JSON, as flashvars.cdns), and
     * the stream ids the preview plays them with.
     */
    private String preLine;
    /**
     * Like preLine, videoId and liveId are not written to the parcel, so a copy made by
     * createFromParcel returns null for them.
     */
    private String videoId;
    private String liveId;

    public String getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }

    public String getOnline() {
        return online;
    }

    public String getGameName() {
        return gameName;
    }

    public String getBpic() {
        return bpic;
    }

    public String getSpic() {
        return spic;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlayCnt() {
        return playCnt;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getRecordId() {
        return recordId;
    }

    public Flashvars getFlashvars() {
        return flashvars;
    }

    public String getPreLine() {
        return preLine;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getLiveId() {
        return liveId;
    }

    /**
     * True only for exactly 4, so a status of 0 or any other value reads as not live.
     */
    public boolean isLive() {
        return status == 4;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The flashvars stay out of the parcel: screens that need them load the room by id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the read at the same position in createFromParcel; uid and status
        // go as ints between the strings, and a mismatch would shift every later field.
        dest.writeString(id);
        dest.writeString(roomId);
        dest.writeInt(uid);
        dest.writeString(title);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(status);
        dest.writeString(online);
        dest.writeString(gameName);
        dest.writeString(bpic);
        dest.writeString(spic);
        dest.writeString(img);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(playCnt);
        dest.writeString(playUrl);
        dest.writeString(recordId);
    }

    public static final Creator<TVData> CREATOR = new Creator<TVData>() {
        @Override
        public TVData createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor and sets the private fields directly; a
            // string written as null reads back as null.
            TVData data = new TVData();
            data.id = in.readString();
            data.roomId = in.readString();
            data.uid = in.readInt();
            data.title = in.readString();
            data.nickname = in.readString();
            data.avatar = in.readString();
            data.status = in.readInt();
            data.online = in.readString();
            data.gameName = in.readString();
            data.bpic = in.readString();
            data.spic = in.readString();
            data.img = in.readString();
            data.name = in.readString();
            data.imageUrl = in.readString();
            data.playCnt = in.readString();
            data.playUrl = in.readString();
            data.recordId = in.readString();
            return data;
        }

        @Override
        public TVData[] newArray(int size) {
            // The array behind Parcel's typed-array reads; its slots start as null.
            return new TVData[size];
        }
    };
}
