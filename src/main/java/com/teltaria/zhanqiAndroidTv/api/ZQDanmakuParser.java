/*
 * Scans the source text with a regex rather than an XML parser and turns each matched d element
 * into a right-to-left scrolling comment; an absent source gives an empty set.
 */
package com.teltaria.zhanqiAndroidTv.api;

import android.graphics.Color;
import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads a comment file (the "bili" XML format: {@code <d p="seconds,type,size,color,...">text</d>})
 * into scrolling comments.
 */
public class ZQDanmakuParser extends BaseDanmakuParser {

    private static final Pattern ITEM = Pattern.compile("<d p=\"([^\"]*)\">([^<]*)</d>");

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        Object data = mDataSource == null ? null : mDataSource.data();
        if (data == null) {
            return danmakus;
        }
        Matcher matcher = ITEM.matcher(data.toString());
        while (matcher.find()) {
            String[] p = matcher.group(1).split(",");
            BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            // Entries with fewer than four p fields are skipped; the type field is never read, so
            // every comment scrolls.
            if (danmaku == null || p.length < 4) {
                continue;
            }
            danmaku.setTime((long) (Float.parseFloat(p[0]) * 1000));
            danmaku.textSize = Float.parseFloat(p[2]);
            // The color is decimal RGB, and ORing it with BLACK sets full alpha, e.g. 16777215
            // becomes opaque white.
            danmaku.textColor = Integer.parseInt(p[3]) | Color.BLACK;
            // Decodes HTML entities in the text.
            danmaku.text = Html.fromHtml(matcher.group(2)).toString();
            danmakus.addItem(danmaku);
        }
        return danmakus;
    }
}
