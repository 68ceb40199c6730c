package com.teltaria.zhanqiAndroidTv.player;

/**
 * The settings attached to the sign-in socket; it carries none of its own.
 */
public class WebSocketSetting {
}
