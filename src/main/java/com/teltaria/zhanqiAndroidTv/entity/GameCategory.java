/*
 * Tree of game categories: each node carries an id, name, key, icons, picture and cid, and its
 * children come from the gamesList key. It can be filled from JSON through @SerializedName and
 * passed between Android components as a Parcelable. For that, writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.teltaria.zhanqiAndroidTv.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏标签。
 * 添加了Parcel相关方法
 */
public class GameCategory implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key classKey maps to the field key, so the accessor names differ from the wire
     * name.
     */
    @SerializedName("classKey")
    private String key;
    @SerializedName("gamesList")
    private List<GameCategory> childCategoryList;
    @SerializedName("appIcon")
    private String appIcon;
    @SerializedName("tvIcon")
    private String tvIcon;
    @SerializedName("spic")
    private String spic;
    @SerializedName("cid")
    private int cid;
    public GameCategory() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<GameCategory> getChildCategoryList() {
        return childCategoryList;
    }

    public void setChildCategoryList(List<GameCategory> childCategoryList) {
        this.childCategoryList = childCategoryList;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getTvIcon() {
        return tvIcon;
    }

    public void setTvIcon(String tvIcon) {
        this.tvIcon = tvIcon;
    }

    public String getSpic() {
        return spic;
    }

    public void setSpic(String spic) {
        this.spic = spic;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public static final Creator<GameCategory> CREATOR = new Creator<GameCategory>() {
        @Override
        public GameCategory createFromParcel(Parcel source) {
            return new GameCategory(source);
        }

        @Override
        public GameCategory[] newArray(int size) {
            return new GameCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one by one, so adding
     * or moving a field on one side only shifts every later read. Children go through writeList,
     * which parcels each nested GameCategory the same way, recursively.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.key);
        dest.writeList(this.childCategoryList);
        dest.writeString(this.appIcon);
        dest.writeString(this.tvIcon);
        dest.writeString(this.spic);
        dest.writeInt(this.cid);
    }

    protected GameCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.key = in.readString();
        // A fresh list is needed as the target for readList; because of it the list is non-null
        // after unparceling, even when a null list was written.
        this.childCategoryList = new ArrayList<>();
        // The class loader lets readList rebuild the nested GameCategory items through CREATOR.
        in.readList(this.childCategoryList, GameCategory.class.getClassLoader());
        this.appIcon = in.readString();
        this.tvIcon = in.readString();
        this.spic = in.readString();
        this.cid = in.readInt();
    }
}
