/*
 * SeekBar whose setProgress calls are ignored while setLock(true) holds, plus a seconds-to-mm:ss
 * formatter.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.widget.SeekBar;

public class TimeSeekBar extends SeekBar {
    private boolean locked;

    @Override
    public synchronized void setProgress(int progress) {
        if (locked) { return; }
        super.setProgress(progress);
    }

    public void setLock(boolean isLock) {
        this.locked = isLock;
    }

    protected TimeSeekBar() {
        super(null);
    }

    /**
     * Minutes are not capped at 59. For example, 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String formatTime(long second) {
        long min = second / 60;
        second = second - min * 60;
        return String.format("%02d", min) + ":" + String.format("%02d", second);
    }
}
