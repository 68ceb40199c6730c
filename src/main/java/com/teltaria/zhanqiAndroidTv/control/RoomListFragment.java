/*
 * Shows a paged four-column grid of live rooms for one game id and opens the live player for the
 * room clicked. The first load runs 500 ms after the view is created, and setUserVisibleHint
 * cancels or reposts that delayed load; later pages load through the endless-scroll listener.
 * loadRooms fetches a page on an IO thread, and on the main thread appends it to the rooms list
 * that the adapter reads, with the ThresholdCounter tracking the page number, size and whether
 * anything is loaded. Each item view is tagged with its position so the shared click listener can
 * find its room.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.counter.ThresholdCounter;
import com.teltaria.framework.list.CenterScrollGridLayoutManager;
import com.teltaria.framework.list.EndlessScrollListener;
import com.teltaria.framework.list.SpacingItemDecoration;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.TVGameData;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;
import com.teltaria.zhanqiAndroidTv.view.RoomItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoomListFragment extends TranslucentFragment {

  @BindView(R.id.rcv_room_list)
  FocusRecyclerView rcvRoomList;
  @BindView(R.id.loading_view)
  LoadingView loadingView;

  private int gameId = 0;
  private RoomListAdapter adapter;
  /**
   * Single source for the adapter: every change to this list is followed by a notifyItemRange
   * call.
   */
  private List<TVData> rooms = new ArrayList<>();
  private ThresholdCounter paginator = new ThresholdCounter(16);

  /**
   * Set once the delayed first load has run, so a later visibility change does not repost it.
   */
  private boolean delayElapsed;
  View rootView;
  CenterScrollGridLayoutManager layoutManager;

  public static RoomListFragment newInstance(int gameId) {
    RoomListFragment f = new RoomListFragment();
    // gameId is kept in the arguments, so a fragment recreated by the system gets it back.
    Bundle args = new Bundle();
    args.putInt("game_id", gameId);
    f.setArguments(args);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The id is read from the arguments, not from a field, so a fragment the system restores keeps
    // the game it was created for.
    gameId = getArguments().getInt("game_id");
    rootView = createView(inflater, R.layout.fragment_room_list, container);
    ButterKnife.bind(this, rootView);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    // Four columns; the spacing decoration below is built with the same span count.
    layoutManager = new CenterScrollGridLayoutManager(getActivity(), 4);
    layoutManager.setItemPrefetchEnabled(true);
    layoutManager.setInitialPrefetchItemCount(15);
    rcvRoomList.setLayoutManager(layoutManager);
    rcvRoomList.setItemAnimator(null);
    SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(
        4,
        getResources().getDimensionPixelOffset(R.dimen.px30)
    );
    spacingItemDecoration.setBottomOverride(getResources().getDimensionPixelOffset(R.dimen.px60));
    rcvRoomList.addItemDecoration(spacingItemDecoration);
    // At the list's end, a further page is requested only while the paginator reports that more
    // remain, and it is appended without a refresh.
    rcvRoomList.addOnScrollListener(new EndlessScrollListener() {

      @Override
      public boolean hasMore() {
        return paginator.hasMore();
      }

      @Override
      public void onLoadMore() {
        loadRooms(false);
      }
    });

    adapter = new RoomListAdapter();
    rcvRoomList.setAdapter(adapter);

    // The grid stays invisible behind the loading view until the first page is added in
    // handleRooms.
    loadingView.showLoading();
    rcvRoomList.setVisibility(View.INVISIBLE);
    delayElapsed = false;
    // The first load is delayed 500 ms; setUserVisibleHint cancels it when hidden and reposts it only if
    // it has not run yet.
    rootView.postDelayed(delayedLoadRunnable, 500);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Before onViewCreated sets rootView, only the superclass is told about the hint.
    if (rootView != null) {
      if (!isVisibleToUser) {
        rootView.removeCallbacks(delayedLoadRunnable);
      } else if (!delayElapsed) {
        rootView.postDelayed(delayedLoadRunnable, 500);
      }
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * With refresh true the paginator is reset, so the page number in the URL starts over and the
   * result replaces the list instead of extending it.
   */
  private void loadRooms(final boolean refresh) {
    if (refresh) {
      paginator.reset();
    }
    String url = ApiUrls.getGameLiveUrl(gameId, paginator.getPage(), paginator.getPageSize());
    // The request runs on an IO thread; because observeOn comes before map, both the response
    // mapping and the subscriber run on the main thread. bindToLifecycle ties the subscription to
    // the fragment's lifecycle.
    RetrofitClient.getApiService().get(url)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new ResponseMapper<>(TVGameData.class))
        .compose(bindToLifecycle())
        .subscribe(new ApiSubscriber<TVGameData>() {

          @Override
          public void onNext(TVGameData tvGameData) {
            handleRooms(tvGameData);
          }

          public void handleRooms(TVGameData data) {
            if (refresh) {
              // The size is taken before clear, so the removal notification covers every item that
              // was shown.
              int itemCount = rooms.size();
              rooms.clear();
              adapter.notifyItemRangeRemoved(0, itemCount);
            }
            paginator.onLoaded(data.getRooms().size());
            // When nothing has loaded at all, the empty view is shown and the grid stays hidden.
            if (paginator.isEmpty()) {
              loadingView.showEmpty();
              return;
            }
            // A new page is inserted at the old end; for example, 16 rooms plus a page of 16
            // notifies an insertion at position 16 with count 16, covering positions 16 to 31.
            int lastSize = rooms.size();
            rooms.addAll(data.getRooms());
            adapter.notifyItemRangeInserted(lastSize, data.getRooms().size());
            rcvRoomList.setVisibility(View.VISIBLE);
            loadingView.hideLoading();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            showToast(getErrorMessage(e));
            // A failed later page leaves the loaded rooms visible and only shows a toast; the
            // error view appears only when nothing is loaded.
            if (paginator.isEmpty()) {
              loadingView.showError();
            }
          }
        });
  }

  private Runnable delayedLoadRunnable = new Runnable() {
    @Override
    public void run() {
      loadRooms(true);
      // The flag is set after the load is started, so removeCallbacks can no longer cancel this
      // first load.
      delayElapsed = true;
    }
  };

  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag is the adapter position set in onBindViewHolder; it picks the room whose id goes
      // into the "getId" extra.
      int position = (int) v.getTag();
      Intent intent = new Intent(v.getContext(), PlayerLiveActivity.class);
      intent.putExtra("getId", rooms.get(position).getId());
      startActivity(intent);
    }
  };

  private class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomViewHolder> {

    RoomListAdapter() {
      // With stable ids, item ids come from getItemId below, which returns the position itself.
      setHasStableIds(true);
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RoomViewHolder(new RoomItemView(getContext()));
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
      TVData tvData = rooms.get(position);
      holder.roomView.setRoomCoverImage(tvData.getBpic());
      holder.roomView.setAnchorNickname(tvData.getNickname());
      holder.roomView.setRoomTitle(tvData.getTitle());
      holder.roomView.setRoomViewerNum(tvData.getOnline());
      holder.roomView.setTag(position);
    }

    @Override
    public int getItemCount() {
      return rooms.size();
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {

      RoomItemView roomView;

      public RoomViewHolder(View itemView) {
        super(itemView);
        roomView = (RoomItemView) itemView;
        // Each holder shares the one click listener; the room is chosen from the view's tag, not
        // from the holder.
        roomView.setOnClickListener(itemClickListener);
      }
    }
  }
}
