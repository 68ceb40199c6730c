/*
 * Shows the videos related to one event in a two-row horizontal grid, with an optional live card
 * for the event itself, and keeps a "current/total" group counter in step with focus and the
 * previous/next buttons. onCreate reads the event from the launching intent, wires the grid and
 * listeners, and requests the first page. loadData appends each page of 18 results to dataList,
 * which the adapter reads directly, and recomputes hasMore and pageCount. Scrolling near the end
 * loads further pages. Focus changes on the live card and on grid cards share two flags, so
 * FocusCardManager is reset only once neither kind is focused, and onKeyDown routes keys to it
 * while it is active.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.BaseActivity2;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.api.GameApi;
import com.teltaria.zhanqiAndroidTv.manager.FocusCardManager;
import com.teltaria.zhanqiAndroidTv.util.EventReporter;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.TVVideoData;
import com.teltaria.zhanqiAndroidTv.enums.PlayerType;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.KeyDispatcher;
import com.teltaria.zhanqiAndroidTv.view.SpaceItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.cardview.EventLiveCardView;
import com.teltaria.zhanqiAndroidTv.view.cardview.LiveCardView;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事相关列表页面
 */
public class EventsRelatedActivity extends BaseActivity2 {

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
    @FindViewById(id = R.id.live_card)
    private EventLiveCardView liveCard;
    @FindViewById(id = R.id.no_data_view)
    private View noDataView;
    @FindViewById(id = R.id.root_layout)
    private RelativeLayout rootLayout;

    /**
     * Total number of six-card groups, computed from the server's total count rather than from the
     * items loaded so far.
     */
    private int pageCount;
    /**
     * Group shown in the counter; starts at 0, so the first updatePage(1) is not skipped as a
     * repeat.
     */
    private int currentPage;
    /**
     * Last server page requested; it is incremented before a preload request and decremented again
     * when that page comes back empty or fails.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;
    private List<View> focusViews = new ArrayList<>();
    private List<TVData> dataList;
    RecyclerView.SmoothScroller scroller;
    private GridLayoutManager gridLayoutManager;
    private boolean isScrolling = false;
    private boolean isLiveFocused = false;
    private boolean isItemFocused = false;
    private TVData event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_related);

        dataList = new ArrayList<>();
        // The DATA extra must be present, since it is dereferenced right away and again in
        // loadData and every click report.
        event = getIntent().getParcelableExtra("DATA");
        // Only an event with status 4 keeps the live card; otherwise the card is hidden, and the
        // no-data view may appear when the first page is empty.
        if (event.getStatus() == 4) {
            liveCard.setData(event, getIntent().getStringExtra("TITLE"), getIntent().getStringExtra("REMARK"));
            liveCard.setOnClickListener(clickListener);
            liveCard.setTag(event);
        } else {
            liveCard.setVisibility(View.GONE);
        }
        titleView.setText(getIntent().getStringExtra("TITLE"));

        upButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        scroller = new LinearSmoothScroller(this) {
            //滚动目标对齐到起始位置
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // Two rows with a page size of 6, so one on-screen group is three columns of two cards;
        // page math elsewhere assumes 6 per group.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PrintUtil.log(gridLayoutManager.findLastVisibleItemPosition() + "/" + adapter.getItemCount() + "/");
                    // Preloads once the last visible position is within 4 of the end: with 18
                    // items loaded and position 14 visible, 14 + 4 >= 18 triggers a request for
                    // page 2.
                    if (hasMore && (gridLayoutManager.findLastVisibleItemPosition() + 4 >= adapter.getItemCount())) {
                        //预加载
                        pageNumber++;
                        loadData(getIntent().getStringExtra("MID"), pageNumber);
                    }
                }

            }
        });

        recyclerView.setOnChildFocusedListener(new FocusRecyclerView.OnChildFocusedListener() {

            @Override
            public void onChildFocused(View child, View focused) {
                // The child's tag is its adapter position, set in onBindViewHolder, so integer
                // division by 6 gives the group: position 7 gives 7 / 6 + 1 = 2.
                updatePage(((int) child.getTag()) / 6 + 1);
            }
        });

        loadData(getIntent().getStringExtra("MID"), pageNumber);


        //焦点区域控制
        focusViews.add(liveCard);
        focusViews.add(recyclerView);
        focusViews.add(titleView);
        focusViews.add(upButton);
        focusViews.add(nextButton);
        focusViews.add(pagerSizeView);
        focusViews.add(noDataView);
        liveCard.setOnViewRotationChangedListener(new EventLiveCardView.OnViewRotationChangedListener() {
            @Override
            public void onViewRotationChanged(View view, boolean hasFocus) {
                if (hasFocus) {
                    isLiveFocused = true;
                    FocusCardManager.getInstance().attach(view, EventsRelatedActivity.this, rootLayout, focusViews, false);
                    FocusCardManager.getInstance().onCardFocused();
                } else {
                    isLiveFocused = false;
                    KeyDispatcher.getInstance().setVisibility(View.INVISIBLE);

                    if (!isLiveFocused && !isItemFocused) {
                        FocusCardManager.getInstance().onCardUnfocused();
                        if (FocusCardManager.getInstance().getState() == 0) {
                            FocusCardManager.getInstance().setActive(false);
                            FocusCardManager.getInstance().setState(-1);
                        }
                    }
                }
            }
        });
    }

    /**
     * The pageNumber parameter is only sent in the request; the checks in the callback read the
     * activity field, which may have changed by the time the response arrives.
     */
    private void loadData(String id, final int pageNumber) {

        // Requests 18 items per page, which is three of the six-card groups used by the counter.
        GameApi.getVideoList(id, "18", String.valueOf(pageNumber), new ResultCallBack() {
            @Override
            public void onSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    TVVideoData data = result.getObj(TVVideoData.class);

                    if (data.getData().size() > 0) {
                        int insertedItemCount = data.getData().size();
                        dataList.addAll(data.getData());
                        // The first page refreshes the whole list; later pages announce only the
                        // appended range, so with 18 items present and 18 new ones the range
                        // starts at 18 with a count of 18.
                        if (EventsRelatedActivity.this.pageNumber == 1) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRangeInserted(dataList.size() - insertedItemCount, insertedItemCount);
                        }
                    } else {
                        // An empty later page rolls the counter back, so the next near-end scroll
                        // asks for the same page again; page 1 is never decremented.
                        if (EventsRelatedActivity.this.pageNumber > 1) {
                            EventsRelatedActivity.this.pageNumber--;
                        }

                    }
                    // With a total of 40, ceil(40 / 18.0) = 3 pages, so hasMore stays true after
                    // pages 1 and 2 and becomes false after page 3.
                    hasMore = EventsRelatedActivity.this.pageNumber < ((int) Math.ceil(data.getCnt() / 18.0));
                    // Groups are counted from the total, 40 giving ceil(40 / 6.0) = 7, so the next
                    // button can target groups whose items have not been loaded yet.
                    pageCount = (int) Math.ceil(data.getCnt() / 6.0);
                    pageCount = pageCount > 0 ? pageCount : 0;

                    // Sets "1/total" only after the first page, because updatePage ignores any
                    // page above pageCount, which is 0 until a response arrives.
                    if (pageCount > 0 && EventsRelatedActivity.this.pageNumber == 1) {

                        updatePage(1);
                    }

                    // Paging controls are hidden only when the first page is empty and no live
                    // card is shown.
                    if (EventsRelatedActivity.this.pageNumber == 1 && (dataList.size() <= 0 && event.getStatus() != 4)) {
                        noDataView.setVisibility(View.VISIBLE);
                        pagerSizeView.setVisibility(View.GONE);
                        upButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                    }
                } else {
                    // A failed page is requested again on the next near-end scroll.
                    if (EventsRelatedActivity.this.pageNumber > 1) {
                        EventsRelatedActivity.this.pageNumber--;
                    }
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * Each holder wires its inner card to the shared click listener once, when the holder is
     * created; binding then supplies that card's data and tags.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {

        private LiveCardView liveCard;

        public CardViewHolder(View view) {
            super(view);

            liveCard = (LiveCardView) view.findViewById(R.id.content);
            liveCard.setOnClickListener(clickListener);
        }
    }

    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<CardViewHolder>() {

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_secondary, parent, false);
            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, final int position) {
            // The item view's tag is read by the focus listener to work out the group, the card's
            // plain tag keeps its data, and the position tag is used in click reports.
            holder.itemView.setTag(position);
            holder.liveCard.setData(dataList.get(position), PlayerType.VIDEO);
            holder.liveCard.setTag(dataList.get(position));
            holder.liveCard.setTag(R.id.position, position);
            // Grid cards and the live card update separate flags, so losing focus on one while the
            // other holds it does not reset FocusCardManager.
            holder.liveCard.setOnViewRotationChangedListener(new LiveCardView.OnViewRotationChangedListener() {
                @Override
                public void onViewRotationChanged(View view, boolean hasFocus) {

                    if (hasFocus) {
                        isItemFocused = true;
                        // Grid cards pass true as the last argument to attach, while the live card
                        // passes false.
                        FocusCardManager.getInstance().attach(view, EventsRelatedActivity.this, rootLayout, focusViews, true);
                        FocusCardManager.getInstance().onCardFocused();
                    } else {
                        isItemFocused = false;
                        KeyDispatcher.getInstance().setVisibility(View.INVISIBLE);

                        if (!isLiveFocused && !isItemFocused) {
                            FocusCardManager.getInstance().onCardUnfocused();
                            // The manager is switched off and put in state -1 only if it was still
                            // in state 0, the state in which clicks are handled by the manager
                            // instead of opening a player.
                            if (FocusCardManager.getInstance().getState() == 0) {
                                FocusCardManager.getInstance().setActive(false);
                                FocusCardManager.getInstance().setState(-1);
                            }

                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Grid cards follow the manager's state: in state 0 a click goes to the manager and
            // sets state 1, in state -1 it opens the video player, and in any other state it only
            // reports. Other views fall through to the ID switch.
            if (view instanceof LiveCardView) {
                if (FocusCardManager.getInstance().getState() == 0) {
                    FocusCardManager.getInstance().onCardClicked();
                    FocusCardManager.getInstance().setState(1);
                } else if ((-1) == FocusCardManager.getInstance().getState()) {
                    LiveCardView card = (LiveCardView) view;
                    playVideo(card.getTvData());
                }
                // Reports the card's adapter position plus 2 as the value; the live card reports 1
                // in its own branch.
                EventReporter.reportEventWithCategory("match_item_onplay", ((LiveCardView) view).getTvData().getTitle(), event.getTitle(), ((int) view.getTag(R.id.position)) + 2);
            } else {
                switch (view.getId()) {
                    case R.id.btn_up://上一组
                        if (currentPage > 1) {
                            // Scrolls to the second item of the target group: from group 3 the
                            // target is (3 - 1) * 6 - 5 = 7, which lies in group 2, positions 6 to
                            // 11.
                            scroller.setTargetPosition((currentPage - 1) * 6 - 5);
                            gridLayoutManager.startSmoothScroll(scroller);
                            // The counter moves at once, before the scroll ends; updatePage keeps
                            // it within 1 and pageCount.
                            turnPage(-1);
                            EventReporter.reportEventWithCategory("match_navigation_onclick", "上一组", event.getTitle(), -1);

                        }
                        break;
                    case R.id.btn_next:  //下一组
                        if (currentPage < pageCount) {
                            // From group 1 the target is (1 + 1) * 6 - 5 = 7, the second item of
                            // group 2; the bound check uses pageCount, not the number of loaded
                            // items.
                            scroller.setTargetPosition((currentPage + 1) * 6 - 5);
                            gridLayoutManager.startSmoothScroll(scroller);
                            turnPage(1);
                            EventReporter.reportEventWithCategory("match_navigation_onclick","下一组", event.getTitle(),-1);
                        }
                        break;
                    case R.id.live_card://直播card
                        if (FocusCardManager.getInstance().getState() == 0) {
                            FocusCardManager.getInstance().onCardClicked();
                            FocusCardManager.getInstance().setState(1);
                        } else {
                            Intent intent = new Intent(mContext, PlayerLiveActivity.class);
                            intent.putExtra("getId", event.getId());
                            startActivity(intent);
                        }
                        EventReporter.reportEvent("match_item_onplay",event.getTitle(),1);
                        break;
                }
            }
        }
    };

    /**
     * Hands the whole TVData record to the video player under the "data" extra.
     */
    private void playVideo(TVData data) {
        Intent intent = new Intent(mContext, PlayerVideoActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);

    }

    /**
     * Repeats and pages outside 1..pageCount are ignored, so turnPage cannot move the counter past
     * either end.
     */
    private void updatePage(int page) {
        if (currentPage == page) {
            return;
        }
        if (page >= 1 && page <= pageCount) {
            pagerSizeView.setText(page + "/" + pageCount);
            currentPage = page;
        }
    }

    private void turnPage(int step) {
        updatePage(currentPage + step);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the manager is active, KeyDispatcher gets each key first, and a key it consumes
        // goes no further.
        if (FocusCardManager.getInstance().isActive()) {
            if (KeyDispatcher.getInstance().onKeyDown(keyCode, event)) {
                return true;
            }
            // Back is passed to the manager and then consumed by the check below, so it does not
            // reach the default handling while the manager is active.
            if (KeyEvent.KEYCODE_BACK == keyCode && rootLayout != null) {
                FocusCardManager.getInstance().onBackKey();

            }
            // Only the D-pad and volume keys reach the default handling while the manager is
            // active; any other key is consumed here.
            if (!((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) ||
                    (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyCode == KeyEvent.KEYCODE_DPAD_UP) ||
                    (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ||
                    (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
                    )) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
