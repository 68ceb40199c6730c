/*
 * Plays a live room's video stream with a layer of scrolling chat comments. onCreate reads the
 * room id from the intent, starts a room-info fetch on a background thread, starts the chat login
 * and prepares the comment view. playStream, connectChat, showSwitchBar and buildLoginRequest are
 * not called here; they need roomInfo, cdnIds, userInfo and servers to be filled first. The switch
 * bar and its pop-up list are tied together by the tag_category view tag, which showCategory uses
 * to decide what to show. onStop reports the viewer when a stream URL was set and stops the
 * timers, the chat and the video.
 */
package com.teltaria.zhanqiAndroidTv;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerActivity extends Activity {
    VideoView videoView;
    MyApp app;
    public int roomId;
    String gameName;
    private RoomInfo roomInfo;
    final private String roomIdUrl = "http://www.live-streams.example/api/static/live.roomid/%s.json";

    /**
     * Maps ten times a cdn id, as an Integer key, to a format string whose %s receives the room's
     * vid. initSwitchItems and buildStreamUrl both look entries up by that key.
     */
    public Map urlFormats = new StreamUrlMap(this);

    // danmaku
    IDanmakuView danmakuView;
    private BaseDanmakuParser danmakuParser;

    private final String viewerUrl = "http://www.live-streams.example/api/public/room.viewer?sid=";
    /**
     * These values are stored under tag_category. A switch item and the source items with the same
     * value are linked through showCategory; the danmaku items use 0 directly.
     */
    private final int categorySource = 1;
    private final int categoryDecoder = 2;
    private final int categoryRefresh = 3;
    private final int categoryDanmaku = 4;
    private final String tag = "PlayerActivity";

    String streamUrl;
    private boolean loaded = false;
    private boolean errored = false;
    int currentSource = 0;
    private final int retryLimit = 12;
    boolean danmakuOn = false;
    UserInfo userInfo;
    ChatClient chatClient;
    int heartbeatCount = 0;
    long lastRefreshTime = 0;
    boolean ready = false;
    int selectedSource = 0;
    /**
     * Holds the accepted cdn ids as strings, in the order their source items were numbered, so a
     * source index is also an index into this list.
     */
    ArrayList cdnIds = new ArrayList();

    ArrayList servers;
    private Timer keepAliveTimer;

    Timer connectTimer;
    Timer loadingTimer;

    DataTask dataTask;
    KeepAliveTask keepAliveTask;

    Handler handler = new PlayerHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ((MyApp) getApplication());
        setContentView(R.layout.player_activity);
        Intent intent = getIntent();
        // A missing extra gives roomId 0.
        roomId = intent.getIntExtra("roomId", 0);
        gameName = intent.getStringExtra("gameName");

        videoView = (VideoView) findViewById(R.id.video_view);
        // The video view is made unfocusable so it never takes D-pad focus away from the switch
        // items.
        videoView.setFocusable(false);
        videoView.setFocusableInTouchMode(false);
        videoView.clearFocus();

        new Thread(new RoomInfoFetcher(this)).start();

        ChatLogin chatLogin = new ChatLogin(this);
        chatLogin.login(roomId);

        initDanmaku();


    }

    /**
     * Needs roomInfo and userInfo: the source list comes from roomInfo.cdns and the title from
     * userInfo.roomTitle. The three switch items get categories 0, 1 and 3, in that order.
     */
    final void showSwitchBar() {
        LinearLayout switchWidgetManager = (LinearLayout) findViewById(R.id.switch_bar);
        addSwitchItem("弹幕开关", switchWidgetManager, 0);
        addSwitchItem("直播选源", switchWidgetManager, categorySource);
        addSwitchItem("刷新直播", switchWidgetManager, categoryRefresh);
        initSwitchItems();
        ((TextView) findViewById(R.id.room_title)).setText(userInfo.roomTitle);
    }

    /**
     * Shows only the pop-up rows whose tag_category equals whichCat and sizes the pop-up to fit
     * them. The (int) cast unboxes the tag, so every child must have tag_category set;
     * addSourceItem always sets it.
     */
    private void showCategory(int whichCat) {
        LinearLayout playerSwitches = (LinearLayout) findViewById(R.id.player_switch);
        playerSwitches.setVisibility(View.VISIBLE);
        int catCount = 0;
        for (int i = 0; i < playerSwitches.getChildCount(); i++) {
            View c = playerSwitches.getChildAt(i);
            if ((int) c.getTag(R.id.tag_category) == whichCat) {
                c.setVisibility(View.VISIBLE);
                catCount++;
            } else
                c.setVisibility(View.GONE);
        }

        // Size and position are recomputed on every call. The left margin steps by the 170
        // dimension per category plus 50, the same step as the 120-wide switch items with their 50
        // margins; for example, category 1 starts at 170+50.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) playerSwitches.getLayoutParams();

        // set height
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // At 320 dpi each row gets the 80px dimension, otherwise 60px; for example, three source
        // rows at 320 dpi make the list three times DIMEN_80PX tall.
        if (dm.densityDpi == 320) {
            flp.height = catCount * res.getDimensionPixelSize(R.dimen.DIMEN_80PX);
        } else {
            flp.height = catCount * res.getDimensionPixelSize(R.dimen.DIMEN_60PX);
        }

        // set width
        flp.width = res.getDimensionPixelSize(R.dimen.DIMEN_120PX);

        // set margin
        flp.setMargins(
                res.getDimensionPixelSize(R.dimen.DIMEN_170PX) * whichCat + res.getDimensionPixelSize(R.dimen.DIMEN_50PX),
                0,
                0,
                res.getDimensionPixelSize(R.dimen.DIMEN_80PX)
        );

        playerSwitches.setLayoutParams(flp);
    }

    /**
     * Enter, D-pad center and Menu open the switch bar and the room title. Back closes the bar,
     * the pop-up and the title only while the bar is visible, and is consumed so the activity
     * stays open. Any other key, or back with the bar hidden, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View switchWidgetManager = findViewById(R.id.switch_bar);
        View room_title = findViewById(R.id.room_title);
        // show menu
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU)) {
            View switches = findViewById(R.id.switch_bar);
            switches.bringToFront();
            switches.setVisibility(View.VISIBLE);
            room_title.setVisibility(View.VISIBLE);
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && switchWidgetManager.getVisibility() == View.VISIBLE) {
            switchWidgetManager.setVisibility(View.INVISIBLE);
            findViewById(R.id.player_switch).setVisibility(View.INVISIBLE);
            room_title.setVisibility(View.INVISIBLE);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * The JSON key is read as "brocast" and its string value is parsed to an int. roomInfo is
     * replaced before the fields are read, so a failure on a later field leaves it partly filled;
     * a failure in parsing the JSON keeps the previous value.
     */
    private void parseRoomInfo(String roomInfo) {
        try {
            JSONObject roomInfoObject = new JSONObject(roomInfo);
            this.roomInfo = new RoomInfo(this);
            this.roomInfo.vid = roomInfoObject.getString("vid");
            this.roomInfo.broadcast = Integer.valueOf(roomInfoObject.getString("brocast"));
            this.roomInfo.cdns = roomInfoObject.getString("cdns");
            this.roomInfo.rate = roomInfoObject.getString("rate");
            this.roomInfo.review = roomInfoObject.getString("review");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switch items are 120 units wide with a 50 left margin, the spacing showCategory relies on to
     * place the pop-up.
     */
    private void addSwitchItem(String content, LinearLayout parent, int category) {
        FrameLayout sourceView = (FrameLayout)
                LayoutInflater.from(this)
                        .inflate(R.layout.player_slelction_item, null);
        sourceView.setTag(R.id.tag_category, category);
        sourceView.setOnFocusChangeListener(new SwitchFocusListener(this));
        sourceView.setOnClickListener(new SwitchClickListener(this));

        TextView text = (TextView) sourceView.findViewById(R.id.player_selection_text);
        text.setText(content);
        Resources res = getResources();

        LinearLayout.LayoutParams frameLayoutParams =
                new LinearLayout.LayoutParams(
                        res.getDimensionPixelSize(R.dimen.DIMEN_120PX),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        frameLayoutParams.setMargins(
                res.getDimensionPixelSize(R.dimen.DIMEN_50PX),
                0,
                0,
                0
        );
        sourceView.setLayoutParams(frameLayoutParams);
        parent.addView(sourceView);
    }

    /**
     * The tag is the position among accepted cdns for source items and 0 for the others; it is
     * stored under tag_source_index beside the category.
     */
    private void addSourceItem(String content, LinearLayout parent, int category, int tag) {
        FrameLayout sourceView = (FrameLayout)
                LayoutInflater.from(this)
                        .inflate(R.layout.player_slelction_item, null);

        sourceView.setOnFocusChangeListener(new SourceFocusListener(this));

        sourceView.setTag(R.id.tag_category, category);
        sourceView.setTag(R.id.tag_source_index, tag);
        sourceView.setOnClickListener(new SourceClickListener(this));

        TextView text = (TextView) sourceView.findViewById(R.id.player_selection_text);
        text.setText(content);
        parent.addView(sourceView);
    }

    /**
     * The server list is Base64-encoded JSON inside flashvars.Servers, decoded with the platform
     * default charset. servers is replaced before the loop, so an exception partway through keeps
     * the entries read so far.
     */
    private void parseServers(JSONObject object) {
        try {
            JSONObject flashvars = object.getJSONObject("flashvars");
            String base64Servers = flashvars.getString("Servers");

            // json decode
            byte[] serversBytes = Base64.decode(base64Servers, Base64.DEFAULT);
            String serversString = new String(serversBytes);
            JSONObject serverJSON = new JSONObject(serversString);
            JSONArray list = serverJSON.getJSONArray("list");
            servers = new ArrayList();
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                ChatServer server = new ChatServer(this);
                server.ip = entry.getString("ip");
                server.port = entry.getInt("port");
                server.chatroomId = entry.getInt("chatroom_id");
                server.id = entry.getInt("id");
                servers.add(server);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // copies the bytes after start, or returns null if none remain
    final byte[] bytesFrom(byte[] data, int start) {
        // For example, 10 bytes with start 4 give a 6-byte copy; a start of 10 or more gives null.
        int length = data.length - start;
        byte[] ret = null;
        if (length > 0) {
            ret = new byte[data.length - start];
            for (int i = 0; i < length; i++) {
                ret[i] = data[i + start];
            }
        }
        return ret;
    }

    /**
     * An index past the end falls back to 0. For example, with cdnIds ["3","5"], i=1 looks up key
     * 50 and fills its %s with vid. cdnIds must not be empty.
     */
    private String buildStreamUrl(int i) {
        String vid = roomInfo.vid;
        if (i >= cdnIds.size()) {
            i = 0;
        }
        int firstChoice = 10 * Integer.valueOf((String) cdnIds.get(i));
        return String.format((String) urlFormats.get(firstChoice), vid);
    }

    /**
     * Adds the on and off rows (category 0), one row for each usable cdn (categorySource) and the
     * two decoder rows (categoryDecoder) to the pop-up.
     */
    private void initSwitchItems() {
        LinearLayout playerSwitchManager = (LinearLayout) findViewById(R.id.player_switch);
        playerSwitchManager.clearDisappearingChildren();
        addSourceItem("开启", playerSwitchManager, 0, 0);
        addSourceItem("关闭", playerSwitchManager, 0, 0);

        String[] cdns = roomInfo.cdns.split("\\|");
        int activeCdns = 0;
        for (int i = 0; i < cdns.length; i++) {
            // A cdn is offered only if urlFormats has a format for ten times its id. activeCdns
            // numbers only the offered ones, keeping the source index aligned with cdnIds. The
            // label shows the id divided by 10 with integer division, and a non-numeric entry
            // makes Integer.valueOf throw here without being caught.
            if (urlFormats.get(Integer.valueOf(cdns[i]) * 10) != null) {
                addSourceItem("源" + Integer.valueOf(cdns[i]) / 10, playerSwitchManager, categorySource, activeCdns);
                cdnIds.add(cdns[i]);
                activeCdns++;
                Log.d(tag, "cdns added =" + cdns[i]);
            }
        }
        addSourceItem("硬解", playerSwitchManager, categoryDecoder, 0);
        addSourceItem("软解", playerSwitchManager, categoryDecoder, 0);
    }

    /**
     * Each comment scrolls right to left, is timed 200 ms after the view's current time so it
     * enters just ahead of playback, and lasts 17000 ms.
     */
    private void showDanmaku(String content) {
        BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.time = danmakuView.getCurrentTime() + 200;
        danmaku.textSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_30PX);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.GRAY;
        danmaku.isLive = true;
        danmaku.duration = new Duration(17000);
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Needs userInfo to be set. Exceptions from put are caught, so the returned object may be
     * missing later fields.
     */
    final JSONObject buildLoginRequest() {
        JSONObject loginRequest = new JSONObject();
        try {
            loginRequest.put("cmdid", "loginreq");
            loginRequest.put("roomid", roomId);
            loginRequest.put("uid", userInfo.uid);
            loginRequest.put("gid", userInfo.gid);
            loginRequest.put("sid", userInfo.sid);
            loginRequest.put("nickname", "游客");
            loginRequest.put("t", 0);
            loginRequest.put("r", 1);
            loginRequest.put("timestamp", userInfo.timestamp);
            loginRequest.put("device", 1);
            loginRequest.put("fhost", "AndroidTv");
            loginRequest.put("isfp", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginRequest;
    }

    /**
     * Each call creates a new Timer that runs LoadingTimeoutTask once after 10 seconds, and shows
     * the loading view. The error and prepared listeners decide what happens next.
     */
    final void playStream(int i) {
        Uri videoUri = Uri.parse(buildStreamUrl(i));
        Log.d(tag, "play stream " + i);
        videoView.setVideoURI(videoUri);

        Log.d(tag, "hardware Decoder = " + app.isHardwareDecoding());

        loadingTimer = new Timer();
        loadingTimer.schedule(new LoadingTimeoutTask(this), 10000);

        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        videoView.setOnErrorListener(new VideoErrorListener(this));

        // when the media is ready
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
    }

    /**
     * If the layout has no danmaku view, setup is skipped and danmakuView stays null.
     */
    private void initDanmaku() {
        danmakuView = (DanmakuSurfaceView) findViewById(R.id.danmaku);

        DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(
                -1,
                3.0f
        );

        if (danmakuView != null) {
            danmakuParser = new LiveDanmakuParser(this);

            danmakuView.setCallback(new DanmakuCallback(this));
            danmakuView.prepare(danmakuParser);
            danmakuView.enableDanmakuDrawingCache(true);
            danmakuView.showFPS(false);
        }
    }

    /**
     * Creates connectTimer without scheduling anything on it. The keep-alive Timer is a daemon
     * created once; the pending task is cancelled before a new one is scheduled, so at most one
     * waits, and it runs once after 10 seconds.
     */
    final void connectChat(int i) {
        String ip = ((ChatServer) servers.get(i)).ip;
        int port = ((ChatServer) servers.get(i)).port;
        connectTimer = new Timer();

        chatClient = new ChatClient(ip, port, new ChatMessageListener(this));
        if (keepAliveTimer == null) {
            keepAliveTimer = new Timer(true);
        }
        if (keepAliveTask != null) {
            keepAliveTask.cancel();
        }
        keepAliveTask = new KeepAliveTask(this);
        keepAliveTimer.schedule(keepAliveTask, 10000);
    }

    /**
     * The viewer report runs on its own thread and only after a stream URL was set. Timer.cancel
     * drops any tasks still waiting, and the video view is suspended.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (streamUrl != null) {
            new Thread(new ViewerReportTask(this)).start();
        }
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
        }
        if (chatClient != null) {
            chatClient.disconnect();
        }
        if (videoView != null) {
            videoView.suspend();
        }
    }
}
