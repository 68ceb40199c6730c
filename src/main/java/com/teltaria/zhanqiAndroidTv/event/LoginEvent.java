/*
 * Event carrying one login flag; FollowFragment reloads its page whenever it receives one.
 */
package com.teltaria.zhanqiAndroidTv.event;

public class LoginEvent {
    public boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
