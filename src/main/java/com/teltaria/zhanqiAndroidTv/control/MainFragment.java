/*
 * Builds a TV home page with three areas: a watch-history list of up to four rooms (or a cover
 * image when empty or logged out), a banner list whose selected entry plays in an embedded preview
 * player, and a list of sections, each a four-column grid of up to four rooms. Loading starts 500
 * ms after the view is created or the page becomes visible; it requests the index data and the
 * watch history, and renders both on the main thread into the fragment's lists before notifying
 * the adapters. Visibility, resume and stop callbacks start or pause the preview, and EventBus
 * events refresh or clear the history. Clicking a room or history item opens the live player with
 * that room's id.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltaria.framework.list.SpacingItemDecoration;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.framework.util.ImageLoader;
import com.teltaria.framework.util.ScreenUtil;
import com.teltaria.zhanqiAndroidTv.BaseActivity;
import com.teltaria.zhanqiAndroidTv.HostActivity;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.entity.MainData;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.event.LoginEvent;
import com.teltaria.zhanqiAndroidTv.event.TvDataHolder;
import com.teltaria.zhanqiAndroidTv.util.ScaleAnimUtil;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.FocusScrollView;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;
import com.teltaria.zhanqiAndroidTv.view.RoomItemView;
import com.teltaria.zhanqiAndroidTv.view.ZQPlayerView;
import com.teltaria.zhanqiAndroidTv.view.dialog.LandingDialog;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends TranslucentFragment {

    /**
     * Kept so the delayed load can be posted and cancelled; it is null until onCreateView runs,
     * which is what setUserVisibleHint checks before touching it.
     */
    private View rootView;
    /**
     * The annotated view fields are filled when onCreateView binds the root view, and stay null
     * before that.
     */
    @BindView(R.id.loading_view) LoadingView loadingView;
    @BindView(R.id.sv_root) FocusScrollView svRoot;
    @BindView(R.id.container_root) RelativeLayout containerRoot;
    @BindView(R.id.iv_cover_home_history) ImageView ivCoverHomeHistory;
    @BindView(R.id.rcv_home_history) FocusRecyclerView rcvHomeHistory;
    @BindView(R.id.video_view_container) FrameLayout videoViewContainer;
    @BindView(R.id.home_video_view) ZQPlayerView homeVideoView;
    @BindView(R.id.rcv_home_recommend) FocusRecyclerView rcvHomeRecommends;
    @BindView(R.id.rcv_home_section_list) FocusRecyclerView rcvHomeSectionList;
    /**
     * The three lists back the adapters directly; bannerList and sectionList are replaced by
     * reference in renderMainData, so the adapters read the fields on every call instead of
     * keeping their own copies.
     */
    private List<TVData> historyList = new ArrayList<>();
    private List<TVData> bannerList = new ArrayList<>();
    private List<MainData.Section> sectionList = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    private RecommendAdapter recommendAdapter;
    private SectionAdapter sectionAdapter;
    /**
     * Captured on the first full-screen change, while the container still has its embedded size,
     * and reused afterwards to restore that size.
     */
    private ViewGroup.LayoutParams videoLayoutParams;
    private LandingDialog landingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = createView(inflater, R.layout.fragment_main, container);
        ButterKnife.bind(this, rootView);
        setupViews();
        // Shown instead of the profile page when a logged-out user clicks the history cover.
        landingDialog = new LandingDialog(getActivity());
        // Paired with the unregister in onDestroyView, so each created view holds exactly one
        // EventBus registration.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content stays hidden behind the spinner until renderMainData makes it visible;
        // dataLoaded is reset so a recreated view loads again.
        svRoot.setVisibility(View.INVISIBLE);
        loadingView.showLoading();
        dataLoaded = false;
        // Loading waits 500 ms, and setUserVisibleHint cancels the pending runnable if the page is
        // hidden before it fires.
        rootView.postDelayed(loadDataRunnable, 500);
    }

    private void setupViews() {
        ivCoverHomeHistory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ScaleAnimUtil.scaleView(v, hasFocus);
            }
        });
        homeVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeVideoView.toggle();
            }
        });
        homeVideoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused, the player gets px3 padding and a 1.05 scale; both revert to 0
                // and 1 when focus leaves.
                int padding = hasFocus ? getResources().getDimensionPixelOffset(R.dimen.px3) : 0;
                homeVideoView.setPadding(padding, padding, padding, padding);
                homeVideoView.setScale(hasFocus ? 1.05f : 1);
            }
        });
        homeVideoView.setListener(new ZQPlayerView.PlayerViewListener() {
            @Override
            public void onFullScreenChanged(boolean fullScreen) {
                // Saved only while still null, so a later switch to full screen cannot overwrite
                // the embedded params with the full-screen ones.
                if (videoLayoutParams == null) {
                    videoLayoutParams = videoViewContainer.getLayoutParams();
                }
                if (fullScreen) {
                    // In full screen the container is resized to the full screen width and height.
                    ViewGroup.LayoutParams videoViewLP =
                            new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(),
                                    ScreenUtil.getScreenHeight());
                    videoViewContainer.setLayoutParams(videoViewLP);
                } else {
                    videoViewContainer.setLayoutParams(videoLayoutParams);
                    // Focus returns to the player after leaving full screen, so the remote's keys
                    // keep acting on it.
                    homeVideoView.requestFocus();
                }
                // Scrolling is disabled while in full screen, so key presses do not scroll the
                // page behind the video.
                svRoot.setScrollEnabled(!fullScreen);
                homeVideoView.setSelected(fullScreen);
                // The 1.05 focus scale applies only when the player has focus and is embedded; for
                // example, leaving full screen while focused gives 1.05, and entering full screen
                // gives 1.
                boolean focused = homeVideoView.hasFocus() && !fullScreen;
                homeVideoView.setScale(focused ? 1.05f : 1);
            }
        });
        // The cast requires the hosting activity to be a MainActivity; any other host throws
        // ClassCastException here.
        homeVideoView.init((MainActivity) getActivity());
        // history
        rcvHomeHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvHomeHistory.setItemAnimator(null);
        historyAdapter = new HistoryAdapter();
        rcvHomeHistory.setAdapter(historyAdapter);
        rcvHomeHistory.setNestedScrollingEnabled(false);
        rcvHomeHistory.setHasFixedSize(true);
        // recommends
        rcvHomeRecommends.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvHomeRecommends.setItemAnimator(null);
        recommendAdapter = new RecommendAdapter();
        rcvHomeRecommends.setAdapter(recommendAdapter);
        rcvHomeRecommends.setNestedScrollingEnabled(false);
        rcvHomeRecommends.setHasFixedSize(true);
        // section list
        rcvHomeSectionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvHomeSectionList.setItemAnimator(null);
        rcvHomeSectionList.setNestedScrollingEnabled(false);
        sectionAdapter = new SectionAdapter();
        rcvHomeSectionList.setAdapter(sectionAdapter);
        rcvHomeSectionList.setContainerFocusable(false);
    }

    @OnClick(R.id.iv_cover_home_history)
    void onClickHistoryCover() {
        // Logged-out users get the landing dialog; everyone else goes to the same page as the
        // "more history" button.
        if (UserSession.isLoggedOut()) {
            landingDialog.show();
        } else {
            onClickMoreHistory();
        }
    }

    @OnClick(R.id.tv_more_history)
    void onClickMoreHistory() {
        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
        // Opens MyProfileActivity with page index 1 passed under the key "startPage".
        intent.putExtra("startPage", 1);
        startActivity(intent);
    }

    /**
     * Set as soon as loadMainData is called, not when the request succeeds, so a failed load is
     * not repeated when the page becomes visible again.
     */
    private boolean dataLoaded;
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            loadMainData();
            dataLoaded = true;
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // rootView is null when this is called before onCreateView. Hiding the page cancels a
        // pending load, and showing it schedules one only if none has run yet.
        if (rootView != null) {
            if (!isVisibleToUser) {
                rootView.removeCallbacks(loadDataRunnable);
            } else if (!dataLoaded) {
                rootView.postDelayed(loadDataRunnable, 500);
            }
        }
        // Once banners exist, becoming visible while the host is visible reselects the current
        // banner, which reloads and restarts the preview; in every other case the preview is
        // paused.
        if (homeVideoView != null && !bannerList.isEmpty()) {
            if (isVisibleToUser && isHostVisible()) {
                recommendAdapter.selectRecommend(recommendAdapter.getSelectedIndex());
            } else {
                homeVideoView.pause();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the view is bound there is no player to control.
        if (homeVideoView == null) return;
        // Reselecting the current index restarts playback only when this page is selected and
        // there is something to play; otherwise the preview is paused.
        if (isPageSelected() && !bannerList.isEmpty()) {
            recommendAdapter.selectRecommend(recommendAdapter.getSelectedIndex());
        } else {
            homeVideoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the activity now current is a HostActivity, the preview keeps playing; for any other
        // activity it is paused.
        if (BaseActivity.getCurrentActivity() instanceof HostActivity) {
            homeVideoView.resume();
        } else {
            homeVideoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (homeVideoView != null) {
            // The player is released with the view, and the EventBus registration made in
            // onCreateView is removed below.
            homeVideoView.release();
        }
        EventBus.getDefault().unregister(this);
    }

    private void loadMainData() {
        // The request runs on the io scheduler and results arrive on the main thread; because
        // observeOn comes before map, ResponseMapper also parses on the main thread.
        // compose(bindToLifecycle()) ties the subscription to the fragment lifecycle.
        RetrofitClient.getApiService()
                .get(ApiUrls.getIndexUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>(MainData.class))
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<MainData>() {
                    @Override
                    public void onNext(MainData data) {
                        renderMainData(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure, a toast shows the error and the loading view switches to its
                        // error state, while the content stays invisible.
                        showToast(getErrorMessage(throwable));
                        loadingView.showError();
                    }

                    private void renderMainData(MainData data) {
                        svRoot.setVisibility(View.VISIBLE);
                        // The new banner list replaces the field, and a full refresh rebinds every
                        // row.
                        bannerList = data.getBanner();
                        recommendAdapter.notifyDataSetChanged();
                        if (MainFragment.this.isPageSelected()) {
                            // The preview starts on the selected banner when the page is visible.
                            recommendAdapter.selectRecommend(recommendAdapter.getSelectedIndex());
                        }
                        sectionList = data.getSections();
                        sectionAdapter.notifyDataSetChanged();
                        loadingView.hideLoading();
                    }

                });
        // The history request starts right after the index request is subscribed; it does not wait
        // for the index response.
        loadHistory();
    }

    private void loadHistory() {
        // Logged-out users get the cover image and no request is made.
        if (UserSession.isLoggedOut()) {
            ivCoverHomeHistory.setVisibility(View.VISIBLE);
            return;
        }
        RetrofitClient.getApiService()
                .get(ApiUrls.getWatchListUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>(new TypeToken<Map<String, TVData>>() {
                }))
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<Map<String, TVData>>() {
                    @Override
                    public void onNext(Map<String, TVData> res) {
                        renderHistory(res);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ivCoverHomeHistory.setVisibility(View.VISIBLE);
                        // The toast is a fixed prefix followed by the error message, and the cover
                        // is shown in place of the list.
                        showToast("加载历史失败：" + getErrorMessage(throwable));
                    }

                    private void renderHistory(Map<String, TVData> map) {
                        // The cover shows only for an empty map. The first four entries in the
                        // map's iteration order are kept; for example, six entries give four rows.
                        ivCoverHomeHistory.setVisibility(map.keySet().isEmpty() ? View.VISIBLE : View.GONE);
                        historyList.clear();
                        for (String key : map.keySet()) {
                            if (historyList.size() < 4) {
                                historyList.add(map.get(key));
                            }
                        }
                        historyAdapter.notifyDataSetChanged();
                    }

                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Logging in reloads the history from the server; logging out empties the list and brings
        // back the cover.
        if (event.loggedIn) {
            loadHistory();
        } else {
            ivCoverHomeHistory.setVisibility(View.VISIBLE);
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TvDataHolder holder) {
        // The posted list replaces the history. Only its first four items are kept, and addAll
        // copies them, so historyList does not hold a view of the holder's list. For example,
        // seven items give four rows.
        ivCoverHomeHistory.setVisibility(holder.tvDataList.isEmpty() ? View.VISIBLE : View.GONE);
        historyList.clear();
        historyList.addAll(holder.tvDataList.size() > 4 ? holder.tvDataList.subList(0, 4) : holder.tvDataList);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Room cards carry their TVData as the view tag, set in bindRoomViewHolder, and the room id is
     * passed to PlayerLiveActivity under the key "getId".
     */
    View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TVData data = (TVData) v.getTag();
            Intent intent = new Intent(getActivity(), PlayerLiveActivity.class);
            intent.putExtra("getId", data.getId());
            MainFragment.this.startActivity(intent);
        }
    };

    /**
     * History rows carry their TVData as the tag, set in bindHistoryViewHolder, and the room is
     * opened the same way as a room card.
     */
    View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TVData data = (TVData) v.getTag();
            Intent intent = new Intent(getActivity(), PlayerLiveActivity.class);
            intent.putExtra("getId", data.getId());
            MainFragment.this.startActivity(intent);
        }
    };

    /**
     * Reads historyList on every call, so callers change the list and then notify this adapter.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeId) {
            return createHistoryViewHolder(parent, viewTypeId);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            bindHistoryViewHolder(holder, position);
        }

        public HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewTypeId) {
            return new HistoryViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_home_history, rcvHomeHistory, false));
        }

        public void bindHistoryViewHolder(HistoryViewHolder holder, int position) {
            TVData data = historyList.get(position);
            // "-big" is appended to the avatar URL before loading.
            ImageLoader.load(holder.avatar, data.getAvatar() + "-big");
            holder.roomTitle.setText(data.getTitle());
            holder.nickname.setText(data.getNickname());
            holder.liveSign.setVisibility(data.isLive() ? View.VISIBLE : View.GONE);
            // The tag is what historyClickListener reads to find the room.
            holder.itemView.setTag(data);
        }

        @Override
        public int getItemCount() {
            return historyList == null ? 0 : historyList.size();
        }

        class HistoryViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView roomTitle;
            TextView nickname;
            TextView liveSign;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                avatar = findView(itemView, R.id.iv_avatar);
                roomTitle = findView(itemView, R.id.tv_room_title);
                nickname = findView(itemView, R.id.tv_nickname);
                liveSign = findView(itemView, R.id.tv_live_sign);
                // The listener is attached once per holder; because the data travels in the tag,
                // rebinding only has to update the tag.
                itemView.setOnClickListener(historyClickListener);
            }
        }
    }

    /**
     * Tracks which banner is playing in the preview. The selected row shows the playing sign and
     * the selected state, and its default title is drawn in bold.
     */
    class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

        private int selectedIndex = 0;

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRecommendViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            bindRecommendViewHolder(holder, position);
        }

        public RecommendViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_home_recommend, rcvHomeRecommends, false));
        }

        public void bindRecommendViewHolder(RecommendViewHolder holder, int position) {
            TVData data = bannerList.get(position);
            holder.anchorName.setText(data.getNickname());
            holder.categoryName.setText(data.getGameName());
            holder.defaultTitle.setText(data.getTitle());
            holder.focusedTitle.setText(data.getTitle());
            holder.playingSign.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            holder.itemView.setSelected(position == selectedIndex);
            holder.defaultTitle.setTypeface(null, position == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
            // The tag holds the adapter position at bind time; tagClickListener reads it to choose
            // the banner.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return bannerList.size();
        }

        private View.OnClickListener tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRecommend((int) v.getTag());
            }
        };

        public void selectRecommend(int index) {
            // Out-of-range indexes are ignored, including any index when there are no banners.
            if (index < 0 || index >= bannerList.size()) return;
            // Both the old and the new rows are marked changed. Their rebind happens in a later
            // layout pass, after selectedIndex is updated below, so the highlight moves; for
            // example, going from 0 to 2 redraws rows 0 and 2.
            notifyItemChanged(selectedIndex);
            notifyItemChanged(index);
            selectedIndex = index;
            // Selecting the index that is already selected still reloads and starts it, which is
            // how resume and visibility changes restart the preview.
            homeVideoView.load(getActivity(), bannerList.get(selectedIndex), false);
            homeVideoView.start();
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        class RecommendViewHolder extends RecyclerView.ViewHolder {

            private ImageView playingSign;
            private TextView defaultTitle;
            private TextView focusedTitle;
            private TextView anchorName;
            private TextView categoryName;
            private FrameLayout focusedCard;

            RecommendViewHolder(View itemView) {
                super(itemView);
                playingSign = (ImageView) itemView.findViewById(R.id.iv_playing_sign);
                defaultTitle = (TextView) itemView.findViewById(R.id.tv_room_title_default);
                focusedTitle = (TextView) itemView.findViewById(R.id.tv_room_title_focused);
                anchorName = (TextView) itemView.findViewById(R.id.tv_anchor_name);
                categoryName = (TextView) itemView.findViewById(R.id.tv_category_name);
                focusedCard = (FrameLayout) itemView.findViewById(R.id.card_focused);
                // set listeners
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focus shows the focused card at 1.1 scale; losing focus hides it and
                        // resets the scale to 1.
                        focusedCard.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                        focusedCard.setScaleX(hasFocus ? 1.1f : 1);
                        focusedCard.setScaleY(hasFocus ? 1.1f : 1);
                    }
                });
                itemView.setOnClickListener(tagClickListener);
            }
        }
    }

    /**
     * Each section row owns its own RoomAdapter, and binding a row swaps in that section's rooms.
     */
    private class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSectionViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SectionViewHolder holder, int position) {
            bindSectionViewHolder(holder, position);
        }

        public SectionViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
            return new SectionViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_home_section, rcvHomeSectionList, false));
        }

        public void bindSectionViewHolder(SectionViewHolder holder, int position) {
            MainData.Section section = sectionList.get(position);
            holder.title.setText(section.getTitle());
            holder.roomAdapter.setRooms(section.getRoomList());
        }

        @Override
        public int getItemCount() {
            return sectionList.size();
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            FocusRecyclerView roomList;
            RoomAdapter roomAdapter;

            public SectionViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                roomList = (FocusRecyclerView) itemView.findViewById(R.id.rcv_room_list);
                // The rooms are laid out in four columns, with a spacing decoration given span 4
                // and the px30 offset.
                roomList.setLayoutManager(new GridLayoutManager(getContext(), 4));
                roomList.setItemAnimator(null);
                roomList.addItemDecoration(new SpacingItemDecoration(4,
                        getResources().getDimensionPixelOffset(R.dimen.px30)));
                roomList.setNestedScrollingEnabled(false);
                roomList.setContainerFocusable(false);
                roomAdapter = new RoomAdapter();
                roomList.setAdapter(roomAdapter);
            }
        }
    }

    /**
     * Holds its own list of at most four rooms, copied in setRooms, so it is not affected by later
     * changes to the section's list.
     */
    class RoomAdapter extends RecyclerView.Adapter {

        List<TVData> rooms = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRoomViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRoomViewHolder((RoomViewHolder) holder, position);
        }

        public void setRooms(List<TVData> rooms) {
            this.rooms.clear();
            // Only the first four rooms are copied; for example, ten rooms give one full row of
            // four. A null list throws NullPointerException at size().
            if (rooms.size() > 4) {
                this.rooms.addAll(rooms.subList(0, 4));
            } else {
                this.rooms.addAll(rooms);
            }
            notifyDataSetChanged();
        }

        public RoomViewHolder createRoomViewHolder(ViewGroup parent, int viewType) {
            // Each item view is a RoomItemView built in code rather than inflated from a layout.
            return new RoomViewHolder(new RoomItemView(getContext()));
        }

        public void bindRoomViewHolder(RoomViewHolder holder, int position) {
            TVData data = rooms.get(position);
            // The shared click listener and the tag are set on every bind, so a recycled card
            // always opens the room it currently shows.
            holder.roomCard.setOnClickListener(roomClickListener);
            holder.roomCard.setRoomCoverImage(data.getBpic());
            holder.roomCard.setAnchorNickname(data.getNickname());
            holder.roomCard.setRoomTitle(data.getTitle());
            holder.roomCard.setRoomViewerNum(data.getOnline());
            holder.roomCard.setTag(data);
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        class RoomViewHolder extends RecyclerView.ViewHolder {

            RoomItemView roomCard;

            RoomViewHolder(View itemView) {
                super(itemView);
                roomCard = (RoomItemView) itemView;
            }
        }
    }
}
