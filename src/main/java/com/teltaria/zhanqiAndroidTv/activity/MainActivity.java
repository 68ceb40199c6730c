/*
 * Builds the main screen of a TV client: a row of four focusable tabs over a content area, a
 * two-second splash for two channel ids, and a version label. onCreate starts analytics and a
 * ChannelHelper, logs the system build id, builds the layout, starts an HTTPS request that stores
 * room identifiers in AppUserSession, and may forward straight to PlayerActivity. The tab click
 * listener swaps the content fragment and reports the tab on a background thread. The back key can
 * open a confirm dialog that kills the process.
 */
package com.teltaria.zhanqiAndroidTv.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.MyApp;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.common.AppSettings;
import com.teltaria.zhanqiAndroidTv.common.ChannelHelper;
import com.teltaria.zhanqiAndroidTv.common.EventReporter;
import com.teltaria.zhanqiAndroidTv.common.NetworkHelper;
import com.teltaria.zhanqiAndroidTv.common.https.HttpsRequest;
import com.teltaria.zhanqiAndroidTv.common.https.bean.UserLiveRoomInfoVerification;
import com.teltaria.zhanqiAndroidTv.fragment.GameFragment;
import com.teltaria.zhanqiAndroidTv.fragment.HistoryFragment;
import com.teltaria.zhanqiAndroidTv.fragment.IndexFragment;
import com.teltaria.zhanqiAndroidTv.fragment.LiveFragment;
import com.teltaria.zhanqiAndroidTv.session.AppUserSession;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
	private final String TAG = "MainActivity";
	private TextView versionView;
	private ImageView splashView;
	/**
	 * Static, so the "starting_times" event is sent once per process, not once per activity
	 * creation.
	 */
	private static boolean startTimesLogged = false;
	private ChannelHelper startupHelper;

	/**
	 * Shows "v" plus the installed versionName; does nothing if versionView has not been looked up
	 * yet, which is why onCreate calls it after findViewById.
	 */
	private void showVersion() {
		if (versionView != null) {
			try {
				PackageInfo info = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0);
				versionView.setText("v" + info.versionName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inflates four tab views into R.id.tabwidget; each tab's image level (0 to 3) picks its look
	 * from the tab drawable.
	 */
	private void initTabs() {
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.tabwidget);
		for (int i = 0; i < 4; ++i) {
			RelativeLayout tabview = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.tab_widget, null);
			// The tag is the tab index that tabClickListener reads back to choose the fragment.
			tabview.setTag(i);

			ImageView view = (ImageView) tabview.findViewById(R.id.tab_title);
			view.setImageResource(R.drawable.tab);
			view.setImageLevel(i);

			tabview.setOnFocusChangeListener(tabFocusListener);
			tabview.setOnClickListener(tabClickListener);
			// Tab 0 starts selected and its IndexFragment fills R.id.content before any click.
			if (i == 0) {
				tabview.findViewById(R.id.tab_select).setVisibility(View.VISIBLE);
				IndexFragment index = new IndexFragment();
				FragmentManager fm = getFragmentManager();
				fm.beginTransaction().replace(R.id.content, index).commit();

			}
			layout.addView(tabview);
		}
	}

	// staring banner for ali/shafa channel
	private void showSplash() {
		// Missing TD_CHANNEL_ID meta-data makes metaData null or the int 0; either way no splash
		// is shown and the exception, if any, is caught below.
		try {
			int channelId = this.getPackageManager()
			.getApplicationInfo(
							this.getPackageName(),
						    PackageManager.GET_META_DATA).metaData.getInt(
					"TD_CHANNEL_ID");
			if (channelId == 70027) {
				splashView = (ImageView)findViewById(R.id.splash);
				splashView.setImageResource(R.drawable.splash_shafa);
				splashView.setVisibility(View.VISIBLE);
			} else if (channelId == 70015) {
				splashView = (ImageView)findViewById(R.id.splash);
				splashView.setImageResource(R.drawable.splash_aligame);
				splashView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The hide runs 2000 ms later on the main thread; when no channel matched, splashView
		// stays null and the runnable does nothing.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (splashView != null) {
					splashView.setVisibility(View.GONE);
				}
			}
		}, 2000);
	}

	/**
	 * Shows the tab_focus overlay only while a tab holds focus, separate from the tab_select mark
	 * set on click.
	 */
	View.OnFocusChangeListener tabFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			ImageView tabFocus = (ImageView)v.findViewById(R.id.tab_focus);
			if (hasFocus) {
				tabFocus.setVisibility(View.VISIBLE);
			} else {
				tabFocus.setVisibility(View.INVISIBLE);
			}			
		}
	};
	
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ViewGroup group = (ViewGroup) v.getParent();
			// Walks every sibling so exactly the clicked tab shows tab_select and all others hide
			// it.
			for (int i = 0; i < group.getChildCount(); ++i) {
				View view = group.getChildAt(i);
				if (view == v) {
					view.findViewById(R.id.tab_select).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.tab_select).setVisibility(View.INVISIBLE);
				}
			}

			// update tab content
			int tabIndex = (Integer) v.getTag();
			FragmentTransaction transaction;
			// Each click builds a new fragment and replaces the current one, so content reloads
			// even when the same tab is clicked again.
			switch (tabIndex) {
			case 0:
				IndexFragment index = new IndexFragment();
				transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.content, index, "index")
				.commit();
				break;
			case 1:
				LiveFragment live = new LiveFragment();
				transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.content, live, "live").commit();
				break;
			case 2:
				GameFragment game = new GameFragment();
				transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.content, game, "game")
				.commit();
				break;
			case 3:
				HistoryFragment history = new HistoryFragment();
				transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.content, history, "history")
				.commit();
				break;
			}
			// report
			new Thread(new TabReporter(tabIndex)).start();
		}
	};
	
	/**
	 * Runs off the main thread because EventReporter.report may do network work.
	 */
	class TabReporter implements Runnable {

		int tabIndex;

		public TabReporter(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void run() {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd  HH:mm:ss");

			String date = sDateFormat.format(new java.util.Date());
			EventReporter reporter = new EventReporter(MainActivity.this);
			// The label is found by adding the index to R.string.tab_index, so it relies on the
			// four tab strings having consecutive resource ids, e.g. index 2 gives tab_index + 2.
			reporter.report(0L, getString(R.string.tab_index + tabIndex), "", date,"tabs");
			
		}
	}

	/**
	 * Asks the server for live-room verification data with uid "0" and, on code 0 with data,
	 * copies uid, gid, sid and timestamp into the shared AppUserSession.
	 */
	private void loadUserRoomInfo(){
		NetworkHelper.init();
		Map<String, String> mapParam = new HashMap<>();
		mapParam.put("uid","0");
		HttpsRequest.verfacationUserLiveRoomInfo(mapParam, new HttpsCallbacks.RoomDataObserver() {
			public void handleRoomInfo(UserLiveRoomInfoVerification ret) {
				if (ret != null && ret.code == 0) {
					UserLiveRoomInfoVerification.UserLiveRoomInfoData lData = ret.getData();
					if (lData != null) {
						AppUserSession.getInstance().uid = lData.uid;
						AppUserSession.getInstance().gid = lData.gid;
						AppUserSession.getInstance().sid = lData.sid;
						AppUserSession.getInstance().timestamp = lData.timestamp;
					}
				}
			}

			@Override
			public void onCompleted() {
					Log.v("MainActivity","Complete");
			}

			@Override
			public void onError(Throwable e) {
					Log.v("MainActivity","Error");
			}

			// Each emitted item is cast to UserLiveRoomInfoVerification; a null or nonzero-code
			// reply leaves the session unchanged.
			@Override
			public void onNext(Object o) {
					handleRoomInfo((UserLiveRoomInfoVerification) o);
			}

		});
	}


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TCAgent is started only when the analytics setting allows it.
		if (!AppSettings.getInstance().isAnalyticsDisabled()) {
			TCAgent.init(this);
			TCAgent.LOG_ON = false;
			TCAgent.setReportUncaughtExceptions(true);
		}

		startupHelper = new ChannelHelper(this);
		startupHelper.start();

		try {
			// Runs getprop in a shell and logs only the first output line; any failure is logged
			// and startup continues.
			Process process = java.lang.Runtime.getRuntime().exec(
					"getprop ro.build.display.id");
			InputStreamReader ir = new InputStreamReader(
					process.getInputStream());
			BufferedReader input = new BufferedReader(ir);
			Log.d(TAG, "Sysver = " + input.readLine());
			Log.d(TAG, "Version check successfully");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		setContentView(R.layout.activity_main);
		MyApp app = (MyApp) getApplication();

		// Splash, tabs and the room request need the layout set just above.
		showSplash();
		initTabs();
		loadUserRoomInfo();

		versionView = (TextView) findViewById(R.id.versionText);
		showVersion();
		if (startTimesLogged == false) {
			MobclickAgent.onEvent(getBaseContext(), "starting_times");
			startTimesLogged = true;
		}
		Intent intent = this.getIntent();
		if(intent != null){
			String roomId = intent.getStringExtra("roomid");
			String gameName = intent.getStringExtra("gamename");
			// Both extras must be non-empty for the direct jump to playback; otherwise the normal
			// tab screen stays.
			if (roomId != null && !roomId.isEmpty() && gameName != null && !gameName.isEmpty()) {
				Intent playIntent = new Intent(this, PlayerActivity.class);
				// The room id arrives as a string and is passed on as an Integer; a non-numeric
				// value throws NumberFormatException here.
				playIntent.putExtra("roomId", Integer.valueOf(roomId));
				playIntent.putExtra("gameName", gameName);
				startActivity(playIntent);
				this.finish();
			}
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press of a held back key opens the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ){
			if(AppSettings.getInstance().shouldConfirmExit()){
				showExitDialog();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

    /**
     * Confirm kills the whole process rather than finishing this activity; cancel only closes the
     * dialog.
     */
    protected void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
