/*
 * Player widget extending the player kit's base view. Its configurePlayer method applies this
 * app's playback defaults: no focus, a larger buffer, options on, video layout 0, and hardware
 * decoding chosen from PlayerSettings.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.dravilix.player.widget.YfPlayerKit;
import com.teltaria.zhanqiAndroidTv.account.PlayerSettings;

public class ZQYfPlayer extends YfPlayerKit {

    public ZQYfPlayer(Context context) {
        super(context);
    }

    public ZQYfPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZQYfPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZQYfPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void configurePlayer() {
        // Keeping the player unfocusable and dropping any focus it holds leaves D-pad focus with
        // the controls around it.
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        clearFocus();
        // 5 * 1024 * 1024 = 5,242,880.
        this.setBufferSize(5 * 1024 * 1024);
        this.setOptionEnabled(true);
        this.setVideoLayout(0);
        // A decode setting of 0 enables the hardware decoder; any other value passes false.
        this.setHardwareDecoder(PlayerSettings.getDecode() == 0);
        // A callback whose three surface methods all do nothing.
        this.setSurfaceCallBack(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {}

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {}

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {}
        });
    }
}
