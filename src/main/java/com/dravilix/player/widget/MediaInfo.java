package com.dravilix.player.widget;

/**
 * What the player knows of the media it plays.
 */
public class MediaInfo {
}
