/*
 * Fetches TVData items from the follow-all API URL each time the popup is shown and lists them as
 * FollowCardView cards in the bound linear layout. When no user is logged in, it shows a toast and
 * dismisses instead of sending the request. Every card carries its position as a tag and shares
 * the click listener given to the constructor, so the caller decides what a tap does.
 */
package com.teltaria.zhanqiAndroidTv.view.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.framework.popup.ContentPopupWindow;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.util.DimenUtil;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.view.cardview.FollowCardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

public class FollowPopup extends ContentPopupWindow {
    @BindView(R.id.follow_layout)
    LinearLayout mFollowLayout;

    private View.OnClickListener itemClickListener;

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // super has already shown the window, so the logged-out path closes it again right away
        // and sends no request.
        if (UserSession.isLoggedOut()) {
            showToast("请登录");
            dismiss();
            return;
        }

        RetrofitClient.getApiService().get(ApiUrls.getFollowAllUrl())
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(new ResponseMapper(TVData[].class))
                .a(new ApiSubscriber<TVData[]>() {
                    @Override
                    public void onResponse(TVData[] tvDatas) {
                        showFollowCards(tvDatas);
                    }

                    private void showFollowCards(TVData[] tvDatas) {
                        List<TVData> data = Arrays.asList(tvDatas);
                        // Clearing first makes each showing replace the old cards instead of
                        // adding to them; an empty array leaves the list empty.
                        mFollowLayout.removeAllViews();
                        for (int i = 0; i < data.size(); i++) {
                            TVData tvdata = data.get(i);
                            FollowCardView followCardView = new FollowCardView(activity);
                            followCardView.setTvData(tvdata);
                            // The shared listener reads this tag to tell the cards apart; for
                            // example, the third card carries 2.
                            followCardView.setTag(R.id.position, i);
                            followCardView.setOnClickListener(itemClickListener);
                            // Each card fills the width and takes the fixed hpx140 dimension as
                            // its height.
                            mFollowLayout.addView(followCardView, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.getDimenPixelSize(R.dimen.hpx140));
                        }
                    }
                });
    }

    public FollowPopup(Activity activity, View.OnClickListener itemClickListener) {
        super(activity);
        this.itemClickListener = itemClickListener;
    }
}
