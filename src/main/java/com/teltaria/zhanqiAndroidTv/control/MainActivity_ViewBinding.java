package com.teltaria.zhanqiAndroidTv.control;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;
import com.teltaria.zhanqiAndroidTv.view.TVIndicatorLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds MainActivity's view fields by id and wires the profile view's click to onClickProfile.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View profileClickView;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mMainLayout = butterknife.a.b.a(source, R.id.main_layout, "field 'mMainLayout'", BrowseFrameLayout.class);
        target.pagerHome = butterknife.a.b.a(source, R.id.pager_home, "field 'pagerHome'", ViewPager.class);
        View view;
        // The profile view is looked up once and then cast, because the same view serves as both
        // the field and the click target.
        view = butterknife.a.b.a(source, R.id.profile_view, "field 'profileView' and method 'onClickProfile'");
        target.profileView = butterknife.a.b.b(view, R.id.profile_view, "field 'profileView'", RelativeLayout.class);
        // The reference is kept so the click listener can be detached from this view later.
        profileClickView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.onClickProfile();
            }
        });
        target.ivUserCenter = butterknife.a.b.a(source, R.id.iv_user_center, "field 'ivUserCenter'", CircleImageView.class);
        target.tvUserNickname = butterknife.a.b.a(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
        target.tvSystemTime = butterknife.a.b.a(source, R.id.tv_system_time, "field 'tvSystemTime'", TextView.class);
        target.indicatorContainer = butterknife.a.b.a(source, R.id.rg_menu, "field 'indicatorContainer'", TVIndicatorLayout.class);
    }

}
