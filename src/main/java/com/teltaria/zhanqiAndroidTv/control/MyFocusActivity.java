/*
 * Lists the rooms the user follows in the same two-column, six-per-page grid as
 * GameFeaturesActivity, fetching them from FollowApi.loadFollowList 18 at a time. loadRooms
 * appends each batch to roomList and derives hasMore and pageCount from the server total. The
 * scroll listener requests the next batch near the end, while focus changes and the up/next
 * buttons update currentPage. FocusCardManager's state decides whether a card click enlarges the
 * card or opens PlayerLiveActivity. The title is fixed, and the paging buttons start invisible.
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

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.api.FollowApi;
import com.teltaria.zhanqiAndroidTv.focus.FocusCardManager;
import com.teltaria.zhanqiAndroidTv.stats.EventTracker;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.TVFocusData;
import com.teltaria.zhanqiAndroidTv.enums.PlayerType;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.KeyDispatcher;
import com.teltaria.zhanqiAndroidTv.view.SpaceItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.cardview.LiveCardView;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.http.ResultCallBack;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;

import java.util.ArrayList;
import java.util.List;

public class MyFocusActivity extends BaseActivity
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
     * pageCount counts display pages of 6 from the server total; currentPage starts at 0, so the
     * first setCurrentPage(1) is accepted.
     */
    private int pageCount;
    private int currentPage;

    /**
     * Index of the last requested batch of 18, starting at 1 and raised by the scroll listener.
     */
    private int pageIndex = 1;

    private boolean hasMore = true;
    /**
     * Set by loadRooms and cleared when its callback runs; while it is set, the scroll listener
     * sends no request.
     */
    private boolean loading = false;

    /**
     * All followed rooms loaded so far, in request order; adapter positions index into it
     * directly.
     */
    private List<TVData> roomList;
    private GridLayoutManager layoutManager;
    /**
     * Passed to FocusCardManager.attachFocusView on each card focus; filled at the end of
     * onCreate.
     */
    private List<View> focusViews = new ArrayList<View>();
    /**
     * Set on SCROLL_STATE_SETTLING and cleared on SCROLL_STATE_IDLE; while it is set, a newly
     * focused card does not attach the overlay.
     */
    private boolean isScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);
        titleView.setText("我的关注");
        roomList = new ArrayList<>();

        btnUp.setOnClickListener(clickListener);
        // INVISIBLE hides both buttons but keeps their space in the layout; clickListener stays
        // attached and still handles their ids.
        btnUp.setVisibility(View.INVISIBLE);
        btnNext.setOnClickListener(clickListener);
        btnNext.setVisibility(View.INVISIBLE);

        // The scroller field is declared further down the class, which Java allows for use inside
        // a method.
        scroller = new LinearSmoothScroller(this)
        {
            @Override
            protected int c()
            {
                return -1;
            }
        };

        // Two columns and 6 rooms per display page, so position / 6 + 1 gives the page.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.b(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.a(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnChildFocusedListener(new FocusRecyclerView.OnChildFocusedListener()
        {
            @Override
            public void onChildFocused(View child, View focused)
            {
                //利用view的tag记录item的序列
                int position = (int) child.getTag();
                // Example: position 5 gives page 1 and position 6 gives page 2; pages beyond
                // pageCount are rejected by setCurrentPage.
                setCurrentPage(position / 6 + 1);
            }
        });
        recyclerView.a(new RecyclerView.OnScrollListener()
        {

            @Override
            public void a(RecyclerView recyclerView, int newState)
            {
                // Only SETTLING and IDLE change isScrolling; a drag keeps the previous value.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING)
                {
                    isScrolling = true;
                }
                else if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    isScrolling = false;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    //判断是否滚动到底部，并且是否有更多数据
                    PrintUtil.log(layoutManager.n() + "/" + adapter.a() + "/");
                    // Same near-end rule: load the next request page once the layoutManager.n()
                    // index plus 4 reaches the item count, unless a page is in flight.
                    if ((!loading && hasMore && ((layoutManager.n() + 4) >= adapter.a())))
                    {
                        //加载数据
                        pageIndex++;
                        // Example: with 18 rooms held and a total of 40, hasMore is true, so a
                        // near-end idle raises pageIndex to 2 and requests the second batch of 18.
                        loadRooms(pageIndex);
                    }
                }
            }

        });
        // The first request uses pageIndex 1, so its callback takes the full-refresh branch and
        // sets the indicator to 1.
        loadRooms(pageIndex);

        focusViews.add(titleView);
        focusViews.add(btnUp);
        focusViews.add(btnNext);
        focusViews.add(pageSizeView);
        focusViews.add(recyclerView);
    }

    /**
     * The parameter shadows the field, which is why the callback reads
     * MyFocusActivity.this.pageIndex; every request asks for 18 entries.
     */
    private void loadRooms(int pageIndex)
    {
        loading = true;
        FollowApi.loadFollowList("18", String.valueOf(pageIndex), new ResultCallBack()
        {
            @Override
            public void onSuccess(int code, Result result)
            {
                // Cleared before result.isSuccess() is checked, so any response delivered here
                // ends the in-flight state.
                loading = false;
                if (result.isSuccess())
                {
                    TVFocusData gamesData = result.getObj(TVFocusData.class);
                    if (gamesData.getList().size() > 0)
                    {
                        int count = gamesData.getList().size();
                        // Appended first, so the adapter already reports the larger size when it
                        // is notified.
                        roomList.addAll(gamesData.getList());
                        if (MyFocusActivity.this.pageIndex == 1)
                        {
                            adapter.e();
                        }
                        else
                        {
                            // Example: with 36 rooms held after adding 18, the arguments are 18
                            // and 18, the index of the first new room and the number added.
                            adapter.a(roomList.size() - count, count);
                        }
                    }
                    else
                    {
                        // An empty later batch undoes the scroll listener's increment, so the next
                        // near-end scroll requests the same index.
                        if (MyFocusActivity.this.pageIndex > 1)
                        {
                            MyFocusActivity.this.pageIndex--;
                        }
                    }
                    // Example: a total of 20 gives ceil(20 / 18.0) = 2 batches. After batch 1
                    // hasMore is true, and after batch 2 it is false.
                    hasMore = MyFocusActivity.this.pageIndex < (int) Math.ceil(gamesData.getCnt() / 18.0);
                    //页码数
                    pageCount = (int) Math.ceil(gamesData.getCnt() / (1.0 * 6));
                    // The same total of 20 gives ceil(20 / 6.0) = 4 display pages. A zero or
                    // negative total leaves 0, and then setCurrentPage accepts nothing.
                    pageCount = pageCount > 0 ? pageCount : 0;

                    if (pageCount > 0 && MyFocusActivity.this.pageIndex == 1)
                    {
                        setCurrentPage(1);
                    }
                    // Only an empty first batch shows the no-data view and hides the indicator and
                    // both buttons.
                    if (MyFocusActivity.this.pageIndex == 1 && roomList.size() <= 0)
                    {
                        noDataView.setVisibility(View.VISIBLE);
                        pageSizeView.setVisibility(View.GONE);
                        btnUp.setVisibility(View.GONE);
                        btnNext.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //翻页时用于平滑滚动
    RecyclerView.SmoothScroller scroller;

    private void startRoom(TVData data)
    {
        //判断主播直播状态
        if (4 == data.getStatus())
        {
            // Only status 4 starts PlayerLiveActivity; here the extra "getId" carries getRoomId(),
            // not getId(). Other statuses only show a toast.
            Intent playIntent = new Intent(mContext, PlayerLiveActivity.class);
            playIntent.putExtra("getId", data.getRoomId());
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
            // Repeats and pages outside 1..pageCount are ignored. For example, with pageCount 4,
            // turnPage(1) from page 4 asks for 5 and nothing changes.
            pageSizeView.setText(currentPage + "/" + pageCount);
            this.currentPage = currentPage;
        }
    }

    //翻页
    private void turnPage(int step)
    {
        // The bounds check is left to setCurrentPage.
        setCurrentPage(currentPage + step);
    }

    //原生recyclerView的adapter
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<FollowViewHolder>()
    {
        @Override
        public FollowViewHolder b(ViewGroup parent, int viewType)
        {
            View itemView = mInflater.inflate(R.layout.item_secondary, parent, false);
            return new FollowViewHolder(itemView);
        }

        @Override
        public void a(FollowViewHolder holder, int position)
        {
            // The item view's tag holds the position read by the focus listener. The card's tags
            // hold its TVData and, under R.id.position, the position for tracking.
            holder.itemView.setTag(position);
            holder.cardView.setData(roomList.get(position), PlayerType.LIVE);
            holder.cardView.setTag(roomList.get(position));
            holder.cardView.setTag(R.id.position, position);
            holder.cardView.setOnViewRotationChangedListener(new LiveCardView.OnViewRotationChangedListener()
            {
                @Override
                public void onViewRotationChanged(View view, boolean hasFocus)
                {
                    // Gaining focus attaches and shows the overlay only when no fling is settling.
                    // Losing focus hides it and moves a state-0 manager back to -1 with enlarged
                    // cleared.
                    if (hasFocus)
                    {
                        if (!isScrolling)
                        {
                            FocusCardManager.getInstance().attachFocusView(view, MyFocusActivity.this, rootLayout, focusViews, false);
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
            // The count tracks roomList, so it grows by each appended batch.
            return roomList.size();
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v instanceof LiveCardView)
            {
                // At state 0 a click enlarges the card and sets state 1, at -1 it opens the room,
                // and any other state only tracks.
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
                // follow_item_onclick is sent for every card click regardless of state, with the
                // 1-based position.
                EventTracker.trackSimpleEvent("follow_item_onclick", ((LiveCardView) v).getTvData().getTitle(), (int) v.getTag(R.id.position) + 1);
            }

            // The id switch runs for card clicks too; it acts only on the btn_up and btn_next ids.
            switch (v.getId())
            {
                case R.id.btn_up:
                    //向上翻页事件
                    if (currentPage > 1)
                    {
                        // Example: from page 4 this passes (4 - 1) * 6 - 5 = 13, inside positions
                        // 12 to 17, page 3.
                        scroller.d((currentPage - 1) * 6 - 5);
                        layoutManager.startSmoothScroll(scroller);
                        turnPage(-1);
                    }
                    break;
                case R.id.btn_next:
                    //向下翻页事件
                    if (currentPage < pageCount)
                    {
                        // Example: from page 1 this passes (1 + 1) * 6 - 5 = 7, inside positions 6
                        // to 11, page 2; turnPage then shows 2.
                        scroller.d((currentPage + 1) * 6 - 5);
                        layoutManager.startSmoothScroll(scroller);
                        turnPage(1);
                    }
                    break;
            }
        }
    };

    private class FollowViewHolder extends RecyclerView.ViewHolder
    {
        private LiveCardView cardView;

        public FollowViewHolder(View itemView)
        {
            super(itemView);
            // Each holder's card shares the activity-wide clickListener, which tells cards from
            // buttons by type.
            cardView = (LiveCardView) itemView.findViewById(R.id.content);
            cardView.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isDispatchEvent = true;
        // With the overlay showing, KeyDispatcher gets the key first, and a consumed key returns
        // true at once.
        if (FocusCardManager.getInstance().isShowing())
        {
            if (KeyDispatcher.getInstance().onKeyDown(keyCode, event))
            {
                return isDispatchEvent;
            }
            else
            {
                // BACK closes the overlay and then returns true through the default case, so the
                // same press does not also reach the base class. Only the D-pad and volume keys
                // reach the base class.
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
            // Without the overlay, BaseActivity handles every key.
            isDispatchEvent = super.onKeyDown(keyCode, event);
        }

        return isDispatchEvent;
    }
}
