/*
 * Plays a live room on a TV screen. The room id from the intent is fetched on the first onResume.
 * The response picks a stream from the room's line-by-definition table and starts the shared
 * player, and it hands the room's servers and viewer data to the shared danmaku manager. That
 * manager's listener feeds comments into the overlay and shows or hides the offline view. D-pad
 * keys open a settings popup whose callbacks replay the stream with a new line or definition, and
 * back first closes the menu, then asks for a second press within two seconds while live. The room
 * id, the parsed stream table and the loaded room data are fields shared by these paths, and
 * onStop and onDestroy shut down the channel, the danmaku state and the player.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.util.ImageLoader;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.zhanqiAndroidTv.BaseActivity2;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.PlayerSettings;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.api.TvLogger;
import com.teltaria.zhanqiAndroidTv.player.CdnResolver;
import com.teltaria.zhanqiAndroidTv.player.DanmakuManager;
import com.teltaria.zhanqiAndroidTv.util.DimenUtil;
import com.teltaria.zhanqiAndroidTv.util.EventReporter;
import com.teltaria.zhanqiAndroidTv.entity.Danmaku;
import com.teltaria.zhanqiAndroidTv.entity.DeCdns;
import com.teltaria.zhanqiAndroidTv.entity.DeServers;
import com.teltaria.zhanqiAndroidTv.entity.RoomViewer;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.teltaria.zhanqiAndroidTv.view.TVButton;
import com.teltaria.zhanqiAndroidTv.view.ZQDanmakuView;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;
import com.teltaria.zhanqiAndroidTv.view.cardview.FollowCardView;
import com.teltaria.zhanqiAndroidTv.view.dialog.LandingDialog;
import com.teltaria.zhanqiAndroidTv.view.dialog.PlayerHintDialog;
import com.teltaria.zhanqiAndroidTv.view.popup.PlayerSetPopup;

import java.util.List;

public class PlayerLiveActivity extends BaseActivity2 {

    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.user_layout)
    LinearLayout mUserLayout;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_like)
    TextView mUserLevel;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.danmaku)
    ZQDanmakuView mDanmaku;
    @BindView(R.id.not_camgirl_view)
    View mNotCamgirlView;

    private PlayerSetPopup mPlayerSetPopup;
    private LandingDialog mLandingDialog;

    /**
     * Room currently shown; set from the intent extra in onCreate and replaced when a followed
     * room that is live gets picked.
     */
    private String mRoomId;
    /**
     * Parsed stream table of the loaded room; null until a room response parses, and while null
     * the popup line and definition callbacks return at once.
     */
    private DeCdns mDeCdns;
    /**
     * Null until the first room response arrives; onResume uses it to choose between fetching the
     * room and replaying the cached stream table.
     */
    private TVData mTvData = null;
    /**
     * True for two seconds after the first back press while live; a second press inside that
     * window lets the activity close.
     */
    private boolean mExitPending = false;

    /**
     * One listener serves follow cards, the login button and the quick-comment buttons; event
     * reports add one to the view's position tag, so the first child reports 1.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof FollowCardView) {
                FollowCardView followCardView = (FollowCardView) view;
                // Status 4 counts as live throughout this class; only then is the danmaku state
                // reset and the chosen room fetched, otherwise a toast shows and the current room
                // keeps playing.
                if (followCardView.tvData.getStatus() == 4) {
                    DanmakuManager.roomLoaded = false;
                    DanmakuManager.getInstance().setPaused(false);
                    mDanmaku.pause();
                    mRoomId = followCardView.tvData.getRoomId();
                    Log.v("zhaolei","关注选择的roomID"+mRoomId);
                    loadRoom(mRoomId);
                } else {
                    showToast("该主播目前还未直播");
                }
                // 事件上报
                EventReporter.reportEvent("liveroom_follow_item_onclick", followCardView.tvData.getTitle(), (int) view.getTag(R.id.position) + 1);
            } else {
                switch (view.getId()) {
                    case R.id.login:
                        if (UserSession.isLoggedOut()) {
                            mLandingDialog.show();
                        }
                        break;

                    // Any other clicked view is cast to a TVButton from the quick-comment group;
                    // its text is sent as a comment for a logged-in user, otherwise the login
                    // dialog opens.
                    default:
                        if (UserSession.isLoggedOut()) {
                            mLandingDialog.show();
                        } else {
                            TVButton button = (TVButton) view;
                            DanmakuManager.getInstance().sendMessage(button.getText().toString());
                            // 事件上报
                            EventReporter.reportEvent("liveroom_rapid_danmu_onclick", button.getText().toString(), (int) view.getTag(R.id.position) + 1);
                        }
                        break;
                }
            }
        }
    };

    private PlayerSetPopup.PlayerSetListener mPopupListener = new PlayerSetPopup.PlayerSetListener() {

        @Override
        public void onDanmuSwitchChanged(int pos) {
            mDanmaku.setDanmakuVisible(PlayerSettings.isBarrageEnabled());
        }

        @Override
        public void onDanmuTransparencyChanged(int pos) {
            mDanmaku.setOpacityLevel(pos);
        }

        @Override
        public void onLineChanged(int pos) {
            if (mDeCdns == null) {
                return;
            }
            // The square table is indexed by line, then by definition; a value of 0 or less means
            // no stream at that level, so playback stays as it is, but the popup's definition
            // choices still follow the new line.
            List<Integer> levels = mDeCdns.getSquare().get(pos);
            int level = levels.get(PlayerSettings.getDefinition());
            if (level > 0) {
                ZQPlayerView.getInstance().resolveAndPlay(mDeCdns.getVid(), level, mDeCdns.getSuffix().get(PlayerSettings.getDefinition()));
            }
            mPlayerSetPopup.setDefinitionVisibility(mDeCdns.getSquare().get(pos));
        }

        @Override
        public void onDefinitionChanged(int pos) {
            if (mDeCdns == null) {
                return;
            }
            // Definition changes read the chosen line of the square table.
            List<Integer> levels = mDeCdns.getSquare().get(PlayerSettings.getLineSelection());
            int level = levels.get(pos);
            if (level > 0) {
                ZQPlayerView.getInstance().resolveAndPlay(mDeCdns.getVid(), level, mDeCdns.getSuffix().get(pos));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_live);
        ButterKnife.bind(this);
        // 登录按钮和快捷弹幕按钮
        findViewById(R.id.login).setOnClickListener(mClickListener);
        // Each quick-comment child gets its index as the position tag, which the click listener
        // casts to int for its event report.
        ViewGroup rapidDanmu = (ViewGroup) findViewById(R.id.rapid_danmu);
        for (int i = 0; i < rapidDanmu.getChildCount(); i++) {
            rapidDanmu.getChildAt(i).setTag(R.id.position, i);
            rapidDanmu.getChildAt(i).setOnClickListener(mClickListener);
        }

        // The room-loaded flag stays false until loadRoom's response sets it.
        DanmakuManager.getInstance().setPaused(false);
        DanmakuManager.roomLoaded = false;

        updateUserInfo(UserSession.getUserInfo());
        // Attached at once, so that the room loaded in onResume plays in this screen's player.
        ZQPlayerView.getInstance().attachToContainer(mMainLayout, 0);
        ZQPlayerView.getInstance().setTitle("正在加载直播间");

        // Room id comes from the "getId" extra and is used by the first onResume to fetch the
        // room.
        mRoomId = getIntent().getStringExtra("getId");
        Log.v("zhaolei","roomid"+mRoomId);

        mPlayerSetPopup = new PlayerSetPopup(mContext);
        mPlayerSetPopup.setListener(mPopupListener);
        mPlayerSetPopup.setHiddenView(mTopLayout);

        mLandingDialog = new LandingDialog(mContext);
        // After a login through the dialog, the header shows the new user's avatar, name and
        // level.
        mLandingDialog.setLoginListener(new LandingDialog.LoginListener() {
            @Override
            public void onLogin(User user) {
                updateUserInfo(user);
            }
        });

        // The overlay starts with the saved visibility, area and opacity; later changes arrive
        // through the popup listener.
        mDanmaku.initDanmaku();
        mDanmaku.setDanmakuVisible(PlayerSettings.isBarrageEnabled());
        mDanmaku.setDanmakuArea(PlayerSettings.getBarragePosition());
        mDanmaku.setOpacityLevel(PlayerSettings.getBarrageTransparency());

        DanmakuManager.getInstance().setListener(new DanmakuManager.DanmakuListener() {
            @Override
            public void onDanmaku(final Danmaku danmaku) {
                Log.v("zhaolei", "danmaku" + danmaku.getContent() + "danmu1111"+danmaku.getCmdid());
                if (mDanmaku != null) {
                    // Adding is posted to the view so it runs on the UI thread; mDanmaku is
                    // checked again inside because onDestroy sets it to null while a post can
                    // still be pending.
                    mDanmaku.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDanmaku != null) {
                                mDanmaku.addDanmaku(danmaku);
                            }
                        }
                    });
                }
            }

            @Override
            public void onStatusChanged(int status) {
                // Status 0 and -1 both show the offline overlay; any other status only starts
                // playback on a transition into 4 (the overlay is shown until then), so repeated
                // status 4 events while already live do not restart the stream.
                if (status != 0 && status != -1) {
                    // mDeCdns is only set once the room has loaded, so a status event that arrives
                    // earlier reaches these calls with null.
                    if (mNotCamgirlView.getVisibility() == View.VISIBLE && status == 4) {
                        mNotCamgirlView.setVisibility(View.GONE);
                        // The chosen line is used; if the saved definition has no stream at that
                        // level, the room's default rate index is used instead.
                        int level = mDeCdns.getSquare().get(PlayerSettings.getLineSelection()).get(PlayerSettings.getDefinition());
                        if (level > 0) {
                            ZQPlayerView.getInstance().resolveAndPlay(mDeCdns.getVid(), level, mDeCdns.getSuffix().get(PlayerSettings.getDefinition()));
                        } else {
                            level = mDeCdns.getSquare().get(PlayerSettings.getLineSelection()).get(mDeCdns.getRateIndex());
                            ZQPlayerView.getInstance().resolveAndPlay(mDeCdns.getVid(), level, mDeCdns.getSuffix().get(mDeCdns.getRateIndex()));
                        }
                    }
                } else {
                    mNotCamgirlView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The hint dialog is shown on every creation of this screen.
        new PlayerHintDialog(mContext).show();
    }

    @Override
    protected void onDestroy() {
        // Danmaku state is cleared and paused and the shared player released before the overlay is
        // paused, released and nulled, which the danmaku callbacks check for.
        DanmakuManager.roomLoaded = false;
        DanmakuManager.getInstance().setPaused(true);
        ZQPlayerView.getInstance().release();
        if (mDanmaku != null) {
            mDanmaku.pause();
            mDanmaku.release();
            mDanmaku = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        TvLogger.log("您点击了 " + KeyEvent.keyCodeToString(keyCode) + " : " + keyCode);

        switch (keyCode) {

            // Menu gets no handling of its own here and goes on to the default handling.
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Center, left and right show the top bar and open the settings popup at the
                // bottom; the key still goes on to the default handling afterwards.
                mTopLayout.setVisibility(View.VISIBLE);
                mPlayerSetPopup.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
                break;

            case KeyEvent.KEYCODE_BACK:
                // 先关闭菜单, 否则需要连按两次 back 退出
                if (mTopLayout.isShown()) {
                    mTopLayout.setVisibility(View.INVISIBLE);
                    return true;
                }

                // handleBackPress returns true to consume the key; false lets the default back
                // handling close the screen.
                if (handleBackPress()) {
                    return true;
                }

                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The header is filled only for a user with a nickname, and the level reads through the role's
     * level object, shown as for example "Lv.12".
     */
    public void updateUserInfo(User userInfo) {
        if (userInfo != null && userInfo.getNickname() != null) {
            mUserLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(mAvatar, userInfo.getAvatar() + "-big");
            mUserName.setText(userInfo.getNickname());
            mUserLevel.setText("Lv." + userInfo.getRole().getLevel().getLevel());
        }

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_next);
        drawable.setBounds(0, 0, DimenUtil.getDimenPixelSize(R.dimen.px14), DimenUtil.getDimenPixelSize(R.dimen.px25));
    }

    /**
     * The request runs on the IO scheduler and the response is handled on the main thread, bound
     * to this activity's lifecycle through bindToLifecycle.
     */
    private void loadRoom(final String roomId) {
        RetrofitClient.getApiService().get(ApiUrls.getRoomUrl(roomId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>(TVData.class))
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<TVData>() {
                    @Override
                    public void onNext(TVData room) {
                        onRoomLoaded(room);
                    }

                    public void onRoomLoaded(TVData model) {
                        // Flags the room as loaded and caches it, so later onResume calls replay
                        // from mDeCdns instead of fetching again.
                        DanmakuManager.roomLoaded = true;
                        mTvData = model;
                        mTitle.setText(mTvData.getTitle() + ":" + mTvData.getNickname());

                        // 将直播间信息设置到直播 popup
                        mPlayerSetPopup.setTvData(mTvData);

                        // The offline overlay shows for any status other than 4; onStatusChanged
                        // hides it and starts playback once status 4 arrives.
                        mNotCamgirlView.setVisibility(mTvData.getStatus() != 4 ? View.VISIBLE : View.GONE);

                        // Danmaku servers and room id go to the manager before the viewer request,
                        // whose response finishes the manager's setup.
                        DeServers deServers = DeServers.parse(mTvData.getFlashvars().getServers());
                        DanmakuManager.getInstance().setRoomId(roomId);
                        DanmakuManager.getInstance().setServers(deServers.getList());

                        loadViewers(mTvData.getUid());

                        String cdns = mTvData.getFlashvars().getCdns();
                        // If parsing fails, mDeCdns stays null: a toast shows, no stream starts,
                        // and popup changes are ignored.
                        mDeCdns = DeCdns.parse(cdns);
                        if (mDeCdns == null) {
                            showToast("打开直播间出错，请重试");
                            return;
                        }

                        int line = PlayerSettings.getLineSelection();
                        mPlayerSetPopup.setDefinitionVisibility(mDeCdns.getSquare().get(line));
                        int level = PlayerSettings.getDefinition();
                        int vid = mDeCdns.getSquare().get(line).get(level);
                        if (vid <= 0) {
                            // 所选清晰度不可用时, 使用默认清晰度
                            level = mDeCdns.getRateIndex();
                            // When the saved definition has no stream (value 0 or less), fall back
                            // to the room's default rate index and move the popup's selection to
                            // the chosen line at that level so the menu matches what plays.
                            vid = mDeCdns.getSquare().get(line).get(level);
                            mPlayerSetPopup.selectLineAndDefinition(line, level);
                        }
                        // The player's title switches from the loading text to the streamer and
                        // room title just before the stream is resolved.
                        ZQPlayerView.getInstance().setTitle("即将播放\n" + mTvData.getNickname() + ": " + mTvData.getTitle());
                        ZQPlayerView.getInstance().resolveAndPlay(mDeCdns.getVid(), vid, mDeCdns.getSuffix().get(level));
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showToast(getErrorMessage(t));
                    }
                });
    }

    private void loadViewers(int uid) {
        RetrofitClient.getApiService().get(ApiUrls.getRoomViewerUrl(uid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>(RoomViewer.class))
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<RoomViewer>() {
                    @Override
                    public void onNext(RoomViewer viewer) {
                        onViewersLoaded(viewer);
                    }

                    public void onViewersLoaded(RoomViewer model) {
                        // The viewer's gid is saved in the session and the viewer data goes to the
                        // danmaku manager, which is unpaused when it then reports a viewer.
                        UserSession.setUserGid(model.getGid());

                        DanmakuManager.getInstance().setViewer(model);

                        if (DanmakuManager.getViewer() == null) {
                            Log.v("zhaolei", "连接弹幕服务");
                            DanmakuManager.getInstance().setConnected(false);
                        } else {
                            Log.v("zhaolei", "连接弹幕服务1");
                            DanmakuManager.getInstance().setPaused(false);
                            DanmakuManager.getInstance().setConnected(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showToast(getErrorMessage(t));
                    }
                });
    }

    private boolean handleBackPress() {
        // While the offline overlay is shown, back leaves at once without the two-press step.
        if (mNotCamgirlView.isShown()) { // 不在播的情况直接退出, 不需要 2 级退出
            return false;
        }

        if (mExitPending == false) {
            mExitPending = true;
            showToast("再按一次,退出直播");
            // The handler is made on the thread handling keys, so the flag resets there after the
            // 2000 ms window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExitPending = false;
                }
            }, 2000);

            return true;
        }

        // 关闭连接
        DanmakuManager.getInstance().setPaused(false);
        DanmakuManager.roomLoaded = false;
        CdnResolver.getInstance().closeChannel();
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        DanmakuManager.getInstance().setPaused(false);
        DanmakuManager.roomLoaded = false;
        CdnResolver.getInstance().closeChannel();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (mTvData == null) {
            loadRoom(mRoomId);
        } else if (mDeCdns != null) {
            int line = PlayerSettings.getLineSelection();
            int level = PlayerSettings.getDefinition();
            int vid = mDeCdns.getSquare().get(line).get(level);
            if (vid <= 0) {
                // 所选清晰度不可用时, 使用默认清晰度
                level = mDeCdns.getRateIndex();
                vid = mDeCdns.getSquare().get(line).get(level);
                mPlayerSetPopup.selectLineAndDefinition(line, level);
            }
            ZQPlayerView.getInstance().setTitle("即将播放\n" + mTvData.getNickname() + ": " + mTvData.getTitle());
            ZQPlayerView.getInstance().resolveAndPlay(mDeCdns.getVid(), vid, mDeCdns.getSuffix().get(level));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ZQPlayerView.getInstance().stop();
    }
}
