/*
 * Live-comment overlay built on DanmakuFlameMaster's DanmakuView. initDanmaku must run before
 * addDanmaku: it creates the DanmakuContext that addDanmaku uses as its factory, prepares the view
 * with an empty parser, and starts drawing once preparation reports back. Each incoming comment
 * becomes a right-to-left item scheduled just ahead of the current time, colored differently when
 * it comes from the signed-in user. The other setters change visibility, opacity level and the
 * vertical band the overlay fills; the band setter needs RelativeLayout layout params.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.teltaria.framework.util.ScreenUtil;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ZQDanmakuParser;
import com.teltaria.zhanqiAndroidTv.entity.Danmaku;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class ZQDanmakuView extends DanmakuView {
    /**
     * Null until initDanmaku runs; addDanmaku reads its factory without checking.
     */
    private DanmakuContext danmakuContext;

    public ZQDanmakuView(Context context) {
        super(context);
    }

    public ZQDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZQDanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initDanmaku() {
        danmakuContext = DanmakuContext.create();
        Map<Integer, Boolean> preventOverlapping = new HashMap<>();
        preventOverlapping.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        // Configuration is chained on the danmaku context, and the map prevents overlapping for
        // type 1.
        danmakuContext.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).preventOverlapping(preventOverlapping);

        setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Playback starts only after prepare has finished, through this callback rather
                // than right after the prepare call.
                start();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }
        });

        // A null stream yields a parser that returns an empty Danmakus, so the view starts with
        // nothing and every item arrives through addDanmaku.
        BaseDanmakuParser parser = createParser(null);
        prepare(parser, danmakuContext);
        enableDanmakuDrawingCache(true);
        showFPS(false);
    }

    public void addDanmaku(Danmaku zhanqiDanmaku) {
        // If the factory returns null, the comment is dropped silently.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku != null) {
            danmaku.text = zhanqiDanmaku.getContent();
            danmaku.padding = 5;
            danmaku.priority = 1;
            // Scheduled 1200 ms past the view's current time, so the item is still ahead of the
            // playhead when it is added.
            danmaku.setTime(getCurrentTime() + 1200);
            danmaku.textSize = getResources().getDimensionPixelSize(R.dimen.px50);
            // With no signed-in user, or a different sender uid, the text is white; only the
            // user's own comments get the other color.
            if (UserSession.getUserInfo() != null && UserSession.getUserInfo().getUid() == zhanqiDanmaku.getFromuid()) {
                danmaku.textColor = Color.parseColor("#007fda");
            } else {
                danmaku.textColor = Color.WHITE;
            }
            danmaku.textShadowColor = Color.WHITE;
            danmaku.isLive = true;
            // Calls the library's addDanmaku(BaseDanmaku) overload, not this method again.
            addDanmaku(danmaku);
        }
    }

    /**
     * A non-null stream is read with the library's Bili-format loader. An IllegalDataException is
     * only printed, and ZQDanmakuParser is still loaded from loader.getDataSource().
     */
    private BaseDanmakuParser createParser(InputStream inputStream) {
        if (inputStream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader =
                DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(inputStream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new ZQDanmakuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    /**
     * 是否显示弹幕
     *
     * @param visible true 显示 false 不显示
     */
    public void setDanmakuVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden overlay also gives up its layout space.
        if (visible) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * 设置弹幕显示透明度等级
     *
     * @param level 等级 0 1 2
     */
    public void setOpacityLevel(int level) {
        // Levels 0, 1 and 2 map to alpha 0.3, 0.6 and 1.0. Any other value leaves the current
        // alpha unchanged.
        switch (level) {
            case 0:
                setAlpha(0.3f);
                break;
            case 1:
                setAlpha(0.6f);
                break;
            case 2:
                setAlpha(1f);
                break;
        }
    }

    public void setDanmakuArea(int area) {
        // Throws ClassCastException unless the parent supplies RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // The three vertical rules are cleared first, so switching areas never leaves an old rule
        // combined with the new one.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // An area outside 0 to 2 only clears the rules and widens the view, keeping the previous
        // height.
        switch (area) {
            case 0:
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 1:
                // Integer third of the screen height: for example, 1080 px gives a 360 px band
                // pinned to the top, and area 2 pins the same band to the bottom.
                layoutParams.height = ScreenUtil.getScreenHeight() / 3;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                layoutParams.height = ScreenUtil.getScreenHeight() / 3;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        setLayoutParams(layoutParams);
    }
}
