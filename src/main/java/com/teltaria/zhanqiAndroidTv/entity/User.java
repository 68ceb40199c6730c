/*
 * Holds the signed-in user's id, nickname and avatar, with a nested Role whose level is an Exp;
 * the fields have getters only, with no setters or constructor.
 */
package com.teltaria.zhanqiAndroidTv.entity;

/**
 * The signed-in user.
 */
public class User {

    private int uid;
    private String nickname;
    private String avatar;
    private Role role;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public Role getRole() {
        return role;
    }

    public static class Role {
        private Exp level;

        public Exp getLevel() {
            return level;
        }
    }
}
