/*
 * A card that shows a title, a nickname and an online marker taken from a TVData; the constructor
 * inflates and binds the views, and setTvData fills them.
 */
package com.teltaria.zhanqiAndroidTv.view.cardview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.entity.TVData;

/**
 * 关注cardView
 */
public class FollowCardView extends BaseCardView {

    public TVData tvData;
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.online)
    View mOnline;

    public FollowCardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflateCard(context, R.layout.view_follow_cardview);
        // This binds the @BindView fields from the card's own children, so they are ready before
        // setTvData is called.
        ButterKnife.bind(this,this);
    }
    public void setTvData(TVData tvData) {
        this.tvData = tvData;
        mTitle.setText(tvData.getTitle());
        mName.setText(tvData.getNickname());

        // The marker shows only for status 4 and any other status hides it, so a card that is
        // filled again doesn't keep a stale marker.
        if(tvData.getStatus() == 4){
            mOnline.setVisibility(VISIBLE);
        }else{
            mOnline.setVisibility(GONE);
        }

    }

}
