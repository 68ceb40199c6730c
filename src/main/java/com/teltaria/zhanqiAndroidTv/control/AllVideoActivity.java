/*
 * Shows a two-span horizontal grid of videos under the gamer name passed in the intent, loading
 * them 18 per request and showing progress in groups of six. loadPage appends each result to
 * videos. The scroll listener asks for the next page when scrolling stops near the end, but not
 * while the loading flag is set or hasMore is false. Focusing a card sets currentPage from its
 * position, and the up and next buttons move the grid one group at a time with the shared
 * scroller. Card clicks and key presses go through the FocusCardManager state, which decides
 * between the focus overlay and playback.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ae;
import android.support.v7.widget.am;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.api.ApiCallback;
import com.teltaria.zhanqiAndroidTv.api.GameApi;
import com.teltaria.zhanqiAndroidTv.manager.FocusCardManager;
import com.teltaria.zhanqiAndroidTv.tracking.EventTracker;
import com.teltaria.zhanqiAndroidTv.entity.AllVideoData;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.enums.PlayerType;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.KeyDispatcher;
import com.teltaria.zhanqiAndroidTv.view.SpaceItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.cardview.LiveCardView;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部视频页面
 */
public class AllVideoActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView titleView;


    @FindViewById(id = R.id.btn_up)
    private Button upButton;

    @FindViewById(id = R.id.btn_next)
    private Button nextButton;

    @FindViewById(id = R.id.pager_size)
    private TextView pagerSizeView;

    @FindViewById(id = R.id.recycler_view)
    private FocusRecyclerView recyclerView;

    @FindViewById(id = R.id.no_data_view)
    private View noDataView;

    @FindViewById(id = R.id.root_layout)
    private RelativeLayout rootLayout;


    /**
     * Read from the "GamerName" extra; it is used as the title and as a tracking argument for card
     * clicks.
     */
    private String gamerName;

    /**
     * Backing list for the adapter, whose item count is its size; each loaded page is appended and
     * nothing here clears it.
     */
    private List<TVData> videos;

    private GridLayoutManager layoutManager;

    /**
     * Last requested server page, starting at 1; it is incremented before a request and stepped
     * back after an empty or failed result, so the next near-end scroll asks for the same page
     * again.
     */
    private int page = 1;

    /**
     * Becomes false once page reaches ceil(cnt / 18), which stops further scroll-triggered loads.
     */
    private boolean hasMore = true;
    /**
     * True from the start of loadPage until its callback runs.
     */
    private boolean loading = false;
    /**
     * Group of six items shown in the pager text, starting at 1; it stays 0 until setCurrentPage
     * first accepts a value.
     */
    private int currentPage;
    /**
     * Total number of six-item groups, ceil(cnt / 6); for example, cnt 40 gives 7.
     */
    private int pageCount;
    private List<View> focusViews = new ArrayList<>();
    /**
     * Set while the grid is settling, so a card that gains focus mid-scroll does not attach the
     * focus overlay.
     */
    private boolean isScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);
        // "true" and empty values both select the background with the logo and "false" selects the
        // plain one; any other value keeps the layout's own background.
        String isShowLogo = StringCache.get("isShowLogo","true");
        if(TextUtils.equals(isShowLogo,"true")){rootLayout.setBackgroundResource(R.mipmap.background_game_with_logo);}
        if(TextUtils.equals(isShowLogo,"false")){rootLayout.setBackgroundResource(R.mipmap.background_game);}
        if(TextUtils.isEmpty(isShowLogo)){rootLayout.setBackgroundResource(R.mipmap.background_game_with_logo);}

        videos = new ArrayList<>();
        gamerName = getIntent().getStringExtra("GamerName");
        titleView.setText(gamerName);

        upButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // The anonymous subclass returns -1 from c(); this one instance is reused by both
        // navigation buttons, each setting a new target with d() before use.
        scroller = new am(this) {
            @Override
            protected int c() {
                return -1;
            }
        };


        // Span count of 2.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.b(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ae());
        recyclerView.a(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.a(new RecyclerView.m() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                // Only SETTLING and IDLE change the flag; any other state leaves it as it was.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PrintUtil.log(layoutManager.n() + "/" + adapter.a());
                    // Loads once the layout manager's index plus 4 reaches the item count, e.g. 14
                    // + 4 >= 18, unless a page is in flight.
                    if (!loading && hasMore && layoutManager.n() + 4 >= adapter.a()) {
                        // The field is advanced before the call because the callback reads
                        // AllVideoActivity.this.page rather than the argument.
                        page++;
                        loadPage(page);
                    }
                }
            }
        });

        recyclerView.setOnChildFocusedListener(new FocusRecyclerView.OnChildFocusedListener() {
            @Override
            public void onChildFocused(View child, View focused) {
                // The tag is the adapter position set while binding, so position 13 gives 13 / 6 +
                // 1 = group 3.
                int position = (int) child.getTag();
                setCurrentPage(position / 6 + 1);
            }
        });
        loadPage(page);
        // This list is handed to FocusCardManager.attach whenever a card gains focus.
        focusViews.add(titleView);
        focusViews.add(upButton);
        focusViews.add(nextButton);
        focusViews.add(pagerSizeView);
        focusViews.add(recyclerView);
    }


    private void loadPage(int page) {
        loading = true;
        GameApi.getVideoList(String.valueOf(page), "18", new ApiCallback() {
            @Override
            public void onResult(int code, Result result) {
                // Cleared before the result is checked, so both success and failure release the
                // guard on scroll loads.
                loading = false;
                if (result.isSuccess()) {
                    AllVideoData allVideoData = result.getObj(AllVideoData.class);
                    if (allVideoData.getVideos().size() > 0) {
                        int count = allVideoData.getVideos().size();
                        videos.addAll(allVideoData.getVideos());
                        // The first page refreshes the whole list; later pages pass the size
                        // before appending and the added count.
                        if (AllVideoActivity.this.page == 1) {
                            adapter.e();
                        } else {
                            adapter.a(videos.size() - count, count);
                        }
                    } else {
                        // An empty page is undone so the page field points back at the last page
                        // that returned data.
                        if (AllVideoActivity.this.page > 1)
                            AllVideoActivity.this.page--;
                    }

                    // For cnt 40: ceil(40 / 18) = 3, so page 2 leaves hasMore true and page 3 sets
                    // it false.
                    hasMore = AllVideoActivity.this.page < (int) Math.ceil(allVideoData.getCnt() / 18.0);

                        // Recomputed from cnt on every successful response; the next line keeps it
                        // from going below zero.
                        pageCount = (int) Math.ceil(allVideoData.getCnt() / 6.0);//赋值总页数
                        pageCount =  pageCount > 0 ? pageCount : 0;

                    // When pageCount is 0, setCurrentPage(1) would fail its range check anyway, so
                    // the pager text stays unset.
                    if (pageCount > 0 && AllVideoActivity.this.page == 1)//第一次加载页面的时候
                            setCurrentPage(1);
                    // The empty state is shown only when the first page returned nothing; it also
                    // hides the pager and both navigation buttons.
                    if (AllVideoActivity.this.page == 1 && videos.size()<=0){
                        noDataView.setVisibility(View.VISIBLE);
                        pagerSizeView.setVisibility(View.GONE);
                        upButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                    }
                } else {
                    // A failed page is requested again on the next near-end scroll.
                    if (AllVideoActivity.this.page > 1) {
                        AllVideoActivity.this.page--;
                    }
                    result.printErrorMsg();
                }
            }
        });
    }

    RecyclerView.r scroller;

    /**
     * Reads videos directly, so any change to that list must be followed by a notify call on this
     * adapter.
     */
    private RecyclerView.a<VideoHolder> adapter = new RecyclerView.a<VideoHolder>() {
        @Override
        public VideoHolder b(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.item_secondary, parent, false);
            return new VideoHolder(v);
        }

        @Override
        public void a(VideoHolder holder, int position) {
            // The item view's tag holds the position for the focus listener; the card holds its
            // TVData and, under R.id.position, its position for click tracking.
            holder.itemView.setTag(position);
            holder.cardView.setData(videos.get(position), PlayerType.VIDEO);
            holder.cardView.setTag(videos.get(position));
            holder.cardView.setTag(R.id.position, position);
            // On focus gain the overlay is attached and shown unless the grid is scrolling. On
            // focus loss it is hidden, and state 0 is reset to inactive with state -1.
            holder.cardView.setOnViewRotationChangedListener(new LiveCardView.OnViewRotationChangedListener() {
                @Override
                public void onViewRotationChanged(View view, boolean focus) {
                    if (focus) {
                        if (!isScrolling) {
                            FocusCardManager.getInstance().attach(view, AllVideoActivity.this, rootLayout, focusViews,true);
                            FocusCardManager.getInstance().show();
                        }
                    } else {
                        FocusCardManager.getInstance().hide();
                        if (FocusCardManager.getInstance().getState() ==0){
                            FocusCardManager.getInstance().setActive(false);
                            FocusCardManager.getInstance().setState(-1);
                        }
                    }
                }
            });
        }

        @Override
        public int a() {
            return videos.size();
        }

    };



    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof LiveCardView) {
                // State 0 enters the overlay and moves to state 1, state -1 plays the video, and
                // any other state does neither; the click is tracked in every case.
                if(FocusCardManager.getInstance().getState() == 0) {
                    FocusCardManager.getInstance().enter();
                    FocusCardManager.getInstance().setState(1);
                }else if(-1 == FocusCardManager.getInstance().getState()){
                    LiveCardView liveCardView = (LiveCardView)view;
                    playVideo(liveCardView.getTvData());
                }

                // The stored position starts at 0, so 1 is added; the first card is reported as 1.
                EventTracker.track("video_item_onplay", ((LiveCardView) view).getTvData().getTitle(), gamerName, (Integer) view.getTag(R.id.position) + 1);
            } else {
                switch (view.getId()) {
                    case R.id.btn_up:
                        if (currentPage > 1) {
                            // Target index for currentPage 3 is 3 * 6 - 5 - 6 = 7; turnPage then
                            // updates the indicator right away instead of waiting for a card to
                            // gain focus.
                            scroller.d(currentPage * 6 - 5 - 6);
                            layoutManager.a(scroller);
                            turnPage(-1);
                            EventTracker.track("video_navigation_onclick", "上一组", -1);
                        }
                        break;
                    case R.id.btn_next:
                        if (currentPage < pageCount) {
                            // For currentPage 3 the target is 3 * 6 - 5 + 6 = 19; the button does
                            // nothing once currentPage reaches pageCount.
                            scroller.d(currentPage * 6 - 5 + 6);
                            layoutManager.a(scroller);
                            turnPage(1);
                            EventTracker.track("video_navigation_onclick", "下一组", -1);
                        }
                        break;

                }
            }
        }
    };

    private void playVideo(TVData data) {
        Intent intent = new Intent(mContext, PlayerVideoActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * 调到某一页
     * @param targetPage 从1开始
     */
    private void setCurrentPage(int targetPage) {
        // Values equal to the current group or outside 1..pageCount are ignored, so both the text
        // and the field stay unchanged.
        if (currentPage != targetPage) {
            if (targetPage >= 1 && targetPage <= pageCount) {
                pagerSizeView.setText(targetPage + "/" + pageCount);
                currentPage = targetPage;
            }
        }
    }

    /**
     * 翻页
     * @param step 正整数:向后翻页,负整数:向前翻页
     */
    private void turnPage(int step) {
        // Steps past either end are dropped by the range check in setCurrentPage.
        setCurrentPage(currentPage + step);
    }



    private class VideoHolder extends RecyclerView.v {

        private LiveCardView cardView;

        public VideoHolder(View v) {
            super(v);
            cardView = (LiveCardView) v.findViewById(R.id.content);
            // Every card shares the activity's single click listener, which tells cards apart from
            // the buttons with instanceof.
            cardView.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is active, KeyDispatcher sees each key first. Keys it does not consume
        // go to the base class only if they are D-pad or volume keys; all others are consumed.
        // When the overlay is inactive, every key goes to the base class.
        if(FocusCardManager.getInstance().isActive()){
        if (KeyDispatcher.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }else{
            // BACK closes the overlay here, and because it is not in the list below it is
            // consumed, so it does not also close the activity.
            if (KeyEvent.KEYCODE_BACK == keyCode){
                if(rootLayout != null){
                    FocusCardManager.getInstance().exit();
                }
            }
        }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
            ) {
            return super.onKeyDown(keyCode, event);
        }else {
            return true;
        }
    }else {
           return super.onKeyDown(keyCode,event);
        }
    }
}
