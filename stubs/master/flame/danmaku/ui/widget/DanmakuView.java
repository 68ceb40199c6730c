/*
 * prepare() reads the parser's comments at once on the calling thread, and onDraw draws them on
 * the UI thread, while the library parses and draws on a handler thread of its own.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view (not served), by its real names: keeps the
 * comments added to it and draws each one moving from the right edge to the left, on its own
 * clock that runs from start() while not paused.
 */
public class DanmakuView extends View {
    /**
     * How long a comment takes to cross the view at scroll speed factor 1.
     */
    private static final long DURATION = 3800;

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Map<BaseDanmaku, Integer> lines = new IdentityHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean showFps;
    private boolean started;
    private long startedAt;
    private long pausedAt = -1;
    private int nextLine;
    private long lastFrame;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes the parser's comments and the settings, then reports prepared to the callback.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        parser.setConfig(config);
        synchronized (items) {
            items.clear();
            items.addAll(parser.getDanmakus().getCollection());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /**
     * Turns on the View's own drawing cache, whereas the library's flag switches its cache of
     * rendered comments.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        setDrawingCacheEnabled(enable);
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    public void start() {
        started = true;
        startedAt = SystemClock.uptimeMillis();
        pausedAt = -1;
        invalidate();
    }

    public void pause() {
        if (started && pausedAt < 0) {
            pausedAt = getCurrentTime();
        }
    }

    public void stop() {
        started = false;
    }

    public void release() {
        stop();
        clearDanmakusOnScreen();
    }

    /**
     * Drops every kept comment, including those whose time has not yet come, whereas the library
     * removes only the ones on screen now.
     */
    public void clearDanmakusOnScreen() {
        synchronized (items) {
            items.clear();
            lines.clear();
        }
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (items) {
            // Merging turns away, at add time, any comment whose text matches one already kept,
            // while the library filters duplicates as it draws.
            if (config.duplicateMerging) {
                for (BaseDanmaku item : items) {
                    if (String.valueOf(item.text).equals(String.valueOf(danmaku.text))) {
                        return;
                    }
                }
            }
            items.add(danmaku);
        }
        postInvalidate();
    }

    /**
     * The danmaku clock in ms: 0 before start, frozen while paused.
     */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return pausedAt >= 0 ? pausedAt : SystemClock.uptimeMillis() - startedAt;
    }

    /**
     * The comments on screen now: their time has come and they have not yet crossed the view.
     */
    public Danmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        long now = getCurrentTime();
        synchronized (items) {
            for (BaseDanmaku danmaku : items) {
                if (danmaku.getTime() <= now && now < danmaku.getTime() + duration()) {
                    visible.addItem(danmaku);
                }
            }
        }
        return visible;
    }

    private long duration() {
        return (long) (DURATION / config.scrollSpeedFactor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null && started) {
            callback.updateTimer(timer);
        }
        boolean pending = false;
        synchronized (items) {
            Iterator<BaseDanmaku> iterator = items.iterator();
            while (iterator.hasNext()) {
                BaseDanmaku danmaku = iterator.next();
                long elapsed = now - danmaku.getTime();
                if (elapsed < 0) {
                    pending = true;
                    continue;
                }
                if (elapsed >= duration()) {
                    iterator.remove();
                    lines.remove(danmaku);
                    continue;
                }
                pending = true;
                draw(canvas, danmaku, elapsed);
            }
        }
        if (showFps) {
            long frame = SystemClock.uptimeMillis();
            paint.setTextSize(24);
            paint.setColor(Color.RED);
            canvas.drawText("fps " + (frame > lastFrame ? 1000 / (frame - lastFrame) : 0), 10, getHeight() - 10, paint);
            lastFrame = frame;
        }
        if (callback != null && started && !pending) {
            callback.drawingFinished();
        }
        if (started && pausedAt < 0 && pending) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Draws the comment at its place: it enters at the right edge and leaves past the left edge
     * after the duration; each new one takes the next line so that they do not overlap.
     */
    private void draw(Canvas canvas, BaseDanmaku danmaku, long elapsed) {
        float size = danmaku.textSize > 0 ? danmaku.textSize : 25;
        paint.setTextSize(size);
        String text = String.valueOf(danmaku.text);
        float width = paint.measureText(text) + 2 * danmaku.padding;
        if (!lines.containsKey(danmaku)) {
            lines.put(danmaku, nextLine(size + 2 * danmaku.padding));
            if (callback != null) {
                callback.danmakuShown(danmaku);
            }
        }
        float x = getWidth() - (getWidth() + width) * elapsed / duration() + danmaku.padding;
        float y = lines.get(danmaku) * (size + 2 * danmaku.padding) + danmaku.padding + size;
        if (config.style == 2 && config.styleWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(config.styleWidth);
            paint.setColor(danmaku.textShadowColor);
            canvas.drawText(text, x, y, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(danmaku.textColor);
        canvas.drawText(text, x, y, paint);
    }

    private int nextLine(float lineHeight) {
        int lines = Math.max(1, (int) (getHeight() / lineHeight));
        Boolean prevent = config.preventOverlapping.get(BaseDanmaku.TYPE_SCROLL_RL);
        return prevent != null && prevent ? nextLine++ % lines : 0;
    }
}
