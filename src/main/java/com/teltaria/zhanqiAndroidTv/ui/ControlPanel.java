/*
 * A scrollable settings panel for the player screen. It inflates its layout into itself, wires the
 * refresh, danmaku and hardware-decoder buttons, and builds one LineView per stream line from the
 * lists passed to setLines. Clicks arrive at onClick: views carrying a LineView.SelectionTag
 * choose a line and item, and other views are dispatched by id. Stored line and clarity indices
 * come from AppConfig, while selectedLine tracks which LineView shows a selection so it can be
 * cleared when another line is chosen. Playback and display requests reach the hosting
 * PlayerActivity only when the view's context is one.
 */
package com.teltaria.zhanqiAndroidTv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.activity.PlayerActivity;
import com.teltaria.zhanqiAndroidTv.common.AppConfig;
import com.teltaria.zhanqiAndroidTv.model.LineData;

import java.util.ArrayList;

public class ControlPanel extends MyScrollView implements View.OnClickListener {

	private final String tag = "ControlPanel";
	private LinearLayout linesLayout;
	private ArrayList<LineView> lineViews = new ArrayList<LineView>();
	/**
	 * Index into lineViews of the line now showing a selection, or -1 when none; restoreSelection
	 * and onClick keep it in step.
	 */
	private int selectedLine = -1;

	public ControlPanel(Context context) {
		super(context);
		initViews();
	}

	public ControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	protected void initViews() {
		// Inflates with this panel as the root, so the findViewById lookups below find the
		// layout's children; it must run before any of them.
		LayoutInflater.from(getContext()).inflate(R.layout.control_panel, this);
		linesLayout = (LinearLayout) findViewById(R.id.control_panel_lines);
		// 刷新按钮
		findViewById(R.id.refresh).setOnClickListener(this);
		// 弹幕开关
		findViewById(R.id.danmu_open).setOnClickListener(this);
		findViewById(R.id.danmu_close).setOnClickListener(this);
		// GPU解码开关
		findViewById(R.id.gpu_open).setOnClickListener(this);
		findViewById(R.id.gpu_close).setOnClickListener(this);

		// Checks the radio button that matches each stored setting, so the panel opens showing the
		// current danmaku and decoder state.
		RadioButton button;
		if (AppConfig.getInstance().isDanmakuEnabled()) {
			button = (RadioButton) findViewById(R.id.danmu_open);
		} else {
			button = (RadioButton) findViewById(R.id.danmu_close);
		}
		button.setChecked(true);

		if (AppConfig.getInstance().isHardwareDecoderEnabled()) {
			button = (RadioButton) findViewById(R.id.gpu_open);
		} else {
			button = (RadioButton) findViewById(R.id.gpu_close);
		}
		button.setChecked(true);
	}

	/**
	 * Does nothing when the panel is hosted outside a PlayerActivity.
	 */
	protected void playItem(int lineIndex, int itemIndex) {
		Context context = getContext();
		if (context instanceof PlayerActivity) {
			PlayerActivity activity = (PlayerActivity) context;
			activity.playLine(lineIndex, itemIndex);
		}
	}

	/**
	 * Rebuilds the line views. Views are created only while both lineList and clarities have an
	 * entry, so 3 names with 2 clarity lists build 2 views, and every line gets the same cdnList.
	 * Nothing happens if the layout lookup in initViews found no lines container.
	 */
	public void setLines(ArrayList<ArrayList<Integer>> clarities, ArrayList<String> lineList, ArrayList<String> cdnList) {
		if (linesLayout != null) {
			clearLines();
			Context context = getContext();
			for (int i = 0; i < lineList.size() && i < clarities.size(); i++) {
				LineView lineView = new LineView(context);
				LineData lineData = new LineData(lineList.get(i), clarities.get(i), cdnList);

				lineView.setData(lineData, i, this);
				lineViews.add(lineView);
				linesLayout.addView(lineView);
			}

			if (!restoreSelection(clarities, lineList, cdnList)) {
				// 恢复选中失败，重置
				AppConfig.getInstance().setLineIndex(0);
				AppConfig.getInstance().setClarityIndex(1);
				restoreSelection(clarities, lineList, cdnList);
			}
		}
	}

	protected void setDanmakuEnabled(boolean on) {
		// Acts only on a real change, so clicking the already chosen button neither calls the
		// activity nor rewrites the config.
		if (AppConfig.getInstance().isDanmakuEnabled() != on) {
			Context context = getContext();
			if (context instanceof PlayerActivity) {
				PlayerActivity activity = (PlayerActivity) context;
				activity.setDanmakuVisible(on);
			}
			AppConfig.getInstance().setDanmakuEnabled(on);
		}
	}

	protected void clearLines() {
		LineView lineView;
		// Drains from the end so each removal leaves the remaining indices unchanged; afterwards
		// lineViews is empty until setLines refills it.
		while (linesLayout != null && lineViews.size() > 0) {
			lineView = lineViews.remove(lineViews.size() - 1);
			if (lineView != null) {
				linesLayout.removeView(lineView);
			}
		}
	}

	/**
	 * Returns true only when the stored line is below the sizes of both lists, and the stored
	 * clarity is below the sizes of cdnList and that line's clarity list and points at a non-zero
	 * entry. For example, clarity 1 with line clarities [1, 0] fails. lineViews must already be
	 * built for the same lists.
	 */
	protected boolean restoreSelection(ArrayList<ArrayList<Integer>> clarities, ArrayList<String> lineList, ArrayList<String> cdnList) {
		int line = AppConfig.getInstance().getLineIndex();
		if (line < lineList.size() && line < clarities.size()) {
			LineView lineView = lineViews.get(line);
			ArrayList<Integer> clarityList = clarities.get(line);

			if (lineView != null && clarityList != null) {
				int clarity = AppConfig.getInstance().getClarityIndex();
				if (clarity < cdnList.size() && clarity < clarityList.size() && clarityList.get(clarity) != 0) {
					lineView.setSelectedIndex(clarity);
					selectedLine = line;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// Views without a SelectionTag fall through to the id switch below.
		LineView.SelectionTag tag = (LineView.SelectionTag) view.getTag();
		if (tag != null) {
			int lineIndex = tag.getLineIndex();
			int selectedIndex = tag.getItemIndex();

			Log.v(this.tag, "lineIndex:" + lineIndex + "    selectedIndex:" + selectedLine);

			// Switching lines clears the old line's selection first, so only one LineView shows a
			// selected item. The bounds checks skip stale indices left over from an earlier
			// setLines.
			if (lineIndex != selectedLine) {
				if (selectedLine != -1 && selectedLine < lineViews.size()) {
					lineViews.get(selectedLine).setSelectedIndex(-1);
				}
				if (lineIndex >= 0 && lineIndex < lineViews.size()) {
					lineViews.get(lineIndex).setSelectedIndex(selectedIndex);
				}
				selectedLine = lineIndex;
				Log.v(this.tag, "selectedIndex:" + selectedLine);
			} else {
				if (lineIndex >= 0 && lineIndex < lineViews.size()) {
					lineViews.get(lineIndex).setSelectedIndex(selectedIndex);
				}
			}
			// Playback is requested in both branches, even when the same item is clicked again.
			playItem(lineIndex, selectedIndex);
		} else {
			switch (view.getId()) {
				case R.id.refresh:
					// Replays the line and clarity stored in AppConfig, not selectedLine.
					playItem(AppConfig.getInstance().getLineIndex(), AppConfig.getInstance().getClarityIndex());
					break;

				case R.id.danmu_open:
					setDanmakuEnabled(true);
					break;

				case R.id.danmu_close:
					setDanmakuEnabled(false);
					break;

				case R.id.gpu_open:
					setHardwareDecoder(true);
					break;

				case R.id.gpu_close:
					setHardwareDecoder(false);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Unlike setDanmakuEnabled, this neither compares with nor writes AppConfig, so the activity
	 * receives every click.
	 */
	protected void setHardwareDecoder(boolean on) {
		Context context = getContext();
		if (context instanceof PlayerActivity) {
			PlayerActivity activity = (PlayerActivity) context;
			activity.setHardwareDecoder(on);
		}
	}
}
