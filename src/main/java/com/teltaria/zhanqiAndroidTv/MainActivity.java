/*
 * Hosts the app's main screen: on creation it starts analytics reporting and an update check, logs
 * the device's build display id, stores a request queue and image loader on the application
 * object, then builds four tab views and loads the home fragment under the first. Tab focus and
 * click events go to one shared listener instance each, and the back key can route through an exit
 * confirmation dialog depending on a setting held by the application.
 */
package com.teltaria.zhanqiAndroidTv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MainActivity extends Activity {
    private final String tag = "MainActivity";
    private boolean confirmExit = true;
    private final int initialTab = 1;
    UpdateChecker updateChecker;
    View.OnFocusChangeListener focusListener = new TabFocusListener(this);

    View.OnClickListener clickListener = new TabClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        TCAgent.init(this);
        //debug logs
        TCAgent.LOG_ON = false;
        //uncaught exceptions
        TCAgent.setReportUncaughtExceptions(true);
        //check update
        updateChecker = new UpdateChecker(this, handler);
        updateChecker.checkUpdate();

        // Runs getprop for ro.build.display.id and logs only the first line of its output; the
        // value is not kept, and any failure is caught and printed so startup goes on.
        try {
            Process cmd = Runtime.getRuntime().exec("getprop ro.build.display.id");
            InputStreamReader streamReader = new InputStreamReader(cmd.getInputStream());
            BufferedReader br = new BufferedReader(streamReader);
            String sysVer = br.readLine();
            Log.d(tag, "Sysver = " + sysVer);
            Log.d(tag, "Version check successfully");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The layout must be set before initTabs, which looks up R.id.tabwidget and R.id.content
        // inside it.
        setContentView(R.layout.activity_main);
        MyApp app = ((MyApp) getApplication());
        initAppServices();
        initTabs();
    }


    /**
     * The request queue and image loader are stored on MyApp, so any code holding the application
     * can reach them; they are set before initTabs creates the home fragment.
     */
    private void initAppServices() {
        MyApp app = ((MyApp) getApplication());
        app.requestQueue = com.a.a.a.y.a(this);
        app.imageLoader = new com.a.a.a.n(app.requestQueue, new BitmapCache());

    }

    /**
     * Each of the four tabs carries its index as its view tag and as the level of the tab
     * drawable, so the picture can differ per tab. Only index 0 shows its selection marker and
     * gets a HomeFragment committed into R.id.content.
     */
    private void initTabs() {
        // create tab widget
        LinearLayout tabWidgetManager = (LinearLayout) findViewById(R.id.tabwidget);
        for (int i = 0; i < 4; i++) {

            RelativeLayout tabView = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.tab_widget, null
            );
            tabView.setTag(i);

            ImageView tv = (ImageView) tabView.findViewById(R.id.tab_title);
            tv.setImageResource(R.drawable.tab);
            tv.setImageLevel(i);

            tabView.setOnFocusChangeListener(focusListener);
            tabView.setOnClickListener(clickListener);
            if (i == 0) {
                tabView.findViewById(R.id.tab_select).setVisibility(View.VISIBLE);
                HomeFragment mFragment = new HomeFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.content, mFragment)
                        .commit();
            }
            tabWidgetManager.addView(tabView);
        }
    }

    /**
     * Intercepts only the first back event of a press (repeat count 0), and only when the
     * application asks for confirmation. Every other key, including auto-repeated back events,
     * takes the default path, which for back finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MyApp app = ((MyApp) getApplication());
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && app.shouldConfirmExit()) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The positive button finishes this activity; the negative listener is empty, so that button
     * only closes the dialog.
     */
    protected void showExitDialog() {
        AlertDialog.Builder ExitConfirmDialog = new AlertDialog.Builder(this);
        ExitConfirmDialog.setMessage("确定要退出吗?");
        ExitConfirmDialog.setTitle("提示");
        ExitConfirmDialog.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
        );
        ExitConfirmDialog.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
        );
        ExitConfirmDialog.create().show();
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this handler is
     * already set when onCreate passes it to UpdateChecker, even though it is declared last.
     */
    private Handler handler = new MainHandler(this);

}
