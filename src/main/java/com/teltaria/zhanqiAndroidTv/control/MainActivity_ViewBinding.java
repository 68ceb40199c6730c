/*
 * Finds each view MainActivity marks with @BindView in the given source view, assigns it to the
 * matching activity field, and routes the profile view's clicks to onClickProfile. unbind nulls
 * those fields and removes the click listener, and throws IllegalStateException if the bindings
 * are already cleared.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;
import com.teltaria.zhanqiAndroidTv.view.TVIndicatorLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View profileClickView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted field description if the view is missing or
        // of another type.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", BrowseFrameLayout.class);
        target.pagerHome = Utils.findRequiredViewAsType(source, R.id.pager_home, "field 'pagerHome'", ViewPager.class);
        View view;
        // Looked up once and then cast, because the same view backs both the profileView field and
        // the click binding.
        view = Utils.findRequiredView(source, R.id.profile_view, "field 'profileView' and method 'onClickProfile'");
        target.profileView = Utils.castView(view, R.id.profile_view, "field 'profileView'", RelativeLayout.class);
        profileClickView = view;
        // ButterKnife's debouncing listener passes clicks to doClick, which calls the activity's
        // click handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProfile();
            }
        });
        target.ivUserCenter = Utils.findRequiredViewAsType(source, R.id.iv_user_center, "field 'ivUserCenter'", CircleImageView.class);
        target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
        target.tvSystemTime = Utils.findRequiredViewAsType(source, R.id.tv_system_time, "field 'tvSystemTime'", TextView.class);
        target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'indicatorContainer'", TVIndicatorLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Nulling target first marks the binding as cleared, so a second unbind throws instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.pagerHome = null;
        target.profileView = null;
        target.ivUserCenter = null;
        target.tvUserNickname = null;
        target.tvSystemTime = null;
        target.indicatorContainer = null;

        profileClickView.setOnClickListener(null);
        profileClickView = null;
    }

}
