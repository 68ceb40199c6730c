/*
 * Makes the platform media controller seek the attached player with D-pad left and right while it
 * is visible, moving back or forward by a fixed step instead of using the default key handling.
 * The seek calls go to the player stored by setMediaPlayer, so that must be called before such
 * keys arrive.
 */
package com.dravilix.player.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

import com.dravilix.player.utils.Log;

public class YfMediaController extends MediaController {

    private final String TAG = "YfMediaController";
    private Context mContext;
    private MediaPlayerControl mPlayer;
    /**
     * Seek step in milliseconds, the unit of seekTo and getCurrentPosition; the default 10000 is
     * ten seconds, and setTvSeekUnit replaces it.
     */
    private int seekUnit = 10000;

    public YfMediaController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setMediaPlayer(final MediaPlayerControl player) {
        super.setMediaPlayer(player);
        this.mPlayer = player;
    }

    public void setTvSeekUnit(int unit){
    	this.seekUnit = unit;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "isShowing:" + isShowing());
        boolean keyDown = (event.getAction() == KeyEvent.ACTION_DOWN);
        if(isShowing()){
            int keyCode = event.getKeyCode();
            // Only key-down is consumed; key-up, other keys, or any key while hidden fall through
            // to the default handling below.
            if (keyDown) {
                if((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)){ 

                    mPlayer.seekTo(mPlayer.getCurrentPosition() - seekUnit); 
                    return true;
                }
                else if((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)){ 

                    mPlayer.seekTo(mPlayer.getCurrentPosition() + seekUnit); 
                    return true;
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }
    
}
