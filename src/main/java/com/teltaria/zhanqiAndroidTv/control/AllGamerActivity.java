/*
 * Lists game categories as a two-row grid that scrolls sideways, filled by a single request in
 * which entries without an image are skipped. gamers is filled by loadGamers and read by position
 * by both the adapter and the click listener. Clicking a card opens GameFeaturesActivity with that
 * entry's id and name, and the up and next buttons scroll the list by a fixed pixel distance.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.teltaria.zhanqiAndroidTv.api.ApiCallback;
import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.util.DimenUtil;
import com.teltaria.zhanqiAndroidTv.util.EventTracker;
import com.teltaria.zhanqiAndroidTv.api.GameApi;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.view.SpaceItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.cardview.GameCardView;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.view.FindViewById;

import java.util.ArrayList;
import java.util.List;

public class AllGamerActivity extends BaseActivity{


    @FindViewById(id = R.id.btn_up)
    private Button upButton;

    @FindViewById(id = R.id.btn_next)
    private Button nextButton;

    @FindViewById(id = R.id.recycler_view)
    private RecyclerView recyclerView;

    @FindViewById(id = R.id.rl_background)
    private RelativeLayout rootLayout;

    private List<TVData> gamers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_gamer);
        // Same background choice as the other screens: "true" or empty gives the logo background,
        // "false" the plain one.
        String isShowLogo = StringCache.get("isShowLogo", "true");
        if (android.text.TextUtils.equals(isShowLogo, "true")) {
            rootLayout.setBackgroundResource(R.mipmap.background_game_with_logo);
        }
        if (android.text.TextUtils.equals(isShowLogo, "false")) {
            rootLayout.setBackgroundResource(R.mipmap.background_game);
        }
        if (android.text.TextUtils.isEmpty(isShowLogo)) {
            rootLayout.setBackgroundResource(R.mipmap.background_game_with_logo);
        }
        upButton.setOnClickListener(itemClickListener);
        nextButton.setOnClickListener(itemClickListener);
        gamers = new ArrayList<>();
        // The adapter is attached while gamers is still empty, and loadGamers fills it afterwards.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.b(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        loadGamers();
    }

    /**
     * Only one request is made. Entries with an empty image are dropped before adding, so
     * positions in gamers match adapter positions. On failure the error is printed and the list
     * stays empty.
     */
    private void loadGamers(){
        GameApi.getGameList(new ApiCallback() {
            @Override
            public void onResult(int code, Result result) {
                if (result.isSuccess()){
                    List<TVData> data=result.getListObj(TVData.class);
                    for (TVData d:data){
                        if (TextUtils.isEmpty(d.getImg())){
                            continue;
                        }
                        gamers.add(d);
                    }
                    // A full refresh, because the list is filled once.
                    adapter.notifyDataSetChanged();
                }else {
                    result.printErrorMsg();
                }
            }
        });
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof GameCardView) {
                // The card's tag is its adapter position, set in onBindViewHolder, used as an
                // index into gamers and reported 1-based.
                int position= (int) v.getTag();
                Intent intent = new Intent();
                intent.setClass(context, GameFeaturesActivity.class);
                intent.putExtra("GamerId", gamers.get(position).getId());
                intent.putExtra("GamerName", gamers.get(position).getName());
                startActivity(intent);
                EventTracker.track("game_category_item_onclick", gamers.get(position).getName(),(position + 1));
            } else {
                switch (v.getId()) {
                    case R.id.btn_up:
                        // Both buttons pass the px650 dimension converted to pixels, negated for
                        // up, with 0 as the second argument; the navigation event carries -1 in
                        // place of a position.
                        recyclerView.a(-DimenUtil.getPixelSize(R.dimen.px650), 0);
                        EventTracker.track("game_category_navigation_onclick", "上一组",-1);
                        break;
                    case R.id.btn_next:
                        recyclerView.a(DimenUtil.getPixelSize(R.dimen.px650), 0);
                        EventTracker.track("game_category_navigation_onclick", "下一组",-1);
                        break;
                }
            }
        }
    };

    /**
     * Binds each card to its entry and stores the position that the click listener reads.
     */
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<GamerViewHolder>() {
        @Override
        public GamerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_gamer, parent, false);
            return new GamerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GamerViewHolder holder, int position) {
            holder.cardView.setTVDate(gamers.get(position));
            holder.cardView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return gamers.size();
        }
    };

    /**
     * Adds the shared click listener to the card once when the holder is created.
     */
    private class GamerViewHolder extends RecyclerView.ViewHolder {

        private GameCardView cardView;

        public GamerViewHolder(View itemView) {
            super(itemView);
            cardView = ((GameCardView) itemView.findViewById(R.id.content));
            cardView.setOnClickListener(itemClickListener);
        }
    }
}
