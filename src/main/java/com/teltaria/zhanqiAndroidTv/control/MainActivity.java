/*
 * Hosts the TV home screen: a pager of fragment pages driven by a focusable tab row, a profile
 * entry showing avatar and nickname, and a clock. onCreate binds the views, wires focus search and
 * tab selection, and builds five fixed pages. It then fetches game categories, which append up to
 * five more pages, keeping pageFragments, the indicator items and currentPageIndex in step. While
 * the shared player view is active it gets each key first; otherwise back must be pressed twice
 * within two seconds to exit. Login state reaches the header through the event bus and through the
 * profile activity's result.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltaria.framework.util.ImageLoader;
import com.teltaria.framework.util.TimeFormatter;
import com.teltaria.framework.event.LoginExpiredEvent;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.BaseApplication;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.event.LoginEvent;
import com.teltaria.zhanqiAndroidTv.util.ScaleAnimUtil;
import com.teltaria.zhanqiAndroidTv.util.VersionUtil;
import com.teltaria.zhanqiAndroidTv.entity.GameCategory;
import com.teltaria.zhanqiAndroidTv.entity.VersionData;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;
import com.teltaria.zhanqiAndroidTv.view.TVIndicatorLayout;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;
import com.teltaria.zhanqiAndroidTv.view.dialog.UpdateDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ZQPlayerView.PlayerViewListener {

    private static final String logTag = MainActivity.class.getSimpleName();
    @BindView(R.id.main_layout)
    BrowseFrameLayout mMainLayout;
    @BindView(R.id.pager_home)
    ViewPager pagerHome;
    @BindView(R.id.profile_view)
    RelativeLayout profileView;
    @BindView(R.id.iv_user_center)
    CircleImageView ivUserCenter;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.rg_menu)
    TVIndicatorLayout indicatorContainer;
    @BindView(R.id.tv_system_time)
    TextView tvSystemTime;

    private List<String> tabTitles = new ArrayList<>();
    /**
     * Pages in tab order. Index i here must match indicator item i, because tab selection and the
     * pager both address pages by the same position.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    /**
     * Index 3 is the MainFragment added fourth in setupPages; focus moving down from the tabs also
     * lands in this page.
     */
    private int currentPageIndex = 3; // the index of the fragment to show at the beginning
    /**
     * Time of the last back press that did not exit. The starting 0 is far more than 2000 ms
     * before any current time, so the first press only shows the hint.
     */
    private long lastBackPressMillis = 0;

    /**
     * The pager's normal layout params, held while full screen so they can be put back when full
     * screen ends.
     */
    private ViewGroup.LayoutParams savedPagerParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView so the annotated fields are found; every later step in
        // this method uses them.
        ButterKnife.bind(this);
        // A view returned from this listener replaces the default focus target; null keeps the
        // default search.
        mMainLayout.setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction) {
                if (direction == View.FOCUS_UP) {
                    // moving up from the page content into the header sends focus to the indicatorContainer
                    if (!mMainLayout.isInHeader(focused)) {
                        View searchedView = mMainLayout.findNextFocus(focused, direction);
                        if (mMainLayout.isInHeader(searchedView)) {
                            return indicatorContainer;
                        }
                    }
                }
                // Sideways D-pad moves that would land on the profile view keep focus where it is,
                // so left and right never reach it.
                if (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT) {
                    if (profileView == mMainLayout.findNextFocus(focused, direction)) {
                        return focused;
                    }
                }

                // Moving down from the tabs goes to the view the current page reports through getView(),
                // not to the geometrically nearest view.
                if (indicatorContainer.hasFocus() && direction == View.FOCUS_DOWN) {
                    return pageFragments.get(currentPageIndex).getView();
                }
                return null;
            }
        });
        indicatorContainer.setOnSelectChangeListener(new TVIndicatorLayout.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(View oldSelectedView, View selectedView) {
                // Both views are cast to RadioButton, which is what addTab inserts. The old tab is
                // unchecked and set to normal weight, and the new one is checked and set to bold.
                RadioButton oldSelectedButton = (RadioButton) oldSelectedView;
                oldSelectedButton.setChecked(false);
                oldSelectedButton.setTypeface(null, Typeface.NORMAL);
                RadioButton newSelectedBtn = (RadioButton) selectedView;
                newSelectedBtn.setChecked(true);
                newSelectedBtn.setTypeface(null, Typeface.BOLD);
                // The pager is moved to the position the indicator now reports, so choosing a tab
                // shows its page.
                int index = indicatorContainer.getSelectedPosition();
                pagerHome.setCurrentItem(index);
            }
        });
        setupPages();
        profileView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ScaleAnimUtil.scaleView(ivUserCenter, hasFocus);
                ivUserCenter.setBorderWidth(hasFocus ? 2 : 0);
                // Pivot at the left edge and vertical centre, so the nickname scales outward from
                // its start instead of its middle.
                tvUserNickname.setPivotX(0);
                tvUserNickname.setPivotY(tvUserNickname.getHeight() / 2);
                tvUserNickname.setSelected(hasFocus);
                ScaleAnimUtil.scaleView(tvUserNickname, hasFocus);
            }
        });
        startClock();
        // With a session, the header shows the avatar (its URL with "-big" appended) and the
        // nickname. Without one, the layout's default content stays.
        if (!UserSession.isLoggedOut()) {
            ImageLoader.load(ivUserCenter, UserSession.getUserInfo().getAvatar() + "-big");
            tvUserNickname.setText(UserSession.getUserInfo().getNickname());
        }
        // Posted to the decor view so focus is requested after the window is laid out, when the
        // tab row can take it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                indicatorContainer.requestFocus();
            }
        });

        // Registers this activity for the @Subscribe handlers below. It is unregistered in onDestroy so
        // the event bus does not keep a destroyed activity.
        EventBus.getDefault().register(this);
        // A successful response always opens the update dialog, as checkForUpdate shows.
        checkForUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Calls addTab and adds the matching fragment in one fixed order, so tab i and page i agree:
     * VideoFragment, GameCategoryFragment, FollowFragment, MainFragment, then RoomListFragment for
     * id 0. The adapter reads pageFragments live, so pages appended later appear after
     * notifyDataSetChanged.
     */
    private void setupPages() {
        FragmentManager fm = getSupportFragmentManager();
        addTab("视频");
        VideoFragment videoFragment = new VideoFragment();
        pageFragments.add(videoFragment);
        addTab("分类");
        GameCategoryFragment gameCategoryFragment = new GameCategoryFragment();
        pageFragments.add(gameCategoryFragment);
        addTab("关注");
        FollowFragment followFragment = new FollowFragment();
        pageFragments.add(followFragment);
        addTab("精选");
        MainFragment mainFragment = new MainFragment();
        pageFragments.add(mainFragment);
        addTab("全部直播");
        RoomListFragment listFragment = RoomListFragment.newInstance(0);
        pageFragments.add(listFragment);
        pagerHome.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        });
        pagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the tab row and currentPageIndex in step whenever the page changes, whether by
            // swipe or by setCurrentItem.
            @Override
            public void onPageSelected(int position) {
                indicatorContainer.selectItem(position);
                currentPageIndex = position;
            }
        });
        // The indicator is also selected directly, so the tab row starts on the same position as
        // the pager.
        pagerHome.setCurrentItem(currentPageIndex);
        indicatorContainer.selectItem(currentPageIndex);

        // Category tabs load asynchronously and are appended after the five fixed pages.
        loadGameCategories();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 is the request code used by onClickProfile. If the session is gone after returning
        // from the profile screen, the header is reset to the default cover and prompt text.
        if (requestCode == 1101) {
            if (UserSession.isLoggedOut()) {
                ivUserCenter.setImageResource(R.drawable.ic_user_cover_main);
                tvUserNickname.setText("扫码登录畅享高清画质");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(logTag, "onKeyDown: " + keyCode);
        // While the shared player is active it sees each key first, and a key it handles stops
        // here.
        if (ZQPlayerView.getInstance().isActive()) {
            final boolean isHandled = ZQPlayerView.getInstance().onKeyDown(keyCode, event);
            if (isHandled) {
                return isHandled;
            }
            // Back is passed to the player and then consumed by the default branch below, since
            // KEYCODE_BACK is not among the keys allowed through.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (mMainLayout != null) {
                    ZQPlayerView.getInstance().handleBackKey();
                }
            }

            // Only D-pad and volume keys fall through to the activity's own handling; every other
            // key is swallowed while the player is active.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    // 播放器不处理的按键，由MainActivity来处理
                    break;
                default:
                    return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 and 11500 ms differ by 1500, so the second press finishes
            // the activity and exits the app. A press at 12500 after one at 10000 differs by 2500,
            // so it only stores the new time and shows the hint again.
            long now = System.currentTimeMillis();
            if (now - lastBackPressMillis <= 2000) {
                finish();
                BaseApplication.exitApp();
                return true;
            }
            lastBackPressMillis = now;
            showToast("再按一次返回键退出星云TV");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.profile_view)
    public void onClickProfile() {
        // The request code must match the check in onActivityResult.
        startActivityForResult(new Intent(this, MyProfileActivity.class), 1101);
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        // Entering full screen stores the current params and gives the pager MATCH_PARENT on both
        // axes; leaving restores the stored params.
        if (isFullScreen) {
            savedPagerParams = pagerHome.getLayoutParams();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            pagerHome.setLayoutParams(lp);
        } else {
            pagerHome.setLayoutParams(savedPagerParams);
        }
    }


    public void startClock() {
        // Ticks immediately and then every minute on the main thread. bindToLifecycle() ties the subscription to
        // this activity's lifecycle.
        Observable.interval(0, 1, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new ApiSubscriber<Long>() {
            @Override
            public void onNext(Long value) {
                onTick(value);
            }

            public void onTick(Long tick) {
                // The tick count is ignored. The label shows the current wall-clock time as
                // hours:minutes, refreshed once a minute.
                tvSystemTime.setText(TimeFormatter.format("HH:mm", System.currentTimeMillis()));
            }
        });

    }

    public void loadGameCategories() {
        // The request runs on the io scheduler. The response is mapped to a GameCategory array on
        // the main thread and bound to the lifecycle, so callbacks stop once the activity ends.
        RetrofitClient.getApiService().request(ApiUrls.getGamesUrl()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>(GameCategory[].class))
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<GameCategory[]>() {
                    @Override
                    public void onNext(GameCategory[] value) {
                        onCategoriesLoaded(value);
                    }

                    public void onCategoriesLoaded(GameCategory[] gameCategories) {
                        // At most five categories become tabs, each a RoomListFragment for its
                        // category id. Eight categories give tabs 5–9; three give tabs 5–7; an
                        // empty array adds none.
                        for (int i = 0; i < 5 && i < gameCategories.length; i++) {
                            addTab(gameCategories[i].getName());
                            pageFragments.add(RoomListFragment.newInstance(gameCategories[i].getId()));
                        }
                        // ViewPager needs notifyDataSetChanged after its adapter's count changes.
                        // Reselecting currentPageIndex then keeps the pager and tab row on the
                        // page in use.
                        pagerHome.getAdapter().notifyDataSetChanged();
                        pagerHome.setCurrentItem(currentPageIndex);
                        indicatorContainer.selectItem(currentPageIndex);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure only shows a toast, and the five fixed pages stay usable.
                        MainActivity.this.showToast(getErrorMessage(e));
                    }
                });
    }

    private void checkForUpdate() {
        // Query for the version endpoint: installed version name, fixed type 5, channel name, OS
        // release and device model.
        Map<String, Object> params = new ArrayMap<>();
        params.put("version", VersionUtil.getVersionName());
        params.put("type", 5);
        params.put("market", BaseApplication.channelName);
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("new", "wifi");
        RetrofitClient.getApiService().requestWithParams(ApiUrls.getAppVersionUrl(), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>(VersionData.class))
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<VersionData>() {
                    @Override
                    public void onNext(VersionData value) {
                        onVersionLoaded(value);
                    }

                    // Each successful response opens an UpdateDialog bound to the returned data;
                    // no comparison with the installed version is made here.
                    public void onVersionLoaded(VersionData versionData) {
                        UpdateDialog dialog = new UpdateDialog(MainActivity.this);
                        dialog.bindVersion(versionData);
                        dialog.show();
                    }
                });
    }

    public void addTab(String title) {
        // Inflated with the tab row as parent for its layout params but not attached. addItem
        // attaches it, so tab positions follow call order.
        RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.item_home_tab, indicatorContainer, false);
        radioButton.setText(title);
        indicatorContainer.addItem(radioButton);
    }

    /**
     * Delivered on the main thread. Only a login refreshes the header; an event with loggedIn
     * false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (!event.loggedIn) {
            return;
        }
        ImageLoader.load(ivUserCenter, UserSession.getUserInfo().getAvatar() + "-big");
        tvUserNickname.setText(UserSession.getUserInfo().getNickname());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginExpiredEvent(LoginExpiredEvent event) {
        // The session is cleared first. The views are null-checked before the header is reset to
        // the logged-out cover and prompt.
        UserSession.clearSession();
        if (ivUserCenter != null && tvUserNickname != null) {
            ivUserCenter.setImageResource(R.drawable.ic_user_cover_main);
            tvUserNickname.setText("扫码登录畅享高清画质");
        }
    }
}
