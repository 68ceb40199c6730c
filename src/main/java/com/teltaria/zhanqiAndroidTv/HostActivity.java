package com.teltaria.zhanqiAndroidTv;

/**
 * Marks an activity in front of which the home preview keeps playing.
 */
public interface HostActivity {
}
