/*
 * Checks the video player opened from the first card of the video tab: the title and total time on
 * the screen's own controls, D-pad seeking and the double back press. Right presses move the seek
 * bar 15 apiece while held, and the player seeks only on key up. own() searches the view tree but
 * skips the ZQPlayerView subtree, whose views reuse the same ids.
 */
package com.teltaria.zhanqiAndroidTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.control.MainActivity;
import com.teltaria.zhanqiAndroidTv.control.PlayerVideoActivity;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;

import org.junit.Test;

/**
 * The video player, opened from the 视频 tab.
 */
public class VideoPlayerTest extends AppTest {

    /**
     * The view of this id in the screen itself, not in the player it holds.
     */
    private static View own(View view, int id) {
        // Depth-first in child order, returning the first match. A ZQPlayerView can itself match
        // by id, but its children are never searched; null if nothing matches.
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof ZQPlayerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = own(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View own(int id) {
        return own(driver.activity().getWindow().getDecorView(), id);
    }

    private void openTheMostPlayedVideo() throws Exception {
        // Three lefts from 精选 reach the video tab, and down moves onto its first row.
        for (int i = 0; i < 3; i++) {
            driver.press("DPAD_LEFT");
        }
        driver.press("DPAD_DOWN");
        // the most played video comes first
        driver.press("DPAD_CENTER");
        assertTrue(driver.activity() instanceof PlayerVideoActivity);
    }

    @Test
    public void aVideoFromTheVideoTabShowsItsDurationAndSeeksFifteenSecondsAPressOnRelease() throws Exception {
        openTheMostPlayedVideo();
        assertTrue(ZQPlayerView.getInstance().isPlaying());
        // After OK, the title and total duration are read from the screen's own views rather than
        // the player's.
        driver.press("DPAD_CENTER");
        assertEquals("视频36：夏天的精彩时刻", ((TextView) own(R.id.title)).getText().toString());
        assertEquals("40:00", ((TextView) own(R.id.all_time)).getText().toString());

        SeekBar seekBar = (SeekBar) own(R.id.seek_bar);
        // Two presses are expected to move the bar 30, that is 15 each, while the player stays
        // short of that until keyUp; afterwards it may run up to 10 past the target, as playback
        // continues while keys are handled.
        int to = seekBar.getProgress() + 30;
        driver.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
        // the bar moves; the player only when the key is let go
        assertEquals(to, seekBar.getProgress());
        assertTrue(ZQPlayerView.getInstance().getCurrentPosition() < to);
        driver.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
        int position = ZQPlayerView.getInstance().getCurrentPosition();
        // the clock runs on while the keys are handled
        assertTrue(position + " for " + to, position >= to && position <= to + 10);
    }

    @Test
    public void backLeavesTheVideoOnlyWhenPressedAgainWithinTwoSeconds() throws Exception {
        openTheMostPlayedVideo();
        // The first back only toasts; after WAIT lets the two-second window pass, the next back
        // toasts again and stays, and a third back straight after returns to MainActivity.
        driver.press("BACK");
        assertEquals("再按一次,退出视频", driver.toast());
        driver.press("WAIT");
        driver.press("BACK");
        assertTrue(driver.activity() instanceof PlayerVideoActivity);
        driver.press("BACK");
        assertTrue(driver.activity() instanceof MainActivity);
    }
}
