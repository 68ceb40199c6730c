/*
 * Plays one on-demand video in a full-screen TV player: it reads a TVData parcel from the "data"
 * intent extra, attaches the shared ZQPlayerView singleton to the main layout and starts playing
 * the item's URL. A one-second CountDownTimer copies the player position into the seek bar and the
 * time label. A key listener on the seek bar moves the bar in 15-unit steps while left or right is
 * held, and seeks the player when the key is released; the seeking flag stops the timer from
 * overwriting the bar in the meantime. Activity key handling shows or hides the overlays and asks
 * for a second back press before leaving, and the lifecycle callbacks pause, resume and release
 * the singleton.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.util.ImageLoader;
import com.teltaria.zhanqiAndroidTv.BaseActivity2;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.TvLogger;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;
import com.teltaria.zhanqiAndroidTv.view.TimeSeekBar;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;
import com.teltaria.zhanqiAndroidTv.view.dialog.LandingDialog;
import com.dravilix.player.widget.YfCloudPlayer;

/**
 * 点播播放器页面
 */
public class PlayerVideoActivity extends BaseActivity2 {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.like)
    TextView mPlayCount;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.main_layout)
    BrowseFrameLayout mMainLayout;
    @BindView(R.id.login)
    LinearLayout mLogin;
    @BindView(R.id.user_layout)
    LinearLayout mUserLayout;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_like)
    TextView mUserLevel;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.current_time)
    TextView mCurrentTime;
    @BindView(R.id.all_time)
    TextView mAllTime;

    /**
     * Parcel from the "data" extra; its title, author and play count fill the overlay, and its
     * play URL is what the player loads.
     */
    private TVData videoData;
    private LandingDialog loginDialog;
    /**
     * Started at the end of onCreate and cancelled in onDestroy, so it ticks only while the
     * activity exists.
     */
    private CountDownTimer playTimer;
    /**
     * True from the first handled left/right key-down on the seek bar until the matching key-up;
     * while true, timer ticks leave the bar alone.
     */
    private boolean seeking;
    /**
     * Set by the first back press and cleared 2000 ms later; a second back press inside that
     * window lets the activity close.
     */
    private boolean exitPending = false;

    /**
     * Shared by the login button and the seek bar. A click on the focused seek bar (centre key)
     * toggles play/pause, and the login dialog opens only for a logged-out session.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login:
                    if (UserSession.isLoggedOut()) {
                        loginDialog.show();
                    }
                    break;
                case R.id.seek_bar:
                    ZQPlayerView.getInstance().togglePlayPause();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);
        ButterKnife.bind(this);

        mLogin.setOnClickListener(clickListener);
        // Fills the user panel from the stored session, so a logged-in user sees their name before
        // any dialog is shown.
        showUser(UserSession.getUserInfo());

        // The singleton view is attached here before its title is set or playback starts, because
        // both calls act on that shared instance.
        ZQPlayerView.getInstance().attachToContainer(mMainLayout, 0);
        // The "data" extra must be present: a null parcel fails at getTitle on the next line, even
        // though showVideoInfo would accept null.
        videoData = getIntent().getParcelableExtra("data");
        ZQPlayerView.getInstance().setTitle("正在加载：" + videoData.getTitle());
        showVideoInfo(videoData);

        ZQPlayerView.getInstance().play(videoData.getPlayUrl());

        loginDialog = new LandingDialog(mContext);
        // A successful login in the dialog refreshes the user panel at once, with no need to
        // reread the session.
        loginDialog.setLoginListener(new LandingDialog.LoginListener() {
            @Override
            public void onLogin(User user) {
                showUser(user);
            }
        });
        // Left or right from any other view sends focus to the seek bar; returning null leaves
        // every other search to the default behaviour.
        mMainLayout.setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                    if (focused != mSeekBar) {
                        return mSeekBar;
                    }
                }
                return null;
            }
        });
        mSeekBar.setOnClickListener(clickListener);
        // Seeking happens in two phases: key-downs (and repeats) only move the bar and the label,
        // and the key-up performs one real seek to wherever the bar ended up.
        mSeekBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                TvLogger.log("Action:" + event.getAction());
                TvLogger.log("您按下了 "+KeyEvent.keyCodeToString(keyCode)+" : "+keyCode);
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                    case KeyEvent.ACTION_MULTIPLE:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                break;
                            default:
                                return false;
                        }
                        seeking = true;
                        // The step is 15 progress units, clamped to [0, max]; for example,
                        // progress 10 with left gives -5, which becomes 0, and progress max-5 with
                        // right becomes max.
                        int step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -15 : 15;
                        int to = mSeekBar.getProgress() + step;
                        if (to < 0) {
                            to = 0;
                        } else if (to > mSeekBar.getMax()) {
                            to = mSeekBar.getMax();
                        }
                        // Only the label and the bar change here; the player is not touched until
                        // the key is released.
                        mCurrentTime.setText(TimeSeekBar.formatTime(to));
                        mSeekBar.setProgress(to);
                        return true;
                    case KeyEvent.ACTION_UP:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                break;
                            default:
                                return false;
                        }
                        // An up with no handled down (seeking false) is still consumed, but it
                        // does not seek.
                        if (seeking) {
                            seeking = false;
                            // After seeking, a paused player is asked to resume, so scrubbing also
                            // restarts playback.
                            ZQPlayerView.getInstance().seekTo(mSeekBar.getProgress());
                            if (!ZQPlayerView.getInstance().isPlaying()) {
                                ZQPlayerView.getInstance().resumeIfStarted();
                            }
                        }
                        return true;
                }
                return false;
            }
        });

        ZQPlayerView.getInstance().setOnPreparedListener(new YfCloudPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(YfCloudPlayer yfCloudPlayer) {
                // The bar's range is the player's duration cast to int, so timer positions and
                // seek targets share its units.
                int duration = (int) ZQPlayerView.getInstance().getDuration();
                mSeekBar.setMax(duration);
                mAllTime.setText(TimeSeekBar.formatTime(duration));
            }
        });

        // Integer.MAX_VALUE ms (about 24.8 days) works as an endless one-second ticker; onFinish
        // is effectively never reached during playback.
        playTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips updates while the user is scrubbing, otherwise the tick would snap the bar
                // back to the playing position.
                if (!seeking) {
                    int currentPosition = ZQPlayerView.getInstance().getCurrentPosition();
                    mCurrentTime.setText(TimeSeekBar.formatTime(currentPosition));
                    mSeekBar.setProgress(currentPosition);
                }
            }

            @Override
            public void onFinish() {
                TvLogger.log("播放计时结束");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before release so the singleton player does not keep a
        // reference to this activity.
        ZQPlayerView.getInstance().setOnPreparedListener(null);
        ZQPlayerView.getInstance().release();
        // Stops the ticks, which would otherwise keep querying the player after it has been
        // released.
        playTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TvLogger.log("您点击了 "+KeyEvent.keyCodeToString(keyCode)+" : "+keyCode);
        // Menu is passed straight to the default handling, skipping the overlay and back
        // logic below.
        if(keyCode==KeyEvent.KEYCODE_MENU)
        {
            return super.onKeyDown(keyCode, event);
        }
        // Centre, left and right bring up both overlays and focus the seek bar, then still fall
        // through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mTopLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mSeekBar.requestFocus();
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back first hides visible overlays and consumes the press; only with the overlays
                // hidden does it reach the exit confirmation.
                if (mBottomLayout.isShown()) {
                    mTopLayout.setVisibility(View.INVISIBLE);
                    mBottomLayout.setVisibility(View.INVISIBLE);
                    mSeekBar.clearFocus();
                    return true;
                } else if (confirmExit()) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null user or a missing nickname leaves the panel as it is, so the login button stays in
     * place.
     */
    public void showUser(User user) {
        if (user != null && user.getNickname() != null) {
            //已经登录
            mLogin.setVisibility(View.GONE);
            mUserLayout.setVisibility(View.VISIBLE);
            // The "-small" suffix is appended to the avatar URL before the image is loaded.
            ImageLoader.load(mAvatar, user.getAvatar()+"-small");
            mUserName.setText(user.getNickname());
            // Reads the level through role and level objects; the user needs a role with a level
            // for this line to work.
            mUserLevel.setText("Lv."+user.getRole().getLevel().getLevel());
        }
    }

    /**
     * 显示视频相关信息
     */
    private void showVideoInfo(TVData data) {
        // A null item leaves the title, name and play-count views untouched.
        if (data != null) {
            mTitle.setText(data.getTitle());
            mName.setText(data.getNickname());
            mPlayCount.setText(data.getPlayCnt());
        }
    }

    /**
     * Returns true when it consumes the press. For example, a press at 0 s sets the flag, shows
     * the toast and returns true; a press at 1.5 s returns false, so onKeyDown passes back on to
     * the default handling; a press at 2.5 s starts the cycle again.
     */
    private boolean confirmExit() {
        if (!exitPending) {
            exitPending = true;
            showToast("再按一次,退出视频");
            // The Handler is created on the thread that handles key events, so the reset runs
            // there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground, because the player is a
        // singleton.
        ZQPlayerView.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player state is set to -1 before it is asked to resume playback that had already
        // started.
        ZQPlayerView.getInstance().setState(-1);
        ZQPlayerView.getInstance().resumeIfStarted();
    }
}
