/*
 * Shows the videos of one category in a two-row grid that scrolls sideways, loading 18 items per
 * request and adding more as the user scrolls near the end. The category id and title come from
 * the launching intent. loadVideos adds results to videoList, which the adapter reads, and the
 * scroll listener asks for further request pages while `loading` and `hasMorePages` allow it. A
 * separate display page is six cards: focusing a card or pressing the up and next buttons updates
 * currentPage and the "page/total" indicator. Card focus and clicks go through the
 * FocusCardManager singleton, whose state decides whether a click opens the player, and onKeyDown
 * hands keys to it while it is active.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearSmoothScroller;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.util.EventReporter;
import com.teltaria.zhanqiAndroidTv.manager.FocusCardManager;
import com.teltaria.zhanqiAndroidTv.api.GameApi;
import com.teltaria.zhanqiAndroidTv.api.ApiCallback;
import com.teltaria.zhanqiAndroidTv.view.KeyDispatcher;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.TVVideoData;
import com.teltaria.zhanqiAndroidTv.enums.PlayerType;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.SpaceItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.cardview.LiveCardView;
import com.eldetec.android.geek.cache.StringCache;
import com.eldetec.android.geek.http.Result;
import com.eldetec.android.geek.utils.PrintUtil;
import com.eldetec.android.geek.view.FindViewById;

import java.util.ArrayList;
import java.util.List;

public class AlbumVideoActivity extends BaseActivity {

    @FindViewById(id = R.id.title)
    private TextView titleView;
    @FindViewById(id = R.id.btn_up)
    private Button upButton;
    @FindViewById(id = R.id.btn_next)
    private Button nextButton;
    @FindViewById(id = R.id.pager_size)
    private TextView pageIndicator;
    @FindViewById(id = R.id.recycler_view)
    private FocusRecyclerView recyclerView;
    @FindViewById(id = R.id.no_data_view)
    private View noDataView;
    @FindViewById(id = R.id.root_layout)
    private RelativeLayout rootLayout;

    private String categoryId;
    private String albumName;

    private List<TVData> videoList;
    private GridLayoutManager layoutManager;

    private int totalPages;//总页数
    private int currentPage;//当前页数
    /**
     * Request page number for loadVideos, starting at 1; it is separate from currentPage, which
     * counts six-card display pages.
     */
    private int pageNumber = 1;
    /**
     * Set from the pagination of each successful response; false stops the scroll listener from
     * requesting more pages.
     */
    private boolean hasMorePages = true;
    /**
     * True from the start of a request until its callback runs, so the scroll listener starts at
     * most one request at a time.
     */
    private boolean loading = false;
    /**
     * Views passed to FocusCardManager.attach whenever a card gains focus while the list is not
     * settling.
     */
    private List<View> focusableViews = new ArrayList<>();
    /**
     * True while the list settles after a fling or smooth scroll; cards that gain focus during
     * that time are not attached to the focus manager.
     */
    private boolean scrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);
        // The cached flag defaults to "true": "true" or an empty value gives the logo background,
        // "false" gives the plain one, and any other value keeps the layout's own background.
        String isShowLogo = StringCache.get("isShowLogo", "true");
        if (android.text.TextUtils.equals(isShowLogo, "true")) {
            rootLayout.setBackgroundResource(R.mipmap.background_game_with_logo);
        }
        if (android.text.TextUtils.equals(isShowLogo, "false")) {
            rootLayout.setBackgroundResource(R.mipmap.background_game);
        }
        if (android.text.TextUtils.isEmpty(isShowLogo)){
            rootLayout.setBackgroundResource(R.mipmap.background_game_with_logo);
        }
        videoList = new ArrayList<>();
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("category_id");
        albumName = intent.getStringExtra("album_name");
        titleView.setText(albumName);
        upButton.setOnClickListener(itemClickListener);
        nextButton.setOnClickListener(itemClickListener);
        // Snaps the target item to the start edge, so the up and next buttons bring the first
        // column of the target display page to the left.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // Two rows scrolled horizontally: items fill column by column, so a six-card display page
        // spans three columns.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PrintUtil.log(layoutManager.findLastVisibleItemPosition() + "/" + adapter.getItemCount() + "/");
                    // Loads the next page once the idle scroll leaves at most 4 items past the
                    // last visible position and no page is in flight.
                    if (!loading && hasMorePages && layoutManager.findLastVisibleItemPosition() + 4 >= adapter.getItemCount()) {
                        pageNumber += 1;
                        loadVideos(categoryId, pageNumber);
                    }
                }
            }
        });
        recyclerView.setOnChildFocusedListener(new FocusRecyclerView.OnChildFocusedListener() {
            @Override
            public void onChildFocused(View focusedChild, View focused) {
                // The item view's tag is its adapter position, set in onBindViewHolder, so
                // position / 6 + 1 is the display page: position 7 gives 7 / 6 + 1 = 2.
                setCurrentPage((int) focusedChild.getTag() / 6 + 1);
            }
        });
        loadVideos(categoryId, pageNumber);
        focusableViews.add(titleView);
        focusableViews.add(upButton);
        focusableViews.add(nextButton);
        focusableViews.add(pageIndicator);
        focusableViews.add(recyclerView);
    }

    /**
     * The callback reads and corrects the field pageNumber, which the parameter of the same name
     * hides inside this method.
     */
    private void loadVideos(String categoryId, final int pageNumber) {
        loading = true;
        GameApi.getVideoList(categoryId, "18", String.valueOf(pageNumber), new ApiCallback() {
            @Override
            public void onResult(int code, Result result) {
                loading = false;
                if (result.isSuccess()) {
                    TVVideoData data = result.getObj(TVVideoData.class);
                    // Page 1 refreshes the whole list, and later pages report only the inserted
                    // range: with 18 items already shown and 18 new ones, the range starts at 36 -
                    // 18 = 18 with a count of 18.
                    if (data.getList().size() > 0) {
                        final int varyCount = data.getList().size();
                        videoList.addAll(data.getList());
                        if (AlbumVideoActivity.this.pageNumber == 1) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRangeInserted(videoList.size() - varyCount, varyCount);
                        }
                    } else {
                        // An empty later page rolls pageNumber back, so the next near-end scroll
                        // requests the same page again.
                        if (AlbumVideoActivity.this.pageNumber > 1) {
                            AlbumVideoActivity.this.pageNumber--;
                        }
                    }
                    int totals = data.getPagination().getTotal();
                    // hasMorePages compares the request page with the server's page total, while
                    // totalPages counts six-card display pages from the item total: 40 items give
                    // ceil(40 / 6.0) = 7.
                    hasMorePages = AlbumVideoActivity.this.pageNumber < data.getPagination().getPageTotal();
                    totalPages = (int) Math.ceil(totals / 6.0);
                    totalPages = totalPages > 0 ? totalPages : 0;
                    // currentPage starts at 0, so this first call passes the same-page check in
                    // setCurrentPage and shows "1/total".
                    if (totalPages > 0 && AlbumVideoActivity.this.pageNumber == 1) {
                        setCurrentPage(1);
                    }
                    // An empty first page shows the no-data view and hides the indicator and both
                    // buttons.
                    if (AlbumVideoActivity.this.pageNumber == 1 && videoList.size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        pageIndicator.setVisibility(View.GONE);
                        upButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                    }
                } else {
                    // A failed page is requested again on the next near-end scroll.
                    if (AlbumVideoActivity.this.pageNumber > 1) {
                        AlbumVideoActivity.this.pageNumber--;
                    }
                    result.printErrorMsg();
                }
            }
        });
    }

    /**
     * Passes the card's TVData as the "data" extra to PlayerVideoActivity.
     */
    private void startPlayer(TVData tvData) {
        Intent intent = new Intent(context, PlayerVideoActivity.class);
        intent.putExtra("data",tvData);
        startActivity(intent);
    }

    /**
     * Shared by every card, through AlbumViewHolder, and by the two page buttons.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof LiveCardView) {
                // With manager state 0, the first click goes to onCardClicked and moves the state
                // to 1; only state -1 opens the player, and state 1 does neither.
                if (FocusCardManager.getInstance().getState() == 0) {
                    FocusCardManager.getInstance().onCardClicked();
                    FocusCardManager.getInstance().setState(1);
                } else {
                    if (-1 == FocusCardManager.getInstance().getState()) {
                        LiveCardView liveCardView = (LiveCardView) v;
                        startPlayer(liveCardView.getTvData());
                    }
                }
                // The event is reported for every card click, whatever the manager state, with the
                // 1-based position stored under R.id.position.
                EventReporter.reportEventWithCategory("video_item_onplay", ((LiveCardView) v).getTvData().getTitle(),albumName, ((int) v.getTag(R.id.position) + 1));
            } else {
                switch (v.getId()) {
                    case R.id.btn_up:
                        if (currentPage > 1) {
                            // From page 3 the target is (3 - 1) * 6 - 5 = 7, which is in the first
                            // column of page 2 (positions 6 to 11); turnPage updates the indicator
                            // without waiting for focus to move.
                            smoothScroller.setTargetPosition((currentPage - 1) * 6 - 5);
                            layoutManager.startSmoothScroll(smoothScroller);
                            turnPage(-1);
                            EventReporter.reportEventWithCategory("video_navigation_onclick", "上一组",albumName, -1);
                        }
                        break;
                    case R.id.btn_next:
                        if (currentPage < totalPages) {
                            // From page 1 the target is (1 + 1) * 6 - 5 = 7, the first column of
                            // page 2.
                            smoothScroller.setTargetPosition((currentPage + 1) * 6 - 5);
                            layoutManager.startSmoothScroll(smoothScroller);
                            turnPage(1);
                            EventReporter.reportEventWithCategory("video_navigation_onclick", "下一组", albumName,-1);
                        }
                        break;
                }
            }
        }
    };
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Reads videoList directly, so the item count is the number of videos loaded so far.
     */
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<AlbumViewHolder>() {
        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_secondary, parent, false);
            return new AlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, final int position) {
            // The item view's tag holds the position read by the focus listener, the card's plain
            // tag holds its TVData, and the R.id.position key holds the position used in click
            // events.
            holder.itemView.setTag(position);
            holder.cardView.setData(videoList.get(position), PlayerType.VIDEO);
            holder.cardView.setTag(videoList.get(position));
            holder.cardView.setTag(R.id.position, position);
            // On focus, the manager is attached to the card unless the list is settling; on focus
            // loss, state 0 is turned into an inactive manager with state -1.
            holder.cardView.setOnViewRotationChangedListener(new LiveCardView.OnViewRotationChangedListener() {
                @Override
                public void onViewRotationChanged(View view, boolean onFocus) {
                    if (onFocus) {
                        if (!scrolling) {
                            FocusCardManager.getInstance().attach(view, AlbumVideoActivity.this, rootLayout, focusableViews, true);
                            FocusCardManager.getInstance().onCardFocused();
                        }
                    } else {
                        FocusCardManager.getInstance().onCardUnfocused();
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
            return videoList.size();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the manager is active, KeyDispatcher sees each key first. D-pad and volume keys
        // then go to default handling, and every other key is consumed, back included, so back
        // only notifies the manager and does not finish the activity.
        if (FocusCardManager.getInstance().isActive()) {
            if (KeyDispatcher.getInstance().onKeyDown(keyCode, event)) {
                return true;
            }
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (rootLayout != null) {
                    FocusCardManager.getInstance().onBackKey();
                }
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    return super.onKeyDown(keyCode, event);
                default:
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Adds the shared click listener to the card once when the holder is created, not on each
     * bind.
     */
    private class AlbumViewHolder extends RecyclerView.ViewHolder {

        private LiveCardView cardView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            cardView = ((LiveCardView) itemView.findViewById(R.id.content));
            cardView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * 修改当前页数并刷新页码显示
     *
     * @param page 页数
     */
    private void setCurrentPage(int page) {
        // Calls for the same page or outside 1..totalPages do nothing, so nothing changes before
        // the first response sets totalPages.
        if (currentPage == page) {
            return;
        } else if (page < 1 || page > totalPages) {
            return;
        }
        pageIndicator.setText(page + "/" + totalPages);
        currentPage = page;
    }

    /**
     * 翻页
     *
     * @param step +1下一页，-1上一页
     */
    private void turnPage(int step) {
        // A step past the first or last page is dropped by setCurrentPage.
        setCurrentPage(currentPage + step);
    }

}
