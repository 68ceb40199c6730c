/*
 * Shows the user's viewing history as a grid with span count 2, paged six cards at a time.
 * onCreate wires the page buttons, grid and listeners, then loadRecords fetches the history,
 * parses it into a map, puts live entries (status 4) first and moves to page 1. currentPage
 * changes only through setCurrentPage, which runs when focus lands on a card or when an up/next
 * button is pressed. Card flips and clicks go through the shared FocusCardManager singleton: its
 * state decides whether a click acts on the flipped card or opens the player, and onKeyDown routes
 * keys to it while it is active.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.api.ApiCallback;
import com.teltaria.zhanqiAndroidTv.api.FollowApi;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.enums.PlayerType;
import com.teltaria.zhanqiAndroidTv.manager.FocusCardManager;
import com.teltaria.zhanqiAndroidTv.util.EventTracker;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.KeyDispatcher;
import com.teltaria.zhanqiAndroidTv.view.SpaceItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.cardview.LiveCardView;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordActivity extends BaseActivity{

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
     * Backing list for the adapter, filled by loadRecords with live entries at the front.
     */
    private List<TVData> records;

    /**
     * Number of six-card pages, ceil(records.size() / 6). It stays 0 until records load, so
     * setCurrentPage rejects every page before then.
     */
    private int pageCount;

    /**
     * The 1-based page shown in pagerSizeView. It starts at 0 and changes only through
     * setCurrentPage.
     */
    private int currentPage;

    private GridLayoutManager gridLayoutManager;

    // 焦点卡牌管理器将使用的View集合
    private List<View> focusableViews = new ArrayList<>();

    // 列表是否正在滚动
    private boolean isScrolling = false;

    /**
     * One scroller shared by both page buttons, which start it on gridLayoutManager.
     */
    RecyclerView.SmoothScroller scroller;

    private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((CardViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCardViewHolder(parent, viewType);
        }

        public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.item_secondary, parent, false);
            return new CardViewHolder(itemView);
        }

        // Tags itemView with its adapter position, which the focus listener in onCreate divides by
        // 6 to get the page. The card also carries its TVData as its tag, and its position under
        // R.id.position for click tracking.
        public void bindViewHolder(CardViewHolder holder, final int position) {
            holder.itemView.setTag(position);
            holder.cardView.setData(records.get(position), PlayerType.LIVE);
            holder.cardView.setTag(records.get(position));
            holder.cardView.setTag(R.id.position, position);
            holder.cardView.setOnViewRotationChangedListener(new LiveCardView.OnViewRotationChangedListener() {
                @Override
                public void onViewRotationChanged(View view, boolean isShowTvData) {
                    // On a flip to the data side, the focus card is attached and shown only while
                    // the list is not settling; isScrolling is kept by the scroll listener set up
                    // in onCreate.
                    if (isShowTvData) { // 翻转到了数据面
                        if (!isScrolling) {
                            FocusCardManager.getInstance().attachCard(view, RecordActivity.this, rootLayout, focusableViews, false);
                            FocusCardManager.getInstance().showCard();
                        }
                    } else { // 翻转回图片面
                        // On a flip back, the card is hidden. If the manager was in state 0, it is
                        // reset to inactive with state -1, the state in which a card click opens
                        // the player.
                        FocusCardManager.getInstance().hideCard();
                        if (FocusCardManager.getInstance().getState() == 0) {
                            FocusCardManager.getInstance().setActive(false);
                            FocusCardManager.getInstance().setState(-1);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A card click depends on the manager's state: 0 forwards the click to the focus card
            // and moves to state 1, -1 opens the player for the card's TVData, and any other state
            // only tracks the click.
            if (view instanceof LiveCardView) {
                if (FocusCardManager.getInstance().getState() == 0) {
                    FocusCardManager.getInstance().handleClick();
                    FocusCardManager.getInstance().setState(1);
                } else if (-1 == FocusCardManager.getInstance().getState()) {
                    final LiveCardView cardView = ((LiveCardView) view);
                    openPlayer(cardView.getTvData());
                }
                // Every card click is tracked whatever the state, with a 1-based position:
                // position 7 is reported as 8.
                EventTracker.track( "history_item_onclick", ((LiveCardView) view).getTvData().getTitle(), (int) view.getTag(R.id.position) + 1 );
            } else {
                switch (view.getId()) {
                    case R.id.btn_up:
                        // On page 3 the scroller gets (3 - 1) * 6 - 5 = 7 and the label becomes 2.
                        // The guard keeps page 1 from going lower.
                        if (currentPage > 1) {
                            scroller.d((currentPage - 1) * 6 - 5);
                            gridLayoutManager.startSmoothScroll(scroller);
                            turnPage(-1);
                        }
                        break;

                    case R.id.btn_next:
                        // On page 1 the scroller gets (1 + 1) * 6 - 5 = 7 and the label becomes 2.
                        // Nothing happens on the last page.
                        if (currentPage < pageCount) {
                            scroller.d((currentPage + 1) * 6 - 5);
                            gridLayoutManager.startSmoothScroll(scroller);
                            turnPage(1);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);

        titleView.setText("历史记录");

        // Created before setAdapter below, because getItemCount reads this list and would throw on
        // null.
        records = new ArrayList<>();

        upButton.setOnClickListener(clickListener);
        upButton.setVisibility(View.INVISIBLE); // 一开始就看不到翻页操作
        nextButton.setOnClickListener(clickListener);
        nextButton.setVisibility(View.INVISIBLE); // 一开始就看不到翻页操作


        scroller = new LinearSmoothScroller(this){
            @Override
            protected int c() {
                return -1;
            }
        };
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.b(0);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new SpaceItemDecoration());//加Item间隙
        recyclerView.setAdapter(adapter);

        // Tag 13, for example, gives 13 / 6 + 1 = 3.
        recyclerView.setOnChildFocusedListener(new FocusRecyclerView.OnChildFocusedListener() {
            @Override
            public void onChildFocused(View child, View focused) {
                // 每页6个，根据条目位置计算当前页
                setCurrentPage((int)child.getTag() / 6 + 1);
            }
        });

        // Only SETTLING sets the flag and only IDLE clears it, so a drag leaves it as it was.
        recyclerView.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    isScrolling = false;
                }
            }
        });

        loadRecords();

        // These views are handed to FocusCardManager.attachCard whenever a card flips to its data
        // side.
        focusableViews.add(titleView);
        focusableViews.add(upButton);
        focusableViews.add(nextButton);
        focusableViews.add(pagerSizeView);
        focusableViews.add(recyclerView);
    }

    private void loadRecords() {
        FollowApi.getHistory(new ApiCallback() {
            @Override
            public void onResult(int code, Result result) {
                if (result.isSuccess()) {
                    records.clear();

                    Map<String, TVData> stringTVDataMap = parseRecords(result.getData());

                    // 正在直播的排在前面
                    for (String key : stringTVDataMap.keySet()) {
                        // Each live entry is inserted at index 0, so live entries end up in
                        // reverse map order ahead of the rest, which keep map order.
                        if (stringTVDataMap.get(key).getStatus() == 4) {
                            records.add(0, stringTVDataMap.get(key));
                        } else {
                            records.add(stringTVDataMap.get(key));
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // For example, 13 records give ceil(2.17) = 3 pages. 0 records give 0, which
                    // skips setCurrentPage and falls into the empty-history branch below.
                    pageCount = (int) Math.ceil(records.size() / 6.0);
                    pageCount = pageCount > 0 ? pageCount : 0;
                    if (pageCount > 0) {
                        setCurrentPage(1);
                    }

                    // An empty history hides the page label and both buttons and shows the no-data
                    // view instead.
                    if (records.size() <= 0) {
                        noDataView.setVisibility( View.VISIBLE);
                        pagerSizeView.setVisibility( View.GONE);
                        upButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                    }
                } else {
                    // On failure, records and page state are left as they were.
                    result.printErrorMsg();
                }
            }
        });
    }

    private void openPlayer(TVData data) {
        // Only live (status 4) entries open the player, which gets the id under the extra "getId".
        // Any other entry only shows a toast.
        if (data.getStatus() == 4) {
            Intent intent = new Intent(mContext, PlayerLiveActivity.class);
            intent.putExtra("getId", data.getId());
            startActivity(intent);
        } else {
            PrintUtil.toastMakeText("该主播目前还未直播");
        }
    }

    /**
     * Parses a JSON object with string keys into TVData values. Empty input returns an empty map,
     * and so does a parse exception, which is printed rather than thrown.
     */
    public static Map<String, TVData> parseRecords(String resultData) {
        Map<String, TVData> tvDataMap = new HashMap<>();
        if (TextUtils.isEmpty(resultData)) return tvDataMap;
        try {
            return JSON.parseObject(resultData, new TypeReference<Map<String, TVData>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tvDataMap;
    }

    /**
     * Label and field change only for a different page within 1..pageCount; anything else is
     * ignored, so turnPage cannot leave that range. With 3 pages, moving to page 2 shows "2/3".
     */
    private void setCurrentPage(int page) {
        if (currentPage != page) {
            if (page >= 1 && page <= pageCount) {
                    pagerSizeView.setText(page + "/" + pageCount);
                currentPage = page;
            }
        }
    }
    private void turnPage(int step){
        setCurrentPage(currentPage + step);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the focus card is active, callbacks registered with KeyDispatcher get the key
        // first, and BACK is passed to handleBack. After that, every key other than the D-pad and
        // volume keys is consumed, BACK included, so the activity does not receive it.
        if (FocusCardManager.getInstance().isActive()) {
            if (KeyDispatcher.getInstance().onKeyDown(keyCode, event)) { // 其注册的回调消费了才不走下面
                return true;
            }

            if ( KeyEvent.KEYCODE_BACK == keyCode && null != rootLayout) {
                FocusCardManager.getInstance().handleBack();
            }

            // 只有方向、确认和音量键继续交给默认处理，其余按键直接消费
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                    && keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
                    && keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN
                    && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                    && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each holder attaches clickListener to its card once at creation rather than on every bind.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {

        private LiveCardView cardView;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardView = (LiveCardView) itemView.findViewById(R.id.content);
            cardView.setOnClickListener(clickListener);
        }
    }

}
