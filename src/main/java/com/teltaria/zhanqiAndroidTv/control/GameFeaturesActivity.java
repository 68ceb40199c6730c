/*
 * Shows the live rooms of one game, whose id and name come from the launching Intent, in a
 * two-column grid. Rooms are fetched from GameApi 18 at a time and shown as numbered pages of 6.
 * loadRooms appends each response to roomList and updates pageIndex, hasMore and pageCount. The
 * scroll listener requests the next batch when the idle grid nears its end, while the child-focus
 * listener and the up/next buttons move currentPage through setCurrentPage. Card focus and clicks
 * read and set the shared FocusCardManager state, and onKeyDown routes keys to that overlay while
 * it is showing.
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

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.api.ApiCallback;
import com.teltaria.zhanqiAndroidTv.api.GameApi;
import com.teltaria.zhanqiAndroidTv.focus.FocusCardManager;
import com.teltaria.zhanqiAndroidTv.stats.EventTracker;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.TVGameData;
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
 * 展示游戏相关信息的界面
 */
public class GameFeaturesActivity extends BaseActivity
{
    @FindViewById(id = R.id.title)
    private TextView titleView;
    @FindViewById(id = R.id.btn_up)
    private Button btnUp;
    @FindViewById(id = R.id.btn_next)
    private Button btnNext;
    @FindViewById(id = R.id.pager_size)
    private TextView pageSizeView;
    @FindViewById(id = R.id.recycler_view)
    private FocusRecyclerView recyclerView;
    @FindViewById(id = R.id.no_data_view)
    private View noDataView;
    @FindViewById(id = R.id.root_layout)
    private RelativeLayout rootLayout;
    /**
     * pageCount is the number of display pages of 6 derived from the server's total, not from the
     * rooms loaded so far; currentPage starts at 0, so the first setCurrentPage(1) passes its
     * inequality test.
     */
    private int pageCount;
    private int currentPage;

    /**
     * 1-based index of the last requested batch of 18; the scroll listener raises it before each
     * follow-up request, and the callback steps it back when a later batch comes back empty or
     * fails.
     */
    private int pageIndex = 1;

    /**
     * hasMore turns false once pageIndex reaches the server's batch count; loading is set in
     * loadRooms and cleared first thing in the callback, whatever the outcome.
     */
    private boolean hasMore = true;
    private boolean loading = false;

    /**
     * Every loaded room in request order; adapter positions index straight into it, and batches
     * are only ever appended.
     */
    private List<TVData> roomList;
    private String gamerId;
    private String gamerName;

    private GridLayoutManager layoutManager;
    //翻页时用于平滑滚动
    RecyclerView.SmoothScroller scroller;

    /**
     * Handed to FocusCardManager.attachFocusView whenever a card gains focus; filled at the end of
     * onCreate.
     */
    private List<View> focusViews = new ArrayList<View>();
    /**
     * True only from SCROLL_STATE_SETTLING until the next SCROLL_STATE_IDLE; a drag alone leaves
     * it unchanged. While it is true, newly focused cards do not attach the focus overlay.
     */
    private boolean isScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);

        roomList = new ArrayList<>();

        Intent intent = getIntent();
        //根据是否显示logo设置背景
        String isShowLogo = StringCache.get("isShowLogo", "true");
        // A missing or empty value and "true" both pick the logo background, and "false" picks the
        // plain one; any other string leaves the layout's own background.
        if (TextUtils.equals(isShowLogo, "true"))
        {
            rootLayout.setBackgroundResource(R.mipmap.background_game_with_logo);
        }
        if (TextUtils.equals(isShowLogo, "false"))
        {
            rootLayout.setBackgroundResource(R.mipmap.background_game);
        }

        if (TextUtils.isEmpty(isShowLogo))
        {
            rootLayout.setBackgroundResource(R.mipmap.background_game_with_logo);
        }
        // gamerId feeds every GameApi request and chooses the event names in clickListener;
        // gamerName becomes the title and a tracking parameter.
        gamerId = intent.getStringExtra("GamerId");
        gamerName = intent.getStringExtra("GamerName");
        titleView.setText(gamerName);
        btnUp.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);
        // One scroller instance is reused for every up/next press, with scroller.d called before
        // each startSmoothScroll.
        scroller = new LinearSmoothScroller(this)
        {
            @Override
            protected int c()
            {
                return -1;
            }
        };

        // Two columns with 6 rooms per display page, so the focus listener can compute the page as
        // position / 6 + 1.
        layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.b(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.a(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.a(new RecyclerView.OnScrollListener()
        {
            @Override
            public void a(RecyclerView recyclerView, int newState)
            {

                // Only SETTLING and IDLE change isScrolling; other states keep the previous value.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING)
                {
                    isScrolling = true;
                }
                else if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    isScrolling = false;
                }

                // On idle, a request is made when layoutManager.n() plus 4 is at least the item
                // count. For example, with 36 rooms loaded, a value of 32 or more requests batch
                // pageIndex + 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    //判断是否滚动到底部，并且是否有更多数据
                    PrintUtil.log(layoutManager.n() + "/" + adapter.a());
                    // Nothing is requested while a page is in flight.
                    if ((!loading && hasMore && ((layoutManager.n() + 4) >= adapter.a())))
                    {
                        //加载数据
                        pageIndex++;
                        // Passes the already incremented index; the callback reads the field, so
                        // the two agree.
                        loadRooms(gamerId, pageIndex);
                    }
                }
            }

        });


        recyclerView.setOnChildFocusedListener(new FocusRecyclerView.OnChildFocusedListener()
        {
            @Override
            public void onChildFocused(View child, View focused)
            {
                //利用view的tag记录item的序列
                int position = (int) child.getTag();
                // Example: focusing position 13 gives 13 / 6 + 1 = 3, and positions 12 to 17 all
                // map to page 3; setCurrentPage ignores pages beyond pageCount.
                setCurrentPage(position / 6 + 1);
            }
        });

        // The first batch goes out with pageIndex 1, so its callback takes the full-refresh branch
        // and sets the indicator to 1.
        loadRooms(gamerId, pageIndex);

        focusViews.add(titleView);
        focusViews.add(btnUp);
        focusViews.add(btnNext);
        focusViews.add(pageSizeView);
        focusViews.add(recyclerView);
    }

    /**
     * Marks loading, then asks GameApi for batch pageIndex of 18 rooms; all later work happens in
     * the callback. The callback reads the field through GameFeaturesActivity.this because this
     * parameter shadows it.
     */
    private void loadRooms(String gameId, int pageIndex)
    {
        loading = true;
        GameApi.loadGameRooms(gameId, "18", String.valueOf(pageIndex), new ApiCallback()
        {

            @Override
            public void onResponse(int code, Result result)
            {
                // Cleared before any branch, so both a success and a failure let the scroll
                // listener request again.
                loading = false;
                if (result.isSuccess())
                {
                    TVGameData gamesData = result.getObj(TVGameData.class);
                    if (gamesData.getRooms().size() > 0)
                    {
                        int count = gamesData.getRooms().size();
                        // Rooms are appended before the adapter is notified, so the adapter
                        // already reports the new size.
                        roomList.addAll(gamesData.getRooms());
                        if (GameFeaturesActivity.this.pageIndex == 1)
                        {
                            adapter.e();
                        }
                        else
                        {
                            // Example: with 18 rooms held and 18 arriving, roomList holds 36 and
                            // the arguments are 18 and 18; the first is the index of the first new
                            // room, the second the number added.
                            adapter.a(roomList.size() - count, count);
                        }
                    }
                    else
                    {
                        // An empty later batch undoes the scroll listener's increment, so the next
                        // near-end scroll asks for the same batch again.
                        if (GameFeaturesActivity.this.pageIndex > 1)
                        {
                            GameFeaturesActivity.this.pageIndex--;
                        }
                    }
                    // Example: a total of 40 gives ceil(40 / 18.0) = 3 batches. hasMore stays true
                    // after batches 1 and 2 and turns false after batch 3.
                    hasMore = GameFeaturesActivity.this.pageIndex < (int) Math.ceil(gamesData.getCnt() / 18.0);
                    //页码数
                    pageCount = (int) Math.ceil(gamesData.getCnt() / (1.0 * 6));
                    // The same total of 40 gives ceil(40 / 6.0) = 7 display pages, shown as 1/7. A
                    // zero or negative total leaves 0, and then setCurrentPage accepts no page.
                    pageCount = pageCount > 0 ? pageCount : 0;
                    // Only the first batch sets the indicator to page 1; later batches leave
                    // currentPage as it is.
                    if (pageCount > 0 && GameFeaturesActivity.this.pageIndex == 1)
                    {
                        setCurrentPage(1);
                    }
                    // The empty state appears only when the first batch itself returns no rooms;
                    // it hides the page indicator and both paging buttons.
                    if (GameFeaturesActivity.this.pageIndex == 1 && roomList.size() <= 0)
                    {
                        noDataView.setVisibility(View.VISIBLE);
                        pageSizeView.setVisibility(View.GONE);
                        btnUp.setVisibility(View.GONE);
                        btnNext.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // A failed page is requested again on the next near-end scroll.
                    if (GameFeaturesActivity.this.pageIndex > 1)
                    {
                        GameFeaturesActivity.this.pageIndex--;
                    }
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * 开始拉流
     */
    private void startRoom(TVData data)
    {
        //判断主播直播状态
        if (4 == data.getStatus())
        {
            // Only status 4 opens PlayerLiveActivity, passing the room's getId() under the extra
            // key "getId"; any other status shows a toast and stays here.
            Intent playIntent = new Intent(mContext, PlayerLiveActivity.class);
            playIntent.putExtra("getId", data.getId());
            startActivity(playIntent);
        }
        else
        {
            PrintUtil.toastMakeText("该主播目前还未直播");
        }
    }

    //设置当前页码
    private void setCurrentPage(int currentPage)
    {
        //限制页码从1到最大页码
        if (this.currentPage != currentPage && currentPage >= 1 && currentPage <= pageCount)
        {
            // Repeating the current page, or going outside 1..pageCount, changes nothing. This
            // also keeps turnPage from moving past either end: with pageCount 7, turnPage(1) on
            // page 7 is ignored.
            pageSizeView.setText(currentPage + "/" + pageCount);
            this.currentPage = currentPage;
        }
    }

    //翻页
    private void turnPage(int step)
    {
        // step is -1 or +1 from the buttons; the bounds check is left to setCurrentPage.
        setCurrentPage(currentPage + step);
    }

    //原生recyclerView的adapter
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<RoomViewHolder>()
    {
        @Override
        public RoomViewHolder b(ViewGroup parent, int viewType)
        {
            View itemView = mInflater.inflate(R.layout.item_secondary, parent, false);
            return new RoomViewHolder(itemView);
        }

        @Override
        public void a(RoomViewHolder holder, int position)
        {
            // The item view's tag carries the plain position read by the focus listener. The card
            // carries its TVData and, under R.id.position, the position used for 1-based tracking.
            holder.itemView.setTag(position);
            holder.cardView.setData(roomList.get(position), PlayerType.LIVE);
            holder.cardView.setTag(roomList.get(position));
            holder.cardView.setTag(R.id.position, position);
            // Gaining focus attaches and shows the overlay unless a fling is settling. Losing
            // focus hides it and, if the manager's state is 0, resets it to -1 with enlarged
            // cleared, so the next card starts from -1.
            holder.cardView.setOnViewRotationChangedListener(new LiveCardView.OnViewRotationChangedListener()
            {
                @Override
                public void onViewRotationChanged(View view, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        if (!isScrolling)
                        {
                            FocusCardManager.getInstance().attachFocusView(view, GameFeaturesActivity.this, rootLayout, focusViews, false);
                            FocusCardManager.getInstance().show();
                        }
                    }
                    else
                    {
                        FocusCardManager.getInstance().hide();
                        if (0 == FocusCardManager.getInstance().getState())
                        {
                            FocusCardManager.getInstance().setEnlarged(false);
                            FocusCardManager.getInstance().setState(-1);
                        }
                    }
                }
            });
        }

        @Override
        public int a()
        {
            // Backed directly by roomList, so the count grows with every appended batch.
            return roomList.size();
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Card clicks depend on the manager's state. At 0 a click calls enlarge and moves the
            // state to 1, at -1 it opens the room through startRoom, and otherwise it only tracks.
            if (v instanceof LiveCardView)
            {
                if (0 == FocusCardManager.getInstance().getState())
                {
                    FocusCardManager.getInstance().enlarge();
                    FocusCardManager.getInstance().setState(1);
                }
                else if (-1 == FocusCardManager.getInstance().getState())
                {
                    LiveCardView liveCardView = (LiveCardView) v;
                    startRoom(liveCardView.getTvData());
                }

                // gamerId "65" selects the entertainment_item_onplay event and any other id
                // selects game_item_onplay; the stored position is sent 1-based.
                EventTracker.trackEvent("65".equals(gamerId) ? "entertainment_item_onplay" : "game_item_onplay",
                        ((LiveCardView) v).getTvData().getTitle(), gamerName, (int) v.getTag(R.id.position) + 1);
            }
            else
            {
                switch (v.getId())
                {
                    case R.id.btn_up:
                        //向上翻页事件
                        if (currentPage > 1)
                        {
                            // Example: on page 3 this passes (3 - 1) * 6 - 5 = 7, inside positions
                            // 6 to 11, page 2; on page 2 it passes 1. turnPage then updates the
                            // indicator without waiting for focus.
                            scroller.d((currentPage - 1) * 6 - 5);
                            layoutManager.startSmoothScroll(scroller);
                            turnPage(-1);

                            EventTracker.trackEvent("65".equals(gamerId) ? "entertainment_navigation_onclick" : "game_navigation_onclick", "上一组", gamerName, -1);
                        }
                        break;
                    case R.id.btn_next:
                        //向下翻页事件
                        if (currentPage < pageCount)
                        {
                            // Example: on page 2 this passes (2 + 1) * 6 - 5 = 13, inside
                            // positions 12 to 17, page 3; turnPage then shows 3.
                            scroller.d((currentPage + 1) * 6 - 5);
                            layoutManager.startSmoothScroll(scroller);
                            turnPage(1);

                            EventTracker.trackEvent("65".equals(gamerId) ? "entertainment_navigation_onclick" : "game_navigation_onclick", "下一组", gamerName, -1);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Looks up the card once per holder and gives it the shared clickListener, so card clicks and
     * button clicks meet in one handler.
     */
    private class RoomViewHolder extends RecyclerView.ViewHolder
    {
        private LiveCardView cardView;

        public RoomViewHolder(View itemView)
        {
            super(itemView);
            cardView = (LiveCardView) itemView.findViewById(R.id.content);
            cardView.setOnClickListener(clickListener);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isDispatchEvent = true;
        // While the focus overlay shows, KeyDispatcher gets the key first, and a consumed key ends
        // here with true.
        if (FocusCardManager.getInstance().isShowing())
        {
            if (KeyDispatcher.getInstance().onKeyDown(keyCode, event))
            {
                return isDispatchEvent;
            }
            else
            {
                // BACK dismisses the overlay and then falls to the default case, returning true,
                // so the same press does not also reach the base class. Only the D-pad and volume
                // keys are passed to the base class; every other key is swallowed.
                if (KeyEvent.KEYCODE_BACK == keyCode && rootLayout != null)
                {
                    FocusCardManager.getInstance().dismiss();
                }
                switch (keyCode)
                {
                    //仅这些按键继续交给父类处理
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    case KeyEvent.KEYCODE_VOLUME_MUTE:
                        isDispatchEvent = super.onKeyDown(keyCode, event);
                        break;
                    default:
                        break;
                }
            }
        }
        else
        {
            // Without the overlay, every key goes to BaseActivity unchanged.
            isDispatchEvent = super.onKeyDown(keyCode, event);
        }

        return isDispatchEvent;
    }
}
