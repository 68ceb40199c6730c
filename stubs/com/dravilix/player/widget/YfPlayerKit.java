package com.dravilix.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the player SDK's video view (a device): a surface that shows nothing, driving the
 * SDK's engine (YfCloudPlayer.Factory) as a VideoView drives its player. setVideoPath opens the
 * path; start plays at once when prepared, else as soon as it is; stopPlayer ends the engine.
 * The engine's prepared, info and error reports go to the listeners set here.
 */
public class YfPlayerKit extends SurfaceView implements YfCloudPlayer.OnPreparedListener,
        YfCloudPlayer.OnInfoListener, YfCloudPlayer.OnErrorListener {

    private YfCloudPlayer player;
    private boolean hardwareDecoder = true;
    private boolean prepared;
    private boolean startWhenPrepared;
    private YfCloudPlayer.OnPreparedListener preparedListener;
    private YfCloudPlayer.OnInfoListener infoListener;
    private YfCloudPlayer.OnErrorListener errorListener;

    public YfPlayerKit(Context context) {
        super(context);
    }

    public YfPlayerKit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YfPlayerKit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YfPlayerKit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Nothing is buffered here: the engine decodes nothing.
     */
    public void setBufferSize(int bytes) {
    }

    /**
     * Nothing is smoothed here: the engine decodes nothing.
     */
    public void setOptionEnabled(boolean enabled) {
    }

    /**
     * There is no picture to lay out: the engine decodes nothing.
     */
    public void setVideoLayout(int layout) {
    }

    public void setHardwareDecoder(boolean enabled) {
        hardwareDecoder = enabled;
        if (player != null) {
            player.setHardwareDecoder(enabled);
        }
    }

    public void setSurfaceCallBack(SurfaceHolder.Callback callback) {
        getHolder().addCallback(callback);
    }

    public void setOnPreparedListener(YfCloudPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(YfCloudPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(YfCloudPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        stopPlayer();
        player = YfCloudPlayer.Factory.createPlayer(getContext(), hardwareDecoder ? YfCloudPlayer.MODE_HARD : YfCloudPlayer.MODE_SOFT);
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        player.setDataSource(path);
        player.prepareAsync();
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    @Override
    public void onPrepared(YfCloudPlayer mp) {
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
        if (startWhenPrepared && player != null) {
            startWhenPrepared = false;
            player.start();
        }
    }

    @Override
    public boolean onInfo(YfCloudPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(mp, what, extra);
    }

    @Override
    public boolean onError(YfCloudPlayer mp, int what, int extra) {
        return errorListener != null && errorListener.onError(mp, what, extra);
    }
}
