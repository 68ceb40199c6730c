/*
 * Shows the user's followed rooms as two grids, one for live rooms and one for offline rooms. Each
 * refresh goes through refreshContent. When logged out it shows a login prompt; otherwise it
 * fetches the follow list, sorts entries by isLive() into onlineList and restList, and hands
 * copies to one FollowAdapter per grid. A refresh starts when the page becomes visible while
 * resumed, after a login in the dialog opened from the loading view, or when a LoginEvent arrives
 * on EventBus. Clicking a card opens the live player for a live room and shows a toast for any
 * other.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.list.CenterScrollGridLayoutManager;
import com.teltaria.framework.list.SpacingItemDecoration;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.GsonUtils;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.entity.FollowData;
import com.teltaria.zhanqiAndroidTv.entity.User;
import com.teltaria.zhanqiAndroidTv.event.LoginEvent;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.GradientTextView;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;
import com.teltaria.zhanqiAndroidTv.view.RoomItemView;
import com.teltaria.zhanqiAndroidTv.view.dialog.LandingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class FollowFragment extends TranslucentFragment {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before it runs, so
     * no method here may touch them earlier.
     */
    @BindView(R.id.lv_loading) LoadingView lvLoading;
    @BindView(R.id.fl_follow_info) View flFollowInfo;
    @BindView(R.id.tv_title_online) GradientTextView tvTitleOnline;
    @BindView(R.id.rcv_room_list_online) FocusRecyclerView rcvRoomListOnline;
    @BindView(R.id.tv_title_rest) TextView tvTitleRest;
    @BindView(R.id.rcv_room_list_rest) FocusRecyclerView rcvRoomListRest;

    private View rootView;
    /**
     * Both adapters are created once in setupViews and reused for every fetch; loadFollowData only
     * pushes new data into them.
     */
    private FollowAdapter onlineAdapter;
    private FollowAdapter restAdapter;

    /**
     * These lists are rebuilt from scratch on each successful fetch. The adapters keep their own
     * copies, so clearing these lists does not empty a grid on screen.
     */
    private List<FollowData> onlineList = new ArrayList<>();
    private List<FollowData> restList = new ArrayList<>();

    /**
     * One listener is shared by every card. It reads the FollowData that bindHolder stored as the
     * card's tag, so bindHolder must set that tag on each bind.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FollowData followData = (FollowData) view.getTag();
            if (followData.isLive()) {
                // Only live rooms open the player, which gets the room id under the extra key
                // getId.
                Intent intent = new Intent(view.getContext(), PlayerLiveActivity.class);
                intent.putExtra("getId", followData.getRoomId());
                view.getContext().startActivity(intent);
            } else {
                // An offline room only gets a short toast, and no activity is started.
                Toast.makeText(view.getContext(), "该主播目前还未直播", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before setupViews, which configures the bound RecyclerViews and
        // LoadingView.
        rootView = createView(inflater, R.layout.fragment_follow, container);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for LoginEvent; the matching unregister is in onDestroyView(), so both must stay paired to
        // avoid leaking the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Configures both grids the same way: four columns, the same spacing, no item animator and no
     * nested scrolling. It then wires the login button of the loading view.
     */
    private void setupViews() {
        rcvRoomListOnline.setLayoutManager(new CenterScrollGridLayoutManager(getContext(), 4));
        rcvRoomListOnline.setItemAnimator(null);
        // The spacing is read once and reused for both decorations, so the two grids keep equal
        // gaps.
        int spacingPx = getResources().getDimensionPixelOffset(R.dimen.px30);
        rcvRoomListOnline.addItemDecoration(new SpacingItemDecoration(4, spacingPx));
        rcvRoomListOnline.setNestedScrollingEnabled(false);
        rcvRoomListOnline.setContainerFocusable(false);
        onlineAdapter = new FollowAdapter();
        rcvRoomListOnline.setAdapter(onlineAdapter);

        rcvRoomListRest.setLayoutManager(new CenterScrollGridLayoutManager(getContext(), 4));
        rcvRoomListRest.setItemAnimator(null);
        rcvRoomListRest.addItemDecoration(new SpacingItemDecoration(4, spacingPx));
        rcvRoomListRest.setNestedScrollingEnabled(false);
        rcvRoomListRest.setContainerFocusable(false);
        restAdapter = new FollowAdapter();
        rcvRoomListRest.setAdapter(restAdapter);

        // The button opens a LandingDialog. A successful login hides the prompt and reruns
        // refreshContent, which now finds a session and starts a fetch.
        lvLoading.setLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LandingDialog loginDialog = new LandingDialog(FollowFragment.this.getActivity());
                loginDialog.setLoginListener(new LandingDialog.LoginListener() {
                    @Override
                    public void onLogin(User user) {
                        lvLoading.hideLoading();
                        refreshContent();
                    }
                });
                loginDialog.show();
            }
        });
    }

    /**
     * Reloads each time this runs once isResumed() is true, so the list is fetched again whenever the page
     * is shown.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // setUserVisibleHint can arrive before the views exist, so before the fragment is resumed
        // the hint is only passed to super.
        if (!isResumed()) return;

        refreshContent();
    }

    /**
     * Picks between the login prompt and a fetch using only UserSession. flFollowInfo is hidden
     * while logged out, so no earlier grid shows beneath the prompt.
     */
    private void refreshContent() {
        if (UserSession.isLoggedOut()) {
            lvLoading.showLoginPrompt(R.drawable.ic_follow_login, "登录后可查看关注的主播");
            flFollowInfo.setVisibility(View.GONE);
        } else {
            lvLoading.showLoading();
            flFollowInfo.setVisibility(View.VISIBLE);
            loadFollowData();
        }
    }

    /**
     * The request runs on an IO thread and its result is handled on the main thread, so onNext may
     * touch views. bindToLifecycle ties the subscription to the fragment's lifecycle.
     */
    private void loadFollowData() {
        RetrofitClient.getApiService().getFollowList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<JSONArray>() {
                    @Override
                    public void onNext(JSONArray response) {
                        List<FollowData> followDataList = GsonUtils.fromJsonArray(response, FollowData.class);
                        onlineList.clear();
                        restList.clear();

                        // For an empty list the empty state is shown, and the checks below then
                        // hide both sections because both lists stay empty.
                        if (followDataList.size() <= 0) {
                            lvLoading.showEmpty();
                        } else {
                            lvLoading.hideLoading();
                        }

                        //分组
                        for (FollowData followData : followDataList) {
                            // Example: five follows with two live give a two-card online grid and
                            // a three-card rest grid. With none live, the online title and grid
                            // are both hidden.
                            if (followData.isLive()) {
                                onlineList.add(followData);
                            } else {
                                restList.add(followData);
                            }
                        }

                        // Each section's title and grid are shown together, and only when that
                        // section has entries.
                        if (onlineList.size() > 0) {
                            tvTitleOnline.setVisibility(View.VISIBLE);
                            rcvRoomListOnline.setVisibility(View.VISIBLE);
                            onlineAdapter.setData(onlineList);
                            onlineAdapter.notifyDataSetChanged();
                        } else {
                            tvTitleOnline.setVisibility(View.GONE);
                            rcvRoomListOnline.setVisibility(View.GONE);
                        }

                        if (restList.size() > 0) {
                            tvTitleRest.setVisibility(View.VISIBLE);
                            rcvRoomListRest.setVisibility(View.VISIBLE);
                            restAdapter.setData(restList);
                            restAdapter.notifyDataSetChanged();
                        } else {
                            tvTitleRest.setVisibility(View.GONE);
                            rcvRoomListRest.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // On any failure the loading view switches to its error state, and the
                        // grids are left as they were.
                        lvLoading.showError();
                    }
                });
    }

    /**
     * A raw RecyclerView.Adapter whose onCreateViewHolder and onBindViewHolder delegate to
     * createHolder and bindHolder.
     */
    class FollowAdapter extends RecyclerView.Adapter {
        List<FollowData> items = new ArrayList<>();


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the entries instead of keeping the caller's list, so a later clear of onlineList
         * or restList leaves this grid unchanged until the next setData.
         */
        public void setData(List<FollowData> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        public RoomViewHolder createHolder(ViewGroup parent, int viewType) {
            // Each card is a new RoomItemView built from the fragment's context.
            return new RoomViewHolder(new RoomItemView(FollowFragment.this.getContext()));
        }

        public void bindHolder(RoomViewHolder holder, int position) {
            FollowData item = items.get(position);
            // The listener and tag are set on every bind because views are recycled. The tag is
            // what itemClickListener reads to find the clicked item.
            holder.roomView.setOnClickListener(itemClickListener);
            holder.roomView.setAnchorNickname(item.getNickname());
            holder.roomView.setRoomTitle(item.getTitle());
            holder.roomView.setRoomViewerNum(item.getOnline());
            holder.roomView.setRoomCoverImage(item.getSpic());
            holder.roomView.setTag(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns holders from
            // createHolder.
            bindHolder((RoomViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        class RoomViewHolder extends RecyclerView.ViewHolder {
            RoomItemView roomView;

            RoomViewHolder(View itemView) {
                super(itemView);
                // The item view must be a RoomItemView, and createHolder always passes one.
                roomView = (RoomItemView) itemView;
            }
        }
    }

    /**
     * Runs on the main thread because it touches views. It ignores loggedIn, since refreshContent
     * asks UserSession directly, so both a login and a logout redraw the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        refreshContent();
    }
}
