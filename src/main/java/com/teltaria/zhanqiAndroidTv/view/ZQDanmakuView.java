package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.teltaria.framework.util.ScreenUtils;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ZQDanmakuParser;
import com.teltaria.zhanqiAndroidTv.entity.Danmaku;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class ZQDanmakuView extends master.flame.danmaku.b.a.b {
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
        danmakuContext = DanmakuContext.a();
        Map<Integer, Boolean> maximumLines = new HashMap<>();
        maximumLines.put(1, true);
        // Configuration is chained on the danmaku context, and the map sets the maximum lines for
        // type 1.
        danmakuContext.a(2, 3.0f).a(false).a(1.2f).a(maximumLines);

        setCallback(new master.flame.danmaku.a.c.a_2() {
            @Override
            public void a() {
                // This handler runs once the view reports it is prepared, and it then starts
                // playback.
                h();
            }

            @Override
            public void a(master.flame.danmaku.danmaku.model.d danmaku) {

            }

            @Override
            public void b() {

            }

            @Override
            public void a(master.flame.danmaku.danmaku.model.f timer) {

            }
        });

        // A null stream gives a parser with no data, so danmaku only come from addDanmaku at run
        // time.
        master.flame.danmaku.danmaku.a.a_2 parser = createParser(null);
        a(parser, danmakuContext);
        c(true);
        b(false);
    }

    public void addDanmaku(Danmaku zhanqiDanmaku) {
        // The item is created as type 1. A null result means the new message is dropped silently.
        master.flame.danmaku.danmaku.model.d danmaku = danmakuContext.t.a(1);
        if (danmaku != null) {
            danmaku.b = zhanqiDanmaku.getContent();
            danmaku.l = 5;
            danmaku.m = 1;
            // The item is scheduled 1200 ms after the current time, so it enters just ahead of the
            // playhead.
            danmaku.d(getCurrentTime() + 1200);
            danmaku.j = getResources().getDimensionPixelSize(R.dimen.px50);
            // Messages from the logged-in user are tinted blue, and all other messages are white.
            if (UserSession.getUser() != null && UserSession.getUser().getUid() == zhanqiDanmaku.getFromuid()) {
                danmaku.e = Color.parseColor("#007fda");
            } else {
                danmaku.e = Color.WHITE;
            }
            danmaku.h = Color.WHITE;
            danmaku.w = true;
            a(danmaku);
        }
    }

    private master.flame.danmaku.danmaku.a.a_2 createParser(InputStream inputStream) {
        if (inputStream == null) {
            return new master.flame.danmaku.danmaku.a.a_2() {
                @Override
                protected master.flame.danmaku.danmaku.model.android.e b() {
                    return new master.flame.danmaku.danmaku.model.android.e();
                }
            };
        }
        master.flame.danmaku.danmaku.loader.a_2 loader =
                master.flame.danmaku.danmaku.loader.a.c.a(master.flame.danmaku.danmaku.loader.a.c.a);
        try {
            loader.a(inputStream);
        } catch (IllegalDataException e) {
            // Bad data is only logged, and parsing goes on with whatever the loader holds.
            e.printStackTrace();
        }
        master.flame.danmaku.danmaku.a.a_2 parser = new ZQDanmakuParser();
        parser.a(loader.a());
        return parser;
    }

    /**
     * 是否显示弹幕
     *
     * @param visible true 显示 false 不显示
     */
    public void setDanmakuVisible(boolean visible) {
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
        switch (level) {
            // A level outside 0 to 2 leaves the current alpha unchanged.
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
        // The method requires RelativeLayout parent params, otherwise the cast throws. Earlier
        // position rules are cleared first so that areas do not stack. Area 0 is full height, area
        // 1 is the top third and area 2 is the bottom third. Any other value keeps full width with
        // no position rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        switch (area) {
            case 0:
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 1:
                layoutParams.height = ScreenUtils.getScreenHeight() / 3;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                layoutParams.height = ScreenUtils.getScreenHeight() / 3;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        setLayoutParams(layoutParams);
    }
}
