/*
 * A TV player view that plays either a live room or a recorded video, draws chat messages
 * (danmaku) over it and reacts to remote-control keys. load stores the room data, wires the
 * settings popup and the chat listener, and for playback starts a once-a-second progress timer;
 * start and playCurrent then pick a stream, either from a Base64 preset line decoded in
 * loadStreamInfo or from a plain play URL. loadRoomInfo fetches the room, parses its CDN grid into
 * cdns, feeds servers and viewer data to DanmakuManager and may call resolveAndPlay, which
 * resolves the stream URL on a worker thread through PlayUrlTask before handing it to the video
 * view. The fullScreen flag gates key handling, touch swallowing and the chat overlay, and
 * registered listeners hear each change. The paths share roomId, tvData, cdns, the square grid
 * with squareRow, rateIndex and suffixes, and the static DanmakuManager.roomLoaded flag.
 */
package com.teltaria.zhanqiAndroidTv.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.applog.core.PlayerLog;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.framework.util.ImageLoader;
import com.teltaria.zhanqiAndroidTv.BaseApplication;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.entity.Danmaku;
import com.teltaria.zhanqiAndroidTv.entity.DeCdns;
import com.teltaria.zhanqiAndroidTv.entity.DeServers;
import com.teltaria.zhanqiAndroidTv.entity.RoomViewer;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.teltaria.zhanqiAndroidTv.account.PlayerSettings;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.api.TvLogger;
import com.teltaria.zhanqiAndroidTv.player.CdnResolver;
import com.teltaria.zhanqiAndroidTv.player.DanmakuManager;
import com.teltaria.zhanqiAndroidTv.util.EventReporter;
import com.teltaria.zhanqiAndroidTv.view.cardview.FollowCardView;
import com.teltaria.zhanqiAndroidTv.view.dialog.LandingDialog;
import com.teltaria.zhanqiAndroidTv.view.popup.PlayerSetPopup;
import com.layoutkit.view.widget.base.BaseLayout;
import com.dravilix.player.widget.YfCloudPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initViews makes this view the video view's prepared, error, info and touch listener, and load
 * and onClick make it the click target of the seek bar and of cards and buttons that use it.
 */
public class ZQPlayerView extends BaseLayout implements  View.OnClickListener, View.OnTouchListener, YfCloudPlayer.OnErrorListener, YfCloudPlayer.OnInfoListener, YfCloudPlayer.OnPreparedListener {

    private final String tag = "ZQPlayerView";

    private Activity activity;
    /**
     * Read by isActive, dispatchKeyEvent, onKeyDown, onTouch and setScale; only enterFullScreen
     * sets it true and exitFullScreen or initViews set it false.
     */
    private boolean fullScreen = false;
    /**
     * True for two seconds after a first Back press in confirmExit, so a second press within that
     * window lets Back through.
     */
    private boolean exitPending = false;


    private ZQYfPlayer videoView;
    private View loadingView;
    private ZQDanmakuView danmakuView;
    private TextView titleView;
    private LinearLayout userLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView userLikeView;
    private RelativeLayout topLayout;
    private View offlineView;

    private LinearLayout bottomLayout;
    private TextView currentTimeView, allTimeView;
    private SeekBar seekBar;
    /**
     * Set by load; true means a recorded video with seek bar and progress timer, false means a
     * live room with the settings popup.
     */
    private boolean isPlayback = false;
    /**
     * seeking and lastSeekTime let the progress timer wait until left and right presses on the
     * seek bar have stopped for a second before it seeks.
     */
    private boolean seeking = false;
    private long lastSeekTime = 0;

    /**
     * Overwritten by initViews in every constructor and again by load, so it refers to the view
     * most recently built or loaded.
     */
    private static ZQPlayerView instance = null;
    private String roomId;
    private TVData tvData;

    private PlayerSetPopup setPopup;
    private LandingDialog loginDialog;
    private DeCdns cdns;
    /**
     * rates, streamNames and suffixes are filled by loadStreamInfo; suffixes is indexed by
     * rateIndex when a stream is resolved.
     */
    public ArrayList<String> rates = new ArrayList<>();//清晰度名字
    public ArrayList<String> streamNames = new ArrayList<>();
    public ArrayList<String> suffixes = new ArrayList<>();
    /**
     * Fixed at 10 by 10; loadStreamInfo overwrites only the cells its JSON holds, so other cells
     * keep older values or stay null, and a line with more than 10 rows or columns throws inside
     * its try, which ends with nothing played.
     */
    public String[][] squareValues = new String[10][10];
    /**
     * squareRow is set to 0 by loadStreamInfo, and rateIndex is set there or by loadRoomInfo;
     * onStatusChanged reads both to restart the stream.
     */
    private int squareRow;
    private int rateIndex;

    /**
     * Each constructor runs initViews, which inflates the layout into this view and claims the
     * static instance.
     */
    public ZQPlayerView(Context context) {
        super(context);
        initViews();
    }

    public ZQPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ZQPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Created only by load for a recorded video; stop and release cancel it.
     */
    private CountDownTimer progressTimer;

    private static final int STATE_PAUSED = 4;
    /**
     * -1 means the viewer has not paused; togglePlayPause switches it between -1 and STATE_PAUSED,
     * and resumeIfStarted reads it.
     */
    private int state = -1;
    /**
     * Called from onPrepared after this view has sized the seek bar.
     */
    private YfCloudPlayer.OnPreparedListener preparedListener;


    /**
     * Lazily created on the application context. A view made from a layout or attached to a
     * screen, and load, make the instance the view that plays.
     */
    public static ZQPlayerView getInstance() {
        if (instance == null) {
            synchronized (ZQPlayerView.class) {
                if (instance == null) {
                    // The constructor's initViews already assigns instance, so this assignment
                    // stores the same object.
                    instance = new ZQPlayerView(BaseApplication.context);
                }
            }
        }
        return instance;
    }

    /**
     * Full screen: the player then takes the keys.
     */
    public boolean isActive() {
        return fullScreen;
    }

    /**
     * savedParams holds the windowed layout for exitFullScreen; originalParams is caught once by
     * setScale as the base size every scale is taken from.
     */
    private ViewGroup.LayoutParams savedParams, originalParams;
    private View rootView;

    /**
     * Cleared when the view leaves its window, so a view attached again must be registered again
     * through init or setListener.
     */
    public List<PlayerViewListener> listeners = new ArrayList<>();

    public void setListener(PlayerViewListener listener) {
        // Null and duplicate listeners are ignored, so a host registered twice is told of each
        // change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        listeners.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // In full screen Up and Down are consumed so focus stays on the player; outside it
                // the case falls through to default and the keys are dispatched as usual.
                if (fullScreen) {
                    handled = true;
                    break;
                }
            default:
                handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, so Menu and the overlay-revealing presses report the key as consumed.
        boolean handled = true;
        TvLogger.log("您点击了 " + KeyEvent.keyCodeToString(keyCode) + " : " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The first Center, Left or Right press in full screen with the overlay hidden
                // only reveals the top bar plus the seek bar for a video or the settings popup for
                // a live room; later presses go to the parent.
                if (!topLayout.isShown() && fullScreen) {
                    topLayout.setVisibility(VISIBLE);
                    if(isPlayback){
                        bottomLayout.setVisibility(VISIBLE);
                    }else {
                        setPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                }
                handled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_MENU:
                // the menu key is consumed here
                break;
            case KeyEvent.KEYCODE_BACK:
                if (!isActive()) {
                    return super.onKeyDown(keyCode, event);
                }
                // Back first hides a shown overlay; with none shown, confirmExit returns true on
                // the first press and the key is consumed, while a false result passes Back to the
                // parent.
                if (topLayout.isShown()) {
                    topLayout.setVisibility(INVISIBLE);
                    if (isPlayback) {
                        bottomLayout.setVisibility(INVISIBLE);
                    }
                } else if (!confirmExit()) {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 开始播放
     */
    public void load(Activity activity, TVData data, boolean isPlayback) {
        // Makes this view the one getInstance returns, whichever view the screen built.
        instance = this;
        this.tvData = data;
        this.activity = activity;
        this.isPlayback = isPlayback;
        setPopup = new PlayerSetPopup(activity);
        setPopup.setListener(popupListener);
        setPopup.setHiddenView(topLayout);
        // getId is preferred, and getRoomId is used only when getId is null.
        roomId = tvData.getId();
        if (roomId == null) {
            roomId = tvData.getRoomId();
        }
        Log.v("PlayerTrace", "放大roomid" + roomId);
        showLoading(VISIBLE);
        videoView.setVisibility(INVISIBLE);
        // Only a live room whose status is not 4 takes the else branch, which shows the offline
        // view instead of the loading view.
        if (isPlayback || (!isPlayback && tvData.getStatus() == 4)) {
            //回放或开播时
        } else {
            offlineView.setVisibility(VISIBLE);
            showLoading(GONE);
        }
        // The danmaku view starts from the saved position and transparency settings before any
        // message arrives.
        if (danmakuView != null) {
            danmakuView.initDanmaku();
            danmakuView.setDanmakuArea(PlayerSettings.getBarragePosition());
            danmakuView.setOpacityLevel(PlayerSettings.getBarrageTransparency());
            DanmakuManager.getInstance().setListener(new DanmakuManager.DanmakuListener() {
                @Override
                public void onDanmaku(final Danmaku danmaku) {
                    Log.v("PlayerTrace","danmaku" + danmaku.getContent() +"danmu1111" + danmaku.getCmdid());
                    if (danmakuView != null) {
                        // post runs addDanmaku on the view's UI thread, whatever thread the chat
                        // connection calls onDanmaku from.
                        danmakuView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (danmakuView != null) {
                                    danmakuView.addDanmaku(danmaku);
                                }
                            }
                        });
                    }
                }

                // Pushes from the chat connection. -1 and 0 show the offline view. 4 restarts the
                // stream only while the offline view is shown, using the row and index chosen in
                // loadStreamInfo.
                @Override
                public void onStatusChanged(int status) {
                    switch (status) {
                        case -1:
                        case 0:
                            offlineView.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            break;
                        case 4:
                            if (offlineView.getVisibility() == VISIBLE) {
                                offlineView.setVisibility(INVISIBLE);

                                if (suffixes != null && suffixes.size() > 0) {
                                    resolveAndPlay(cdns.getVid(), Integer.parseInt(squareValues[squareRow][rateIndex ]), suffixes.get(rateIndex));
                                }

                            }
                            break;
                    }
                }
            });
        }
        loginDialog = new LandingDialog(activity);
        // A login from the dialog fills the header with the new user's avatar, name and level.
        loginDialog.setLoginListener(new LandingDialog.LoginListener() {
            @Override
            public void onLogin(User data) {

                setUser(data);
            }
        });


        String lookNumber;
        // The online count is shown when it is non-empty; a null or empty count falls back to the
        // play count.
        if (tvData.getOnline() == null || tvData.getOnline().equals("")) {
            //play_cnt
            lookNumber = tvData.getPlayCnt();
        } else {
            //online
            lookNumber = tvData.getOnline();
        }
        lookCountView.setText(lookNumber);
        usernameView.setText(tvData.getNickname());
        if (isPlayback) {//视频点播

            // A click on the seek bar reaches onClick under R.id.seek_bar, which toggles play and
            // pause.
            seekBar.setOnClickListener(this);
            seekBar.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    TvLogger.log("Action:" + event.getAction());
                    TvLogger.log("您按下了 " + KeyEvent.keyCodeToString(keyCode) + " : " + keyCode);
                    // Only key-up of Left or Right marks a seek; returning false lets the SeekBar
                    // itself move its progress for the key.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            seeking = true;
                            lastSeekTime = System.currentTimeMillis();
                        }
                    }
                    return false;
                }
            });
            // Integer.MAX_VALUE milliseconds is about 24.8 days, so this timer ticks once a second
            // for the whole viewing. It is only stopped by cancel() in stop or release.
            progressTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Positions are in seconds. For example, with the last key-up at 10.0 s, a
                    // tick at 10.4 s leaves the bar alone, and a tick at 11.4 s finds 10.0 + 1.0
                    // <= 11.4, clears seeking and seeks to the bar's progress.
                    int currentPosition = getCurrentPosition();
                    currentTimeView.setText(TimeSeekBar.formatTime(currentPosition));
                    if (seeking) {
                        if (lastSeekTime + 1000 <= System.currentTimeMillis()) {
                            seeking = false;
                            currentTimeView.setText(TimeSeekBar.formatTime(seekBar.getProgress()));
                            seekTo(seekBar.getProgress());
                        }
                    } else {
                        seekBar.setProgress(currentPosition);
                    }
                }

                @Override
                public void onFinish() {
                    TvLogger.log("播放计时结束");
                }
            }.start();

        }

        // When load runs while already in full screen, it redoes the non-layout steps of
        // enterFullScreen: user header, clean danmaku layer and info load.
        if (isActive()) {
            setUser(UserSession.getUserInfo());
            danmakuView.clearDanmakusOnScreen();
            danmakuView.setVisibility(VISIBLE);
            if (isPlayback) {
                getVideoInfo();
            } else {
                loadRoomInfo(false);
            }
        }
    }

    private PlayerSetPopup.PlayerSetListener popupListener = new PlayerSetPopup.PlayerSetListener() {
        @Override
        public void onDanmuSwitchChanged(int index) {
            // The index is ignored; visibility is read back from the saved setting.
            danmakuView.setDanmakuVisible(PlayerSettings.isBarrageEnabled());
        }

        @Override
        public void onDanmuTransparencyChanged(int level) {
            danmakuView.setOpacityLevel(level);
        }

        @Override
        public void onLineChanged(int line) {

            if (cdns != null) {
                // The level comes from the chosen line at the saved clarity index, and the
                // rate list of that line is then offered in the popup.
                int level = cdns.getSquare().get(line).get(PlayerSettings.getDefinition());

                // A level of 0 or less marks a clarity the line lacks, so the stream is left as it
                // is, but the clarity list below still changes to the new line.
                if (level > 0) {
                    resolveAndPlay(cdns.getVid(), level, cdns.getSuffix().get(PlayerSettings.getDefinition()));
                }
                setPopup.setDefinitionVisibility(cdns.getSquare().get(line));
            }
        }

        @Override
        public void onDefinitionChanged(int clarityItem) {
            if (cdns != null) {
                // Clarity changes read the chosen line of the square grid.
                int level = cdns.getSquare().get(PlayerSettings.getLineSelection()).get(clarityItem);
                // As with line changes, a level of 0 or less does not restart the stream.
                if (level > 0) {
                    resolveAndPlay(cdns.getVid(), level, cdns.getSuffix().get(clarityItem));
                }
            }
        }
    };


    private void initViews() {
        instance = this;
        // Passing this as the root attaches the inflated layout to this view, so findViewById
        // below searches its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_zq_player, this);
        videoView = findViewById(R.id.video_view);
        videoView.configurePlayer();
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnTouchListener(this);
        loadingView = findViewById(R.id.loading);
        danmakuView = findViewById(R.id.danmaku);
        titleView = findViewById(R.id.title);

        userLayout = findViewById(R.id.user_layout);
        avatarView = findViewById(R.id.avatar);
        userNameView = findViewById(R.id.user_name);
        userLikeView = findViewById(R.id.user_like);
        topLayout = findViewById(R.id.top_layout);
        offlineView = findViewById(R.id.not_camgirl_view);

        bottomLayout = findViewById(R.id.bottom_layout_video);
        currentTimeView = findViewById(R.id.current_time);
        allTimeView = findViewById(R.id.all_time);
        seekBar = findViewById(R.id.seek_bar);

        userInfoLayout = findViewById(R.id.user_info);
        lookCountView = findViewById(R.id.look);
        usernameView = findViewById(R.id.username);

        // A new view starts windowed, with the chat layer invisible and the viewer info row gone.
        fullScreen = false;
        danmakuView.setVisibility(INVISIBLE);
        userInfoLayout.setVisibility(GONE);
    }


    //region 视频硬件解码
    public void setHardwareDecoder(boolean enable) {
        videoView.setHardwareDecoder(enable);
    }
    //endregion

    //region 自动布局
    public void refreshLayout() {
        // Posting defers the sizing until after a layout pass, so getWidth and getHeight give the
        // new size and the video fills the player.
        post(new Runnable() {
            @Override
            public void run() {
                videoView.getLayoutParams().width = ZQPlayerView.this.getWidth();
                videoView.getLayoutParams().height = ZQPlayerView.this.getHeight();
                ZQPlayerView.this.requestLayout();
            }
        });

    }
    //endregion

    //region 调节播放器的大小
    public void setScale(float scale) {

        // Caught once so repeated calls scale from the first size and do not compound; for
        // example, 400 by 225 at scale 1.5 becomes 600 by 337, since the cast drops the half.
        if (originalParams == null) {
            originalParams = getLayoutParams();
        }
        ViewGroup.LayoutParams params;
        try {
            // Reflection looks for a copy constructor of the params' own class and copies
            // originalParams; if that fails, a FrameLayout parent gets params rebuilt from the
            // current width, height and gravity, and any other parent leaves params null so
            // nothing changes.
            params = getLayoutParams().getClass().getConstructor(getLayoutParams().getClass()).newInstance(originalParams);
        } catch (Exception e) {

            if (getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (getLayoutParams());
                params = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height, layoutParams.gravity);
            } else {
                params = null;
                e.printStackTrace();
            }
        }
        if (params != null) {
            // In full screen the scale is ignored and the player fills its parent.
            if (isActive()) {
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
            } else {
                params.width = (int) (originalParams.width * scale);
                params.height = (int) (originalParams.height * scale);
            }
            setLayoutParams(params);
            refreshLayout();
        }
    }
    //endregion

    //region 全屏播放代码
    public void enterFullScreen() {
        Log.d(tag, "setFullScreenPlay");
        fullScreen = true;
        // savedParams keeps the current params object; the reflective (int, int) constructor gives
        // a new one, and if it fails params is still that same object, so the size stays as it
        // was.
        savedParams = getLayoutParams();
        ViewGroup.LayoutParams params = getLayoutParams();
        try {

            params = getLayoutParams().getClass().getConstructor(int.class, int.class).newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLayoutParams(params);
        refreshLayout();

        // Full screen brings the user header, a cleared and visible chat layer, and an info load;
        // for a live room updatePlayUrl is false, so a playing stream is not replaced.
        setUser(UserSession.getUserInfo());
        danmakuView.clearDanmakusOnScreen();
        danmakuView.setVisibility(VISIBLE);
        if (isPlayback) {

            getVideoInfo();
        } else {
            loadRoomInfo(false);
        }
        for (PlayerViewListener listener : listeners) {
            listener.onFullScreenChanged(true);
        }

    }

    public void exitFullScreen() {
        Log.d(tag, "setNotFullScreenPlay: ");
        fullScreen = false;
        // savedParams is null until full screen has been entered once, and then the current layout
        // is kept.
        if (savedParams != null) {
            setLayoutParams(savedParams);
        }
        danmakuView.setVisibility(INVISIBLE);
        // Besides hiding the layer, its messages are cleared and the danmaku view is stopped.
        stopDanmaku();
        refreshLayout();
        for (PlayerViewListener listener : listeners) {
            listener.onFullScreenChanged(false);
        }
    }

    /**
     * Back that the player let through in full screen leaves full screen.
     */
    public void handleBackKey() {
        exitFullScreen();
    }

    /**
     * Enters full screen, or leaves it.
     */
    public void toggle() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    /**
     * Registers the home screen for full-screen changes.
     */
    public void init(PlayerViewListener host) {
        setListener(host);
    }

    // endregion

    //region 停止弹幕
    public void stopDanmaku() {
        if (danmakuView != null) {
            danmakuView.clearDanmakusOnScreen();
            danmakuView.stop();
        }
    }
    //endregion

    public void playCurrent() {
        // A live room (status 4) with a preset line plays from that line, using the video id when
        // it is non-empty and the live id otherwise; failing that a play URL is used, and with
        // neither nothing plays.
        if (tvData != null && tvData.getPreLine() != null && tvData.getStatus() == 4) {
            String videoId = tvData.getVideoId();
            String streamId = TextUtils.isEmpty(videoId) ? tvData.getLiveId() : videoId;
            loadStreamInfo(streamId, tvData.getPreLine());
        } else if(tvData != null && tvData.getPlayUrl() != null) {
            play(tvData.getPlayUrl());
        }


    }

    /**
     * Plays what was loaded: a room from its preset line, or a video from its URL; a live room's
     * info is loaded too, and a room without a preset line plays from it.
     */
    public void start() {
        playCurrent();
        if (!isPlayback) {
            loadRoomInfo(tvData.getPreLine() == null);
        }
    }

    /**
     * The caption over the player while it loads.
     */
    public void setTitle(String title) {
        ((TextView) loadingView).setText(title);
    }

    /**
     * Puts a new player, filling the container, into it at the index; the screen then drives it
     * through getInstance().
     */
    public void attachToContainer(ViewGroup container, int index) {
        // The new view's initViews sets the static instance to it, which is how getInstance
        // reaches it.
        container.addView(new ZQPlayerView(container.getContext()), index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Plays a ready URL at once, with no CDN resolution.
     */
    public void play(String url) {
        videoView.setVideoPath(url);
        videoView.start();
        offlineView.setVisibility(INVISIBLE);
    }

    /**
     * line is Base64 text holding JSON with optional "rateIndex", "rate", "square" and "suffix"
     * keys. "square" is a grid of levels as strings; only row 0 is used here. Any exception,
     * including a parse or index error, is caught, and then nothing is played.
     */
    public void loadStreamInfo(String streamId, String line) {
        // Base64.DEFAULT decoding, then bytes turned to text with the platform's default charset
        // before JSON parsing.
        byte[] data = Base64.decode(line, Base64.DEFAULT);
        String lineArgs = new String(data);
        Log.v("PlayerTrace","line" + lineArgs);
        try {
            JSONObject jsonObject = new JSONObject(lineArgs);
            // optInt gives 0 when "rateIndex" is missing.
            int defaultRateIndex = jsonObject.optInt("rateIndex");
            // Each list is cleared and then, only when its key exists, replaced by a new list, so
            // a missing key leaves it empty.
            rates.clear();
            if (jsonObject.has("rate")) {
                this.rates = new ArrayList<>();
                JSONArray rateArray = jsonObject.optJSONArray("rate");
                for (int i = 0; i < rateArray.length(); i++) {
                    rates.add(rateArray.optString(i));
                }
            }
            if (jsonObject.has("square")) {
                JSONArray sqArray = jsonObject.optJSONArray("square");
                for (int i = 0; i < sqArray.length(); i++) {
                    JSONArray array = sqArray.optJSONArray(i);
                    for (int j = 0; j < array.length(); j++) {
                        squareValues[i][j] = array.optString(j);
                    }
                }
            }

            suffixes.clear();
            if (jsonObject.has("suffix")) {
                this.suffixes = new ArrayList<>();
                JSONArray suffixArray = jsonObject.optJSONArray("suffix");
                for (int j = 0; j < suffixArray.length(); j++) {
                    suffixes.add(suffixArray.optString(j));
                }
            }
            // Example: a saved definition of 2 with row 0 as ["1","2","0"] finds "0", so rateIndex
            // becomes the JSON's rateIndex, say 1, and level 2 is played with suffixes.get(1).
            rateIndex = PlayerSettings.getDefinition();
            squareRow = 0;
            if (squareValues[squareRow][rateIndex].equals("0") || squareValues[squareRow][rateIndex].isEmpty()) {
                rateIndex = defaultRateIndex;
            }
            // The cell text is parsed as the level. For example, a cell of "3" with rateIndex
            // 1 passes 3 and suffixes.get(1).
            resolveAndPlay(streamId, Integer.parseInt(squareValues[squareRow][rateIndex]), suffixes.get(rateIndex));
        } catch (Exception e) {
        }
    }

    /**
     * level is the line's entry taken from the square grid, not a
     * position in the rate list.
     */
    public void resolveAndPlay(String streamId, int level, String suffix) {
        // Each call starts a new task; the arguments are passed as Objects, with level boxed to
        // Integer and unpacked by resolveUrl in the same order.
        new PlayUrlTask().execute(streamId, level, suffix);
    }

    private class PlayUrlTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a worker thread, so the CdnResolver lookup does not block the UI.
            return resolveUrl(objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs on the main thread; a null URL leaves the player and offline view as they were.
            startPlayback((String) object);
        }

        protected String resolveUrl(Object... objects) {
            String stream = (String) objects[0];
            int level = (Integer) objects[1];
            String suffix = (String) objects[2];
            String playerURL = CdnResolver.getInstance().resolveUrl(stream, level, suffix);
            PlayerLog.log("playerURL = " + playerURL);
            return playerURL;
        }

        protected void startPlayback(String playerURL) {
            if (playerURL != null) {
                Log.v("PlayerTrace","播放器设置流地址" + playerURL);
                videoView.setVideoPath(playerURL);
                videoView.start();
                offlineView.setVisibility(INVISIBLE);
            }
            super.onPostExecute(playerURL);
        }
    }


    public void togglePlayPause() {
        // state records a pause made by the viewer so resumeIfStarted will not undo it.
        if (videoView.isPlaying()) {
            videoView.pause();
            state = STATE_PAUSED;
            showToast("暂停播放");

        } else {
            videoView.start();
            state = -1;
            showToast("开始播放");

        }
    }

    public void seekTo(int seconds) {
        // The player takes milliseconds, so 90 seconds becomes 90000.
        videoView.seekTo(seconds * 1000);
    }

    public String getTvInfoId() {
        // Reads getId, which may be null even when roomId came from getRoomId in load.
        return tvData.getId();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.start();
    }

    /**
     * -1 clears it; togglePlayPause keeps it: STATE_PAUSED while the viewer has paused.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Plays on a stream that was started, unless the viewer paused it.
     */
    public void resumeIfStarted() {
        if (state != STATE_PAUSED) {
            videoView.start();
        }
    }

    public void setOnPreparedListener(YfCloudPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Stops the video and the progress timer only; chat state and the CDN channel are left as they
     * are.
     */
    public void stop() {
        Log.v("PlayerTrace","暂停播放");
        if (videoView != null) {
            videoView.stopPlayer();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * setPaused(false) here and setPaused(true) in release. Both reset roomLoaded so that chat does
     * not treat the old room as ready.
     */
    public void stopStream() {
        Log.d("PlayerTrace", "stopStream: ");

        // Adds to stop by resetting chat room state and closing the CDN channel.
        stop();
        DanmakuManager.roomLoaded = false;
        DanmakuManager.getInstance().setPaused(false);
        CdnResolver.getInstance().closeChannel();
    }

    public void release() {
        // Chat is paused first, then video, danmaku layer and timer are stopped; the CDN channel
        // stays open.
        DanmakuManager.getInstance().setPaused(true);
        DanmakuManager.roomLoaded = false;
        if (videoView != null) {
            videoView.stopPlayer();
        }
        if (danmakuView != null) {

            danmakuView.clearDanmakusOnScreen();
            danmakuView.stop();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    public void setUser(User user) {
        // A null user or nickname leaves the header as it was.
        if (user == null || user.getNickname() == null) {
            return;
        }
        userLayout.setVisibility(VISIBLE);
        // The avatar URL gets "-big" appended before loading.
        ImageLoader.load(avatarView, user.getAvatar() + "-big");
        userNameView.setText(user.getNickname());
        userLikeView.setText("Lv." + user.getRole().getLevel().getLevel());
    }

    private void getVideoInfo() {
        if (tvData != null) {
            // For a video only the title line is set; no network call is made.
            titleView.setText(tvData.getTitle() + ":" + tvData.getNickname());

        }
    }

    public void loadRoomInfo(final boolean updatePlayUrl) {
        // The request runs on an IO thread, the mapped TVData arrives on the main thread, and
        // failures are reported by toast.
        RetrofitClient.getApiService().get(ApiUrls.getRoomUrl(roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper(TVData.class))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        onRoomInfo((TVData) data);
                    }

                    public void onRoomInfo(TVData data) {
                        // Marks the room ready for chat before the remaining setup steps.
                        DanmakuManager.roomLoaded = true;
                        tvData = data;
                        titleView.setText(tvData.getTitle() + ":" + tvData.getNickname());
                        setPopup.setTvData(tvData);
                        if (tvData.getStatus() != 4) {
                            offlineView.setVisibility(VISIBLE);
                        }
                        // Chat is given this room's id and servers parsed from the room data
                        // before the viewer lookup.
                        DeServers servers = DeServers.parse(tvData.getFlashvars().getServers());

                        DanmakuManager.getInstance().setRoomId(roomId);
                        DanmakuManager.getInstance().setServers(servers.getList());

                        loadViewerInfo(tvData.getUid());
                        cdns = DeCdns.parse(tvData.getFlashvars().getCdns());
                        if (cdns == null) {
                            showToast("打开直播间出错，请重试");
                        } else {
                            int line = PlayerSettings.getLineSelection();
                            // The popup shows only the clarities present on the saved line.
                            setPopup.setDefinitionVisibility(cdns.getSquare().get(line));

                            //获取保存的清晰度
                            rateIndex = PlayerSettings.getDefinition();
                            // A level of 0 or less means the saved clarity is absent. The
                            // room's own rate index is then used, and the popup selection is moved
                            // to match.
                            int level = cdns.getSquare().get(line).get(rateIndex);

                            if (level <= 0) {//获取原视频清晰度
                                rateIndex = cdns.getRateIndex();
                                level = cdns.getSquare().get(line).get(rateIndex);

                                setPopup.selectLineAndDefinition(line, rateIndex);
                            }
                            // A new URL is resolved when the room has no preset line and nothing
                            // is playing, or when the caller forces it, as a follow-card click
                            // does with true.
                            if ((tvData != null && tvData.getPreLine() == null && !videoView.isPlaying()) || updatePlayUrl) {
                                Log.v("PlayerTrace","重新设置流地址");
                                resolveAndPlay(cdns.getVid(), level, cdns.getSuffix().get(rateIndex));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showToast(getErrorMessage(e));
                    }
                });
    }

    private LinearLayout userInfoLayout;
    private TextView lookCountView;
    private TextView usernameView;

    private void loadViewerInfo(int uid) {

        RetrofitClient.getApiService().get(ApiUrls.getRoomViewerUrl(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper(RoomViewer.class))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        onViewerInfo((RoomViewer) data);
                    }

                    public void onViewerInfo(RoomViewer data) {
                        // setConnected(false) is called on both branches; only when a viewer is
                        // present is chat also unpaused.
                        UserSession.setUserGid(data.getGid());
                        DanmakuManager.getInstance().setViewer(data);

                        //判断是否存在聊天服务器
                        if (DanmakuManager.getViewer() == null) {//重新连接聊天服务器
                            Log.v("PlayerTrace","放大连接聊天服");
                            DanmakuManager.getInstance().setConnected(false);

                        } else {//重新建立socket连接
                            Log.v("PlayerTrace","放大连接聊天服1");
                            DanmakuManager.getInstance().setPaused(false);
                            DanmakuManager.getInstance().setConnected(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getErrorMessage(e));
                    }
                });
    }

    private void showLoading(int visibility) {

        // A missing loading view is logged instead of throwing.
        if (loadingView != null) {
            loadingView.setVisibility(visibility);

        } else {
            Log.v("ZQPlayerView", "showLoadingImage null");
        }
    }

    @Override
    public void onClick(View v) {
        // A follow card switches rooms only in live mode and only when that room is live: chat
        // state is reset, the screen cleared and the room loaded with a forced new URL; the
        // reported position is the card's tag plus one.
        if (v instanceof FollowCardView) {//点击关注卡片
            if (isPlayback) {
                Toast.makeText(BaseApplication.context, "视频点播不能切换直播间", Toast.LENGTH_LONG).show();
            } else {
                FollowCardView cardView = (FollowCardView) v;
                if (cardView.tvData.getStatus() == 4) {
                    //关闭弹幕
                    DanmakuManager.roomLoaded = false;
                    DanmakuManager.getInstance().setPaused(false);
                    danmakuView.clearDanmakusOnScreen();
                    roomId = cardView.tvData.getRoomId();
                    Log.v("PlayerTrace","关注选择的roomID" + roomId);
                    loadRoomInfo(true);
                } else {
                    showToast("该主播目前还未直播");
                }

                EventReporter.reportEvent("liveroom_follow_item_onclick", cardView.tvData.getTitle(), (int) v.getTag(R.id.position) + 1);

            }
            return;//点击关注卡片
        }
        switch (v.getId()) {
            case R.id.login:
                // The login dialog opens only for a logged-out user; otherwise the click does
                // nothing.
                if (UserSession.isLoggedOut()) {
                    loginDialog.show();
                }
                break;
            case R.id.seek_bar:
                togglePlayPause();
                break;

            // Any other clicked view is taken to be a TVButton, and its text is sent as a
            // chat message.
            default://点击弹幕按钮
            {
                if (UserSession.isLoggedOut()) {
                    loginDialog.show();
                } else {
                    // The chat message is the button's own text; a logged-out user gets the login
                    // dialog and nothing is sent.
                    TVButton button = (TVButton) v;
                    DanmakuManager.getInstance().sendMessage(button.getText().toString());
                    EventReporter.reportEvent("liveroom_rapid_danmu_onclick", button.getText().toString(), (int) v.getTag(R.id.position) + 1);
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true in full screen swallows every touch on the video view.
        if (fullScreen) {
            return true;
        }
        return false;
    }

    /**
     * Returns false, letting Back exit, when the offline view is shown or a second press comes
     * within two seconds; otherwise it returns true, shows a toast and clears exitPending two
     * seconds later on the current thread's looper.
     */
    public boolean confirmExit() {
        if (offlineView.isShown()) {
            return false;
        }
        if (exitPending) {
            return false;
        }
        exitPending = true;
        showToast("再按一次,退出直播");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
        return true;
    }

    public long getDuration() {
        // The player reports milliseconds; these getters return whole seconds, matching the seek
        // bar units and seekTo.
        return videoView.getDuration() / 1000;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition() / 1000;
    }

    @Override
    public void onPrepared(YfCloudPlayer yfCloudPlayer) {
        // For a video the seek bar's maximum becomes the duration in seconds, so progress and
        // seekTo share units.
        if (isPlayback) {
            int duration = (int) getDuration();
            seekBar.setMax(duration);
            allTimeView.setText(TimeSeekBar.formatTime(duration));
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(yfCloudPlayer);
        }
    }

    @Override
    public boolean onError(YfCloudPlayer yfCloudPlayer, int what, int extra) {
        Log.v(tag, "YFPlayer Error:" + what);
        Log.v("PlayerTrace","播放器错误" + what);
        // Every error code takes the default branch and is reported as unhandled.
        switch (what) {
            default:
                return false;
        }
    }

    @Override
    public boolean onInfo(YfCloudPlayer yfCloudPlayer, int what, int extra) {
        Log.v(tag, "YFPlayer info:" + what);

        // Buffering start shows the loading view and buffering end hides it; the first rendered
        // frame also reveals the video view that load hid. Returning false reports every info code
        // as unhandled.
        switch (what) {
            case YfCloudPlayer.INFO_CODE_BUFFERING_START: // buffering started
                showLoading(VISIBLE);
                break;
            case YfCloudPlayer.INFO_CODE_BUFFERING_END: // buffering ended
                showLoading(INVISIBLE);
                break;
            case YfCloudPlayer.INFO_CODE_VIDEO_RENDERING_START: // first video frame rendered
                videoView.setVisibility(VISIBLE);
                showLoading(INVISIBLE);
                break;
        }
        return false;
    }

    /**
     * Told of each full-screen change by enterFullScreen and exitFullScreen.
     */
    public interface PlayerViewListener {
        void onFullScreenChanged(boolean fullScreen);
    }

    protected void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
