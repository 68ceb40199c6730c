package com.teltaria.zhanqiAndroidTv.enums;

/**
 * What a card shows: a live room, a video, a search result or a camgirl room.
 */
public enum PlayerType {
    LIVE, VIDEO, SEARCH, CAMGIRL
}
