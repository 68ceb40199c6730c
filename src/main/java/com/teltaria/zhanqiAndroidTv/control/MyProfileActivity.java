/*
 * Builds three tabs and three pages in matching order, so a tab's position is its page index, and
 * keeps the pager and the tab row in step both ways. Focus starts on the tabs, and moving down
 * from them enters the current page. An EventMarker from the EventBus sends the user back to the
 * account page. The menu key is offered to the history page while that page is shown.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.event.EventMarker;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;
import com.teltaria.zhanqiAndroidTv.view.TVIndicatorLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The profile screen: the account, watch history and settings pages under a tab row, as on the
 * home screen. The int extra "startPage" picks the page to open (1 = history); without it the
 * account page opens.
 */
public class MyProfileActivity extends BaseActivity {

    private ViewPager pagerProfile;
    private TVIndicatorLayout indicatorContainer;
    /**
     * Indexed like the tabs: 0 is account, 1 is history and 2 is settings.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    private HistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        pagerProfile = (ViewPager) findViewById(R.id.pager_profile);
        indicatorContainer = (TVIndicatorLayout) findViewById(R.id.rg_menu);
        ((BrowseFrameLayout) findViewById(R.id.main_layout)).setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction) {
                // Moving down from the tabs enters the current page at its first control.
                if (indicatorContainer.hasFocus() && direction == View.FOCUS_DOWN) {
                    // Returns the page's root view as the focus target; every other move returns
                    // null.
                    return pageFragments.get(pagerProfile.getCurrentItem()).getView();
                }
                return null;
            }
        });
        indicatorContainer.setOnSelectChangeListener(new TVIndicatorLayout.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(View oldSelectedView, View selectedView) {
                markTab((RadioButton) oldSelectedView, false);
                markTab((RadioButton) selectedView, true);
                // Changes the page without animation; e.g. startPage 1 makes the history tab
                // checked and bold, unmarks the account tab and shows page 1.
                pagerProfile.setCurrentItem(indicatorContainer.getSelectedPosition(), false);
            }
        });

        RadioButton accountTab = addTab("我的账号");
        pageFragments.add(new LoginFragment());
        addTab("观看历史");
        historyFragment = new HistoryFragment();
        pageFragments.add(historyFragment);
        addTab("设置");
        pageFragments.add(new SettingsFragment());
        pagerProfile.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        });
        pagerProfile.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row on the page shown when the pager changes page by itself, as
                // onEvent does.
                indicatorContainer.selectItem(position);
            }
        });
        // The indicator starts on the first tab; selecting another one unmarks it.
        markTab(accountTab, true);
        indicatorContainer.selectItem(getIntent().getIntExtra("startPage", 0));
        // Deferred to the decor view's queue so that the focus request runs after onCreate and the
        // rest of the current start-up message.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                indicatorContainer.requestFocus();
            }
        });
        // Registered here and unregistered in onDestroy, so onEvent reaches this screen only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The menu key on the history page offers to delete the focused record or all of them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is handled here only when the history page is current and showDeleteDialog
        // reports that it acted; otherwise it goes to default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && pagerProfile.getCurrentItem() == pageFragments.indexOf(historyFragment)
                && historyFragment.showDeleteDialog()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The history page's login prompt leads to the account page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMarker marker) {
        // When the page changes, onPageSelected selects the first tab; focus then returns to the
        // tab row.
        pagerProfile.setCurrentItem(0, false);
        indicatorContainer.requestFocus();
    }

    private RadioButton addTab(String title) {
        // Inflated against the indicator for its layout params but not attached; addItem adds it
        // to the row.
        RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.item_home_tab, indicatorContainer, false);
        radioButton.setText(title);
        indicatorContainer.addItem(radioButton);
        return radioButton;
    }

    private static void markTab(RadioButton tab, boolean selected) {
        tab.setChecked(selected);
        // A null typeface with a style keeps the default family, in bold or normal weight.
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
