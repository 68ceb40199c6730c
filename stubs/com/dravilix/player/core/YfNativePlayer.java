package com.dravilix.player.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dravilix.player.widget.MediaInfo;
import com.dravilix.player.widget.YfCloudPlayer;
import com.teltaria.framework.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Stand-in for the player SDK's native engine (a device): it decodes nothing. prepareAsync opens
 * the data source over HTTP (through AppConfig.redirect): unreachable or not 2xx reports an error
 * (ERROR_CODE_UNKNOWN, extra ERROR_CODE_IO), else prepared; the duration (ms) is the answer's
 * X-Content-Duration header (seconds), 0 for live without it. The first start reports
 * INFO_CODE_VIDEO_RENDERING_START; while playing the position runs with the clock (to the end of a
 * media with a duration, then completion); a seek reports buffering start and end. Callbacks come
 * on the main thread.
 */
public class YfNativePlayer implements YfCloudPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    /**
     * Counts the openings, so that the answer for a source opened before stop or reset is dropped.
     */
    private int opening;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private long duration;
    private long position;
    private long playingSince;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;

    public YfNativePlayer(Context context, int mode) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public String getDataSource() {
        return path;
    }

    @Override
    public void prepareAsync() {
        final int open = ++opening;
        final String url = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                long seconds = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.redirect(url)).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    status = connection.getResponseCode();
                    seconds = connection.getHeaderFieldLong("X-Content-Duration", 0);
                    connection.disconnect();
                } catch (IOException | IllegalArgumentException e) {
                    status = -1;
                }
                final boolean ok = status / 100 == 2;
                final long millis = seconds * 1000;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (open != opening) {
                            return;
                        }
                        if (!ok) {
                            if (errorListener != null) {
                                errorListener.onError(YfNativePlayer.this, ERROR_CODE_UNKNOWN, ERROR_CODE_IO);
                            }
                            return;
                        }
                        prepared = true;
                        duration = millis;
                        if (preparedListener != null) {
                            preparedListener.onPrepared(YfNativePlayer.this);
                        }
                    }
                });
            }
        }, "YfNativePlayer").start();
    }

    @Override
    public boolean isPlaying() {
        getCurrentPosition();
        return playing;
    }

    @Override
    public void stop() {
        opening++;
        prepared = false;
        playing = false;
        rendered = false;
        position = 0;
    }

    @Override
    public void release() {
        stop();
        preparedListener = null;
        completionListener = null;
        seekCompleteListener = null;
        infoListener = null;
        errorListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        playingSince = SystemClock.uptimeMillis();
        info(INFO_CODE_BUFFERING_START);
        handler.post(new Runnable() {
            @Override
            public void run() {
                info(INFO_CODE_BUFFERING_END);
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(YfNativePlayer.this);
                }
            }
        });
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void reset() {
        stop();
        path = null;
        duration = 0;
    }

    /**
     * The position in ms; playing past the end of a media with a duration stops it there.
     */
    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - playingSince;
        if (duration > 0 && now >= duration) {
            position = duration;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
            return position;
        }
        return now;
    }

    @Override
    public long getFrameTimestamp() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void stopRender() {
    }

    @Override
    public void continueRender(SurfaceHolder holder) {
    }

    @Override
    public boolean canContinueRender() {
        return false;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            info(INFO_CODE_VIDEO_RENDERING_START);
        }
    }

    private void info(int what) {
        if (infoListener != null) {
            infoListener.onInfo(this, what, 0);
        }
    }

    @Override
    public void enableBufferState(boolean flag) {
    }

    @Override
    public void getScreenshot(OnCurrentFrameDecodedCallback cb) {
    }

    @Override
    public void setPCMCallback() {
    }

    @Override
    public void setFrameCallback() {
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void prepareJustForBuffering() {
    }

    @Override
    public void selectAudio(int index) {
    }

    @Override
    public void setHardwareDecoder(boolean flag) {
    }

    @Override
    public void setBufferSizeByMs(int size) {
    }

    @Override
    public void setBufferSize(int size) {
    }

    @Override
    public void setDelayTimeMs(int type, int delay) {
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public void addHeader(HashMap<String, String> headers) {
    }

    @Override
    public void setNextPlayer(YfCloudPlayer nextPlayer, String nextPlayUrl, SurfaceViewController surfaceViewController) {
    }

    @Override
    public void enableVideoSmoothing(boolean flag) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setBuffingOnPrepared() {
    }

    @Override
    public void setOnCurrentFrameDecodedCallback(OnCurrentFrameDecodedCallback callback) {
    }

    @Override
    public long getVideoCachedDuration() {
        return 0;
    }

    @Override
    public long getAudioCachedDuration() {
        return 0;
    }

    @Override
    public long getVideoCachedBytes() {
        return 0;
    }

    @Override
    public long getAudioCachedBytes() {
        return 0;
    }

    @Override
    public long getAudioBufferSize() {
        return 0;
    }

    @Override
    public void setOnNativeVideoDecodedListener(OnNativeVideoDataDecoded listener) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setOnNativeAudioDecodedListener(OnNativeAudioDataDecoded listener) {
    }

    @Override
    public void setHTTPTimeOutUs(int microSeconds) {
    }

    @Override
    public boolean isPlayable() {
        return prepared;
    }
}
