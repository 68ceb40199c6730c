/*
 * Shows a player settings popup with a menu column. The first four menu entries reveal panels for
 * the danmu switch, danmu transparency, line and definition, and the fifth entry follows or
 * unfollows the current room. Each choice is stored in PlayerSettings, passed to an optional
 * PlayerSetListener and reported through EventReporter. Follow state for the TVData given by
 * setTvData is queried on every show and after each LoginEvent, which arrives through EventBus
 * between showAtLocation and dismiss.
 */
package com.teltaria.zhanqiAndroidTv.view.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.popup.ContentPopupWindow;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.PlayerSettings;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.event.LoginEvent;
import com.teltaria.zhanqiAndroidTv.util.EventReporter;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.view.GeekRadioGroup;
import com.teltaria.zhanqiAndroidTv.view.dialog.LandingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerSetPopup extends ContentPopupWindow {
    @BindView(R.id.set_menu)
    GeekRadioGroup mSetMenu;
    @BindView(R.id.menu_layout)
    RelativeLayout mMenuLayout;

    private GeekRadioGroup danmuGroup;
    private GeekRadioGroup transparencyGroup;
    private GeekRadioGroup lineGroup;
    private GeekRadioGroup definitionGroup;
    private RadioButton followButton;

    private PlayerSetListener listener;
    /**
     * Index of the checked menu entry: 0 to 3 match the panels in mMenuLayout, and 4 is the follow
     * button, which has no panel.
     */
    private int currentMenu = 0;

    /**
     * Local follow flag for tvData, set by refreshFollowState and flipped after each successful
     * toggle; it decides what toggleFollow requests.
     */
    private boolean following;
    private TVData tvData;
    private View hiddenView;

    public PlayerSetPopup(Activity activity) {
        super(activity);
        configure(R.layout.popup_player_set, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ButterKnife.bind(this, getContentView());

        // Focus on a menu entry checks it, so moving focus alone switches panels without a click.
        int menuNum = mSetMenu.getChildCount();
        for (int i = 0; i < menuNum; i++) {
            mSetMenu.getChildAt(i).setOnFocusChangeListener(focusListener);
        }
        mSetMenu.setOnCheckedChangeListener(menuCheckListener);
        // With currentMenu already 0, this check changes no panel's visibility, so which panel
        // shows at first depends on the layout.
        mSetMenu.checkAt(currentMenu);

        // The follow entry is the fifth menu child, which matches the index 4 that
        // menuCheckListener treats specially.
        followButton = (RadioButton) mSetMenu.getChildAt(4);

        // Each group is checked to its stored value before its listener is attached, so restoring
        // a setting does not write it back, notify the listener or report an event.
        danmuGroup = (GeekRadioGroup) mMenuLayout.getChildAt(0);
        danmuGroup.checkAt(PlayerSettings.getBarrageSwitch());
        danmuGroup.setOnCheckedChangeListener(settingsCheckListener);

        transparencyGroup = (GeekRadioGroup) mMenuLayout.getChildAt(1);
        transparencyGroup.checkAt(PlayerSettings.getBarrageTransparency());
        transparencyGroup.setOnCheckedChangeListener(settingsCheckListener);

        lineGroup = (GeekRadioGroup) mMenuLayout.getChildAt(2);
        // The line starts at the one stored in PlayerSettings.
        lineGroup.checkAt(PlayerSettings.getLineSelection());
        lineGroup.setOnCheckedChangeListener(settingsCheckListener);

        definitionGroup = (GeekRadioGroup) mMenuLayout.getChildAt(3);
        definitionGroup.checkAt(PlayerSettings.getDefinition());
        definitionGroup.setOnCheckedChangeListener(settingsCheckListener);

        // Logged-out users get the login dialog instead of a follow request.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedOut()) {
                    new LandingDialog(activity).show();
                } else {
                    toggleFollow();
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Registration happens on every show and is undone only in dismiss, so shows and dismisses
        // must alternate; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        refreshFollowState();
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            ((RadioButton) view).setChecked(true);
        }
    };

    private RadioGroup.OnCheckedChangeListener menuCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int index = mSetMenu.getIndexById(checkedId);
            // Index 4 is the follow button, which has no settings panel of its own.
            if (index == 4) {
                // Hides the panel that was open; currentMenu then becomes 4, so the next panel
                // switch skips hiding.
                mMenuLayout.getChildAt(currentMenu).setVisibility(View.GONE);
                currentMenu = index;
            } else if (index != currentMenu) {
                // Coming from the follow entry there is no panel to hide. For example, moving from
                // entry 1 to entry 3 hides panel 1 and shows panel 3.
                if (currentMenu != 4)
                    mMenuLayout.getChildAt(currentMenu).setVisibility(View.GONE);
                mMenuLayout.getChildAt(index).setVisibility(View.VISIBLE);
                currentMenu = index;
            }
        }
    };

    /**
     * Tells the four setting groups apart by identity. Each branch stores the chosen index in
     * PlayerSettings, then notifies the listener if one is set, then reports an event.
     */
    private RadioGroup.OnCheckedChangeListener settingsCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group == danmuGroup) {
                int index = danmuGroup.getIndexById(checkedId);
                PlayerSettings.setBarrageSwitch(index);
                if (listener != null) {
                    listener.onDanmuSwitchChanged(index);
                }
                // Events report index + 1, so the first option is reported as 1.
                EventReporter.reportEvent("liveroom_danmu_switch_onchange", "弹幕开关", index + 1);
            } else if (group == transparencyGroup) {
                int index = transparencyGroup.getIndexById(checkedId);
                PlayerSettings.setBarrageTransparency(index);
                if (listener != null) {
                    listener.onDanmuTransparencyChanged(index);
                }
                EventReporter.reportEvent("liveroom_danmu_transparency_onchange", "弹幕透明度", index + 1);
            } else if (group == lineGroup) {
                int index = lineGroup.getIndexById(checkedId);
                PlayerSettings.setLineSelection(index);
                if (listener != null) {
                    listener.onLineChanged(index);
                }
                EventReporter.reportEvent("liveroom_line_onchange", "线路", index + 1);
            } else if (group == definitionGroup) {
                int index = definitionGroup.getIndexById(checkedId);
                PlayerSettings.setDefinition(index);
                if (listener != null) {
                    listener.onDefinitionChanged(index);
                }
                EventReporter.reportEvent("liveroom_definition_onchange", "清晰度", index + 1);
            }
        }
    };

    public void setListener(PlayerSetListener listener) {
        this.listener = listener;
    }

    /**
     * Option i stays visible only if the list has an entry at i that is greater than zero. For
     * example, [0, 1500] with three options hides option 0, shows option 1 and hides option 2. An
     * empty list hides every option, and the list must not be null.
     */
    public void setDefinitionVisibility(List<Integer> definitionSizes) {
        int childCount = definitionGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int visibility = (i < definitionSizes.size() && definitionSizes.get(i) > 0) ? View.VISIBLE : View.GONE;
            definitionGroup.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Both indices are positions within their groups, on the same scale that the constructor reads
     * from PlayerSettings.
     */
    public void selectLineAndDefinition(int line, int definition) {
        lineGroup.checkAt(line);
        definitionGroup.checkAt(definition);
    }

    private void toggleFollow() {
        // Without a room there is no uid to follow, so nothing is sent.
        if (tvData == null) {
            showToast("房间丢了");
            return;
        }

        if (UserSession.isLoggedOut()) {
            showToast("请先登录");
            return;
        }

        // Requests the opposite of the local flag. The flag and label change only when the request
        // succeeds; an error just shows its message.
        UserSession.updateFollow(tvData.getUid(), !following)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object follow) {
                        handleFollowResult((Boolean) follow);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getErrorMessage(e));
                    }

                    private void handleFollowResult(Boolean follow) {
                        // The flag is flipped rather than read from the response, so it ends equal
                        // to the value just requested.
                        following = !following;
                        if (following) {
                            followButton.setText("已关注");
                        } else {
                            followButton.setText("关注");
                        }
                    }
                });
    }

    private void refreshFollowState() {
        // Without a room or a logged-in user, the button reads as not followed and no query is
        // sent.
        if (tvData == null || UserSession.isLoggedOut()) {
            following = false;
            followButton.setText("关注");
            return;
        }

        UserSession.queryFollowState(tvData.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object follow) {
                        handleFollowResult((Boolean) follow);
                    }

                    @Override
                    public void onError(Throwable e) {
                        followButton.setText("关注");
                    }

                    private void handleFollowResult(Boolean follow) {
                        following = follow;
                        if (following) {
                            followButton.setText("已关注");
                        } else {
                            followButton.setText("关注");
                        }
                    }
                });
    }

    /**
     * Hides the given view right away, so the view must be non-null. dismiss passes the stored
     * view back here, which hides it again after each dismissal.
     */
    public void setHiddenView(View hiddenView) {
        this.hiddenView = hiddenView;
        hiddenView.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setHiddenView(hiddenView);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only stores the room; its follow state is queried on the next show or login event.
     */
    public void setTvData(TVData tvData) {
        this.tvData = tvData;
    }

    /**
     * Runs on the main thread because refreshFollowState touches followButton, so a login while
     * the popup is open updates the follow label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refreshFollowState();
    }

    /**
     * Receives the index chosen in each settings group, after the value is stored in
     * PlayerSettings and before the event is reported.
     */
    public interface PlayerSetListener {
        void onDanmuSwitchChanged(int index);

        void onDanmuTransparencyChanged(int index);

        void onLineChanged(int index);

        void onDefinitionChanged(int index);
    }
}
