/*
 * Plays a room's live video full screen and overlays chat messages from a socket chat server as
 * danmaku text. onCreate reads the room id and optional line data and play URL from the launching
 * intent, sets up the player, then requests room data over HTTPS. That response fills the stream
 * line and chat server lists, builds the control panel and, unless a direct URL was given, plays
 * the saved line and rate. The chat connection moves through the server list on a 10 second retry
 * timer until a handshake succeeds, and socket replies reach the views through messageHandler.
 * Player callbacks toggle the loading view, and onStop reports the session, cancels retries,
 * disconnects chat and suspends the player.
 */
package com.teltaria.zhanqiAndroidTv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.a.AppUserSession;
import com.teltaria.zhanqiAndroidTv.c.ChatSocketClient;
import com.teltaria.zhanqiAndroidTv.c.SocketListener;
import com.teltaria.zhanqiAndroidTv.common.AppConfig;
import com.teltaria.zhanqiAndroidTv.common.EventReporter;
import com.teltaria.zhanqiAndroidTv.common.LoadingHelper;
import com.teltaria.zhanqiAndroidTv.common.RoomViewRecorder;
import com.teltaria.zhanqiAndroidTv.common.ServerListManager;
import com.teltaria.zhanqiAndroidTv.common.https.HttpsRequest;
import com.teltaria.zhanqiAndroidTv.common.https.bean.RoomLineDataVerification;
import com.teltaria.zhanqiAndroidTv.d.StreamLineManager;
import com.teltaria.zhanqiAndroidTv.ui.ControlPanel;
import com.teltaria.zhanqiAndroidTv.ui.ZQDanmakuView;
import com.umeng.analytics.MobclickAgent;
import com.dravilix.player.widget.YfCloudPlayer;
import com.dravilix.player.widget.YfPlayerKit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the player's error, info and prepared listener, so playback state changes arrive in the
 * methods below.
 */
public class PlayerActivity extends BaseActivity implements
        YfCloudPlayer.OnErrorListener, YfCloudPlayer.OnInfoListener,
        YfCloudPlayer.OnPreparedListener {

    private final String logTag = "PlayerActivity";

    /**
     * Set together with playUrl from the launching intent; both must be non-empty for
     * hasPlayableSource to start playback straight from onCreate.
     */
    private String cdns = ""; // 各线路的地址
    private String rate = "";
    private String playUrl = "";

    /**
     * Sent with the room data request, the view recorder and the chat connect call; it is 0 when
     * the intent lacks the extra.
     */
    public int roomId; // 房间id
    private String roomTitle; // 房间标题
    private String gameName;
    /**
     * Null until onPrepared first runs; onStop sends the playback report only once this is set, so
     * a stream that never got prepared is not reported.
     */
    private String playStartTime;

    private YfPlayerKit player;

    private ZQDanmakuView danmakuView;

    /**
     * Daemon timer created on the first connect attempt and reused for every later retry; onStop
     * cancels it.
     */
    private Timer retryTimer;
    /**
     * At most one retry is pending: each connect attempt cancels the previous task, and a
     * successful handshake cancels the current one.
     */
    private ServerRetryTask retryTask;

    /**
     * What codes for messageHandler, posted from socket and timer callbacks so that view changes
     * run on the main thread.
     */
    private final int MSG_CHAT = 2;
    private final int MSG_LOGIN = 3;
    private final int MSG_TIMEOUT = 4;
    private final int MSG_LIVE_STATUS = 5;

    /**
     * Replaced on each playStream call, then cancelled and cleared in onPrepared.
     */
    private Timer prepareTimer = null;

    /**
     * Read and advanced by ServerRetryTask on the retry timer thread; starting at 0 means the
     * first server in the list is tried first.
     */
    private int serverIndex = 0; // 当前连接的服务器节点

    /**
     * Bytes dropped from the front of each received packet before the remainder is parsed as JSON.
     */
    private final int HEADER_LENGTH = 12;

    private View loadingView;
    private View awayView;

    /**
     * Wall-clock millis taken when onPrepared fires and sent with the playback report.
     */
    private long playStartMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        Intent intent = getIntent(); // 获取playurl
        this.roomId = intent.getIntExtra("roomId", 0);
        this.gameName = intent.getStringExtra("gameName");
        this.cdns = intent.getStringExtra("cdns");
        this.rate = intent.getStringExtra("rate");
        this.playUrl = intent.getStringExtra("playUrl");

        // 设置默认硬件解码
        AppConfig.getInstance().setHardwareDecode(true);

        // 获取播放器
        player = (YfPlayerKit) findViewById(R.id.video_view);
        player.setFocusable(false);
        player.setFocusableInTouchMode(false);
        player.clearFocus();

        // 注册相关监听器
        player.setBufferSize(5 * 1024 * 1024);
        player.enableVideoSmoothing(true);
        player.setVideoLayout(0);
        player.setOnPreparedListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this); // 播放状态监听
        // Reads the flag forced to true a few lines above, so each session starts with hardware
        // decoding whatever was chosen earlier.
        player.setHardwareDecoder(AppConfig.getInstance().isHardwareDecode());

        player.setSurfaceCallBack(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                                       int arg3) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder arg0) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
            }
        }); // 设置surface回调

        // 加载房间数据，初始化控制菜单，连接聊天服务器
        loadRoomData();

        // 触摸事件不做处理
        player.setOnTouchListener(touchListener);

        RoomViewRecorder.getInstance().recordRoom(this.roomId); // 记录播放的房间

        loadingView = findViewById(R.id.loading);
        awayView = findViewById(R.id.away_layout);

        // 初始化弹幕对象
        danmakuView = (ZQDanmakuView) findViewById(R.id.danmaku);
        // Guarded here and wherever used, because findViewById returns null when the layout has no
        // such view.
        if (danmakuView != null) {
            danmakuView.init();
            if (AppConfig.getInstance().isDanmakuEnabled() == false) {
                danmakuView.setVisibility(View.INVISIBLE);
            }
        }

        // loadRoomData only sent its request above; with a direct URL from the intent, playback
        // starts now, before the line lists exist, and the callback later skips its own playLine.
        if (hasPlayableSource()) {
            playStream(playUrl);
        }

    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves every touch to the player view's default handling.
            return false;
        }
    };

    // 设置方向键，回调
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        View panelV = findViewById(R.id.control_pannel);
        // Enter, D-pad center and menu open the control panel and consume the key; back while the
        // panel is visible only closes it; every other key, including back with the panel hidden,
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_MENU) {
            //显示菜单
            panelV.setVisibility(View.VISIBLE);
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK
                && panelV.getVisibility() == View.VISIBLE) {
            panelV.setVisibility(View.INVISIBLE);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The report runs on a new thread so the stop callback does not wait on it.
        if (this.playStartTime != null) {
            new Thread(new PlaybackReportTask()).start();
        }

        if (retryTimer != null) {
            retryTimer.cancel();
        }

        // The chat client is a shared singleton and is disconnected on every stop.
        ChatSocketClient.getInstance().disconnect();

        if (player != null) {
            // The player is kept but suspended rather than released here.
            player.suspend();
        }
    }

    // 加载房间信息，播放直播，控制菜单
    private void loadRoomData() {
        Log.v(logTag, "loadRoomData:" + LoadingHelper.format(roomId));

        // Results arrive through the observer; errors are only reported to analytics, leaving no
        // chat connection, panel or line playback.
        HttpsRequest.verfacationRoomData(roomId,
                new HttpsCallbacks.RoomDataObserver() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MobclickAgent.reportError(getBaseContext(), e);
                    }

                    @Override
                    public void onNext(Object roomdata) {

                        // A null response, non-zero code, missing data or missing flashvars ends
                        // the callback silently, before any list, panel or playback step.
                        RoomLineDataVerification resp = (RoomLineDataVerification) roomdata;
                        if (resp == null || resp.code != 0) {
                            return;
                        }

                        RoomLineDataVerification.RoomLineData roomData = resp.getData();
                        if (roomData == null) {
                            return;
                        }

                        roomTitle = roomData.title;
                        // 获取Base64编码的cdn线路信息
                        RoomLineDataVerification.RoomLineData.RoomLine roomLine = roomData.flashvars;
                        if(roomLine ==null){
                            return;
                        }

                        // The cdns field is Base64 text; its decoded string goes unchanged to
                        // StreamLineManager, which later supplies the lines, rates and stream
                        // URLs.
                        byte[] cdn = Base64.decode(roomLine.cdns, Base64.DEFAULT);
                        String cdninfo = new String(cdn);

                        // 加载线路信息
                        StreamLineManager.getInstance().setCdnInfo(cdninfo);
                        try {
                            // Servers is Base64 of a JSON object whose list array holds the chat
                            // servers; any decode or parse failure skips the chat connection but
                            // still lets the panel and playback steps below run.
                            byte[] server = Base64.decode(roomLine.Servers,
                                    Base64.DEFAULT);
                            String serversJson = new String(server);
                            JSONObject servers = new JSONObject(serversJson);
                            JSONArray serverArray = servers.getJSONArray("list");

                            ServerListManager.getInstance().setServers(serverArray);
                            connectChatServer(serverIndex); // 连接聊天服务器
                        } catch (Exception e) {
                            // 服务器列表解析失败时不连接聊天服务器
                        }

                        initControlPanel();

                        // 播放视频
                        if (!hasPlayableSource()) {
                            // Uses the line and rate indices saved in AppConfig, so it needs the
                            // cdn info loaded just above.
                            playLine(AppConfig.getInstance().getLineIndex(),
                                    AppConfig.getInstance().getRateIndex());
                        }
                    }
                });
    }

    // 连接聊天服务器
    private void connectChatServer(int index) {
        // When getServer returns null nothing is tried and no retry is scheduled, which ends the
        // walk through the server list.
        ServerListManager.ServerAddress address = ServerListManager.getInstance().getServer(index);
        if (address != null) {
            final String ipAddress = address.ip;
            int port = address.port;

            // 连接聊天服务器
            ChatSocketClient.getInstance().connect(ipAddress, port, roomId, new SocketListener() {
                @Override
                public void onConnected() {
                    // 连接成功就发送握手信令
                    Log.d(logTag, "socket connected");
                    // The svrisokreq handshake comes first; login is only sent after the server
                    // replies svrisokresp with ok 1.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("cmdid", "svrisokreq");
                        ChatSocketClient.getInstance().send(json, false);
                        Log.d(logTag, "send svrisokreq");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceive(byte[] bytes) {
                    // 去掉接收到的数据包的包头
                    try {
                        // Example: a 20 byte packet loses its 12 header bytes and the remaining 8
                        // are parsed; a parse error, missing field or wrong type lands in the
                        // catch below and the packet is dropped.
                        String response = new String(stripHeader(bytes,
                                HEADER_LENGTH));
                        JSONObject json = new JSONObject(response);
                        String cmdid = json.getString("cmdid");
                        Log.v(logTag, "cmdid:" + cmdid);

                        if (cmdid.equals("svrisokresp")) {
                            // 握手信令
                            int ok = json.getInt("ok");
                            // Only ok 1 logs in and cancels the pending retry, keeping this
                            // server; any other value leaves the retry to move on when its 10 s
                            // run out.
                            if (ok == 1) {
                                Log.d(logTag, "get svrisokresp");
                                ChatSocketClient.getInstance().login();

                                if (retryTask != null)
                                    retryTask.cancel();
                            } else {
                                Log.e(logTag, "socket hellocommand fail, ret = "
                                        + ok);
                            }
                        } else if (cmdid.equals("loginresp")) {
                            // 登录响应
                            int result = json.getInt("result");
                            // On result 0, the first data entry may update the shared client's ip
                            // (when non-empty) and gid (when positive); then MSG_LOGIN shows a
                            // toast on the main thread.
                            if (result == 0) {
                                JSONArray data = json.getJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    JSONObject tmp = data.getJSONObject(0);

                                    // 保存IP和gid
                                    String ip = tmp.getString("ip");
                                    if (ip != null && !ip.equals(""))
                                        ChatSocketClient.getInstance().ip = ip;

                                    int gid = tmp.getInt("gid");
                                    if (gid > 0)
                                        ChatSocketClient.getInstance().gid = gid;
                                }

                                Log.d(logTag, "login successfully");
                                Message msg = new Message();
                                msg.what = MSG_LOGIN;
                                messageHandler.sendMessage(msg);
                            } else {
                                Log.d(logTag, "login fail");
                            }
                        } else if (cmdid.equals("chatmessage")) {
                            String message = json.getString("content");
                            Log.d(logTag, "chatmessage: " + message);
                            Message msg = new Message();
                            msg.what = MSG_CHAT;
                            msg.obj = message;
                            messageHandler.sendMessage(msg);
                        } else if(cmdid.equals("live")){
                            String status = json.getString("status");
                            if(status.equals("0")){
                                isLive = true;
                                Message msg = new Message();
                                msg.what = MSG_LIVE_STATUS;
                                messageHandler.sendMessage(msg);
                            }else if(status.equals("4")){
                                isLive = false;
                                Message msg = new Message();
                                msg.what = MSG_LIVE_STATUS;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClosed() {

                }
            });

            // 10s后重连下一个服务器
            if (retryTimer == null)
                retryTimer = new Timer(true);

            // Cancels the task left by a previous attempt so only the newest one can advance
            // serverIndex.
            if (retryTask != null)
                retryTask.cancel();

            retryTask = new ServerRetryTask();
            // 10000 ms: if svrisokresp with ok 1 has not arrived by then, ServerRetryTask
            // disconnects and tries the next index.
            retryTimer.schedule(retryTask, 10000);
        }
    }

    // 播放所用线路所用码率的直播
    private void playLine(int lineIndex, int rateIndex) {
        // Indices are positions in the lists StreamLineManager built from the room data's cdn
        // info.
        String url = StreamLineManager.getInstance().getStreamUrl(lineIndex, rateIndex);
        Log.d(logTag, "play stream lineIndex" + lineIndex + "   rateIndex:" + rateIndex);
        if (url != "") {
            playStream(url);
        } else {
            Toast.makeText(PlayerActivity.this, "线路找不到了，请尝试切换", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasPlayableSource() {
        // True only when both intent extras are non-null and non-empty; the rate extra is not
        // checked.
        return (cdns != null && playUrl != null && !cdns.equals("") && !playUrl.equals(""));
    }

    /**
     * Called with the indices picked in the panel; they are played and the panel hidden, but not
     * written to AppConfig here.
     */
    public void selectLine(int lineIndex, int rateIndex) {
        playLine(lineIndex, rateIndex);
        findViewById(R.id.control_pannel).setVisibility(View.INVISIBLE);
    }

    /**
     * Only a change from the stored flag does anything; the player gets the new decoder, AppConfig
     * stores it, and the saved line and rate are replayed so it takes effect.
     */
    public void setHardwareDecode(boolean enabled) {
        // 与当前设置不一样才需要刷新播放器，否则什么都不需要做
        if (enabled != AppConfig.getInstance().isHardwareDecode()) {
            player.setHardwareDecoder(enabled);
            AppConfig.getInstance().setHardwareDecode(enabled);

            findViewById(R.id.control_pannel).setVisibility(View.INVISIBLE);

            playLine(AppConfig.getInstance().getLineIndex(), AppConfig.getInstance().getRateIndex());
        }
    }

    /**
     * Changes only visibility; text from MSG_CHAT is still added to the view while it is hidden.
     */
    public void setDanmakuVisible(boolean isVisible) {
        if (danmakuView != null) {
            if (isVisible) {
                danmakuView.setVisibility(View.VISIBLE);
            } else {
                danmakuView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 处理聊天服务器消息
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // This Handler was built with the no-argument constructor during activity
            // construction, so it runs on the main thread's looper, where socket and timer
            // callbacks post to reach the views.
            switch (msg.what) {
                case MSG_CHAT:
                    // 弹幕
                    if (danmakuView != null) {
                        danmakuView.addDanmakuText(String.valueOf(msg.obj));
                    }
                    break;
                case MSG_LOGIN:
                    Toast.makeText(PlayerActivity.this, "弹幕服务加载成功", Toast.LENGTH_SHORT).show();
                    break;
                // While isLive is true the loading view is removed and awayView shown; when false
                // only awayView is removed.
                case MSG_LIVE_STATUS:{
                    if(isLive){
                        loadingView.setVisibility(View.GONE);
                        awayView.setVisibility(View.VISIBLE);
                    }else{
                        awayView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Scheduled by connectChatServer; each run disconnects, advances serverIndex and connects
     * again, which schedules the next run.
     */
    private class ServerRetryTask extends TimerTask {
        @Override
        public void run() {
            // 10s回来重连后面的服务器直到能够连上！
            if (serverIndex < ServerListManager.getInstance().getServerCount()) {
                // Example with 3 servers: runs at indices 0, 1 and 2 advance to 1, 2 and 3; at 3
                // the check fails and retrying stops.
                ChatSocketClient.getInstance().disconnect();
                serverIndex++;
                connectChatServer(serverIndex);
            }
        }
    }

    /**
     * Needs StreamLineManager's lists and roomTitle, which are both set earlier in the room data
     * callback, the only caller.
     */
    private void initControlPanel() {
        ControlPanel panel = (ControlPanel) findViewById(R.id.control_pannel);
        panel.setLines(StreamLineManager.getInstance().getLines(),
                StreamLineManager.getInstance().getRates(), StreamLineManager.getInstance().getStreams());

        TextView title = (TextView) findViewById(R.id.room_title);
        title.setText(roomTitle);
    }

    private void setLoadingVisibility(int v) {
        if (loadingView != null)
            loadingView.setVisibility(v);
    }

    // 播放视频
    private void playStream(String url) {
        // No player means nothing happens, neither playback nor a timeout.
        Log.d(logTag, "play stream url:" + url);
        if (player != null) {
            try {
                player.setVideoPath(url);
                player.start();

                // A fresh timer per call; PlayTimeoutTask posts MSG_TIMEOUT after 10 s unless
                // onPrepared cancels it first.
                prepareTimer = new Timer();
                prepareTimer.schedule(new PlayTimeoutTask(), 10000);

                setLoadingVisibility(View.VISIBLE);
            } catch (Exception ex) {
                Toast.makeText(PlayerActivity.this, "流错误，请尝试切换", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onError(YfCloudPlayer player, int arg1, int arg2) {
        // Logs the first code and sends it as text to analytics; the second code is not used.
        Log.v(logTag, "YFPlayer Error:" + arg1);
        MobclickAgent.reportError(getBaseContext(), arg1 + "");
        return false;
    }

    @Override
    public boolean onInfo(YfCloudPlayer player, int infoCode, int args) {
        Log.v(logTag, "YFPlayer info:" + infoCode);
        // Only these three codes change the loading view; all other codes are just logged.
        switch (infoCode) {
            case 3: {
                // 开始渲染
                setLoadingVisibility(View.INVISIBLE);
                break;
            }
            case 701: {
                // 显示加载进度条
                setLoadingVisibility(View.VISIBLE);
                break;
            }
            case 702: {
                // 缓冲结束隐藏进度条
                setLoadingVisibility(View.INVISIBLE);
                break;
            }
        }
        return false;
    }

    // 去掉前len个字节，剩余不足时返回null
    private byte[] stripHeader(byte[] in, int len) {
        // Copies bytes from index len to the end into a new array; with len 12, a 20 byte input
        // gives 8 bytes and an input of 12 bytes or fewer gives null.
        byte[] ret = null;
        int retLen = in.length - len;

        if (retLen > 0) {
            ret = new byte[in.length - len];
            for (int i = 0; i < retLen; i++) {
                ret[i] = in[i + len];
            }
        }
        return ret;
    }

    /**
     * Hides the loading view and cancels the prepare timeout, then starts playback and stores both
     * a formatted start time and its millis for the report sent from onStop.
     */
    @Override
    public void onPrepared(YfCloudPlayer ms) {
        findViewById(R.id.loading).setVisibility(View.INVISIBLE);

        if (this.prepareTimer != null) {
            this.prepareTimer.cancel();
            this.prepareTimer = null;
        }

        // 记录开始播放时间
        player.start();
        // The pattern has two spaces between date and time, and the result goes as it is into the
        // playback report.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        playStartTime = sdf.format(curDate);
        playStartMillis = System.currentTimeMillis();
    }

    class PlaybackReportTask implements Runnable {
        @Override
        public void run() {
            // Reads the start time, title, game name and current user id when the thread runs,
            // after onStop.
            EventReporter reporter = new EventReporter(PlayerActivity.this);
            reporter.reportPlayback(playStartMillis, roomTitle, AppUserSession.getInstance().userId, playStartTime, gameName);
        }
    }

    // 播放准备超时通知
    private class PlayTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Posts MSG_TIMEOUT from the timer thread to messageHandler on the main thread.
            Message msg = new Message();
            msg.what = MSG_TIMEOUT;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Written from socket callbacks and read by messageHandler when MSG_LIVE_STATUS arrives.
     */
    private boolean isLive = false;

}
