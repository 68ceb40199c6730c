/*
 * A DanmakuFlameMaster view for live comments. init builds a DanmakuContext, installs a callback
 * that starts drawing once preparation finishes, and prepares with an empty parser, so nothing is
 * preloaded. addDanmakuText then pushes each live text as a right-to-left scrolling item. init
 * must run before addDanmakuText, because danmakuContext is set only there.
 */
package com.teltaria.zhanqiAndroidTv.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.teltaria.zhanqiAndroidTv.R;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class ZQDanmakuView extends DanmakuView {

	private DanmakuContext danmakuContext;

	public ZQDanmakuView(Context context) {
		super(context);
	}

	public ZQDanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZQDanmakuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 创建解析器对象，stream为空时返回空弹幕解析器，否则按B站格式解析stream
	 */
	private BaseDanmakuParser createParser(InputStream stream) {
		BaseDanmakuParser parser;
		if (stream == null) {
			parser = new BaseDanmakuParser() {

				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		} else {
			ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
			// An IllegalDataException is only printed; the parser is still built from the loader's
			// data source.
			try {
				loader.load(stream);
			} catch (IllegalDataException e) {
				e.printStackTrace();
			}
			parser = new BiliDanmukuParser();
			IDataSource<?> dataSource = loader.getDataSource();
			parser.load(dataSource);
		}
		return parser;
	}

	public void init() {
		danmakuContext = DanmakuContext.create();

		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		// Only the right-to-left scrolling type is listed, so overlap prevention applies to that
		// type alone.
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);

		// Duplicate merging is off so repeated identical comments each show, and scrolling runs at
		// 1.2 times the default speed.
		danmakuContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false)
				.setScrollSpeedFactor(1.2f).preventOverlapping(overlappingEnablePair);

		setCallback(new DrawHandler.Callback() {
			@Override
			public void updateTimer(DanmakuTimer timer) {
			}

			@Override
			public void drawingFinished() {
			}

			@Override
			public void danmakuShown(BaseDanmaku danmaku) {
			}

			@Override
			public void prepared() {
				// Drawing starts automatically once prepare completes.
				start();
			}
		});

		prepare(createParser(null), danmakuContext);
		enableDanmakuDrawingCache(true);
		showFPS(false);
	}
	
	public void addDanmakuText(String text) {
		BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		// When the factory returns null, nothing is added.
		if (danmaku != null) {
			danmaku.text = text;
			danmaku.padding = 5;
			danmaku.priority = 1;
			// Scheduled 1200 ms past the current view time, so the item enters shortly after it is
			// added.
			danmaku.time = getCurrentTime() + 1200;
			danmaku.textSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_30PX);
			danmaku.textColor = Color.WHITE;
			danmaku.textShadowColor = Color.GRAY ;
			danmaku.isLive = true;
			addDanmaku(danmaku);
		}
	}
}
