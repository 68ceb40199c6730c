/*
 * Shows the signed-in user's watch history on a TV screen as a vertical list of sections, each
 * holding a four-column grid of rooms. loadHistory fetches the records, sorts them by age into up
 * to three sections, hands them to SectionListAdapter, and posts the flat list in a TvDataHolder
 * over EventBus. Each inner RoomListAdapter reports focus changes back, so the outer adapter
 * remembers which section and item are selected. showDeleteDialog and deleteRecord read that pair
 * to delete one record or clear them all, then reload. LoginEvent messages switch the screen
 * between the list and a login prompt.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.dialog.BaseDialog;
import com.teltaria.framework.list.CenterScrollLinearLayoutManager;
import com.teltaria.framework.net.ApiResponse;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.account.UserSession;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.event.EventMarker;
import com.teltaria.zhanqiAndroidTv.event.LoginEvent;
import com.teltaria.zhanqiAndroidTv.event.TvDataHolder;
import com.teltaria.zhanqiAndroidTv.view.FocusRecyclerView;
import com.teltaria.zhanqiAndroidTv.view.GridSpacingItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.LinearSpacingItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;
import com.teltaria.zhanqiAndroidTv.view.RoomItemView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends TranslucentFragment implements View.OnClickListener {

    /**
     * Package-private because HistoryFragment_ViewBinding assigns these fields directly.
     */
    @BindView(R.id.rcv_history_list)
    RecyclerView mHistorySectionListView;
    @BindView(R.id.lv_loading)
    LoadingView mLoadingView;

    /**
     * Stays null until the first successful load, which is why showDeleteDialog and onEvent check
     * it; after that the same adapter is reused.
     */
    private SectionListAdapter sectionAdapter;

    /**
     * Becomes true once a first dialog press has switched the buttons into confirm/cancel mode;
     * showDeleteDialog resets it every time the dialog opens.
     */
    private boolean confirming;
    /**
     * Records which action the pending confirmation applies to; it is read only on the second
     * press of the item button.
     */
    private boolean deleteAll;
    /**
     * Built on the first showDeleteDialog call together with the three view references below, then
     * hidden and shown again rather than rebuilt.
     */
    private Dialog deleteDialog;
    private TextView dialogTitle;
    private Button deleteItemButton;
    private Button deleteAllButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHistorySectionListView.setLayoutManager(new CenterScrollLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mHistorySectionListView.addItemDecoration(new LinearSpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.px20)));
        // Pressing login in the loading view only posts a bare EventMarker on the bus rather than
        // opening a screen itself.
        mLoadingView.setLoginListener(loginButtonClick -> EventBus.getDefault().post(new EventMarker()));
        // When logged in, show the spinner and fetch; when logged out, hide the list and show the
        // login prompt without sending any request.
        if (!UserSession.isLoggedOut()) {
            mLoadingView.showLoading();
            loadHistory();
        } else {
            mHistorySectionListView.setVisibility(View.GONE);
            mLoadingView.showLoginPrompt(R.drawable.loading_view_login, "登录后可查看历史");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so login events arriving between
        // onDestroyView and onDestroy are still delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is only hidden between uses, so it is dismissed with the screen.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // A login reloads directly; renderSections makes the list visible again once the data
        // arrives.
        if (event.loggedIn) {
            loadHistory();
        } else {
            if (sectionAdapter != null) {
                // Selection is reset along with the data, so showDeleteDialog refuses to open
                // against a list that is now empty.
                sectionAdapter.selectedSection = -1;
                sectionAdapter.selectedItem = -1;
                sectionAdapter.sections.clear();
                sectionAdapter.notifyDataSetChanged();
            }
            mHistorySectionListView.setVisibility(View.GONE);
            mLoadingView.showLoginPrompt(R.drawable.loading_view_login, "登录后可查看历史");
        }
    }

    // The first press on a dialog button asks for confirmation, the second one acts on it
    @Override
    public void onClick(View v) {
        // In confirm mode the item button acts as confirm and the all button as cancel, so a
        // second press on the all button only hides the dialog.
        switch (v.getId()) {
            case R.id.bt_delete_all:
                if (confirming) {
                    deleteDialog.hide();
                } else {
                    dialogTitle.setText("确定删除全部观看记录？");
                    deleteItemButton.setText("确定");
                    deleteAllButton.setText("取消");
                    // Focus moves to the confirm button so the next OK press lands on it.
                    deleteItemButton.requestFocus();
                    confirming = true;
                    deleteAll = true;
                }
                break;

            case R.id.bt_delete_item:
                if (confirming) {
                    // deleteAll decides between clearing everything and removing only the selected
                    // record.
                    deleteRecord(deleteAll);
                    deleteDialog.hide();
                } else {
                    dialogTitle.setText("确定删除该观看记录？");
                    deleteItemButton.setText("确定");
                    deleteAllButton.setText("取消");
                    deleteItemButton.requestFocus();
                    confirming = true;
                    deleteAll = false;
                }
                break;
        }
    }

    /**
     * Returns false without showing anything when nothing has loaded or no room is focused
     * (selectedItem is -1), and true once the dialog is visible. Because the same dialog object is
     * reused, every call resets the title and button labels and leaves confirm mode.
     */
    public boolean showDeleteDialog() {
        if (sectionAdapter == null || sectionAdapter.selectedItem < 0) {
            return false;
        }
        if (deleteDialog == null) {
            deleteDialog = new BaseDialog(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with a null parent because the dialog supplies its own window.
            View dialogView = inflater.inflate(R.layout.dialog_delete_history, null, false);
            deleteDialog.setContentView(dialogView);
            dialogTitle = (TextView) dialogView.findViewById(R.id.tv_title);
            deleteItemButton = (Button) dialogView.findViewById(R.id.bt_delete_item);
            deleteAllButton = (Button) dialogView.findViewById(R.id.bt_delete_all);
            // Both buttons go to this fragment's onClick, which tells them apart by view id.
            deleteItemButton.setOnClickListener(this);
            deleteAllButton.setOnClickListener(this);
        }
        dialogTitle.setText("您将进行以下操作");
        deleteItemButton.setText("删除该记录");
        deleteAllButton.setText("清空全部记录");
        deleteItemButton.requestFocus();
        confirming = false;
        deleteDialog.show();
        return true;
    }

    private void loadHistory() {
        // The response is mapped first to a map keyed by record key, then grouped into sections;
        // because observeOn comes before both maps, the parsing and grouping run on the main
        // thread.
        RetrofitClient.getApiService()
                .request(ApiUrls.getWatchListUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>(new com.google.gson.reflect.TypeToken<Map<String, TVData>>() {}))
                .map(new Function<Map<String, TVData>, List<Section>>() {
                    // Keys start with the watch time in seconds; records are grouped by days since then
                    @Override
                    public List<Section> apply(Map<String, TVData> stringTVDataMap) {
                        List<Section> sections = new ArrayList<>();
                        Section today = new Section("今天", new ArrayList<>());
                        Section thisWeek = new Section("一周内", new ArrayList<>());
                        Section earlier = new Section("更早", new ArrayList<>());
                        long now = com.teltaria.framework.util.TimeUtils.now();
                        for (String key : stringTVDataMap.keySet()) {
                            // Only the part before the first '-' is parsed, and a key without a
                            // numeric prefix throws NumberFormatException, which ends the stream
                            // in onError.
                            long startTime = Long.parseLong(key.split("-")[0]) * 1000L;
                            // toDayStart is applied to the record time only, so dayDiff counts
                            // whole days from the start of the record's day to now, truncated.
                            // Example: if now is 30 hours after that day start, 30/24 gives 1,
                            // which falls in the week section; 7 or more goes to the earlier
                            // section.
                            int dayDiff = (int) ((now - com.teltaria.framework.util.TimeUtils.toDayStart(startTime)) / DateUtils.DAY_IN_MILLIS);
                            // Zero and negative values both count as today.
                            if (dayDiff <= 0) {
                                today.items.add(stringTVDataMap.get(key));
                            } else if (dayDiff <= 6) {
                                thisWeek.items.add(stringTVDataMap.get(key));
                            } else {
                                earlier.items.add(stringTVDataMap.get(key));
                            }
                        }
                        // Empty sections are dropped so only headers with content appear, always
                        // in the order today, week, earlier; within a section, items follow the
                        // map's iteration order.
                        if (today.items.size() > 0) {
                            sections.add(today);
                        }
                        if (thisWeek.items.size() > 0) {
                            sections.add(thisWeek);
                        }
                        if (earlier.items.size() > 0) {
                            sections.add(earlier);
                        }
                        return sections;
                    }
                })
                .subscribe(new ApiSubscriber<List<Section>>() {
                    @Override
                    public void onNext(List<Section> sections) {
                        renderSections(sections);
                    }

                    private void renderSections(List<Section> sections) {
                        // An empty result shows the empty image, and the list's visibility is left
                        // unchanged.
                        if (sections == null || sections.size() == 0) {
                            mLoadingView.showImage(R.drawable.loading_view_none);
                        } else {
                            mLoadingView.hideLoading();
                            mHistorySectionListView.setVisibility(View.VISIBLE);
                        }

                        // The adapter is created only on the first result; later loads, such as
                        // after a delete or a login, replace its list and redraw it.
                        if (sectionAdapter == null) {
                            sectionAdapter = new SectionListAdapter();
                            sectionAdapter.sections = sections;
                            mHistorySectionListView.setAdapter(sectionAdapter);
                        } else {
                            sectionAdapter.sections = sections;
                            sectionAdapter.notifyDataSetChanged();
                        }

                        // Every record, in section order, is posted as one flat list for other
                        // EventBus subscribers.
                        TvDataHolder tvDataHolder = new TvDataHolder();
                        tvDataHolder.tvDataList = new ArrayList<>();
                        if (sections != null) {
                            for (Section section : sections) {
                                if (section.items != null && section.items.size() > 0) {
                                    tvDataHolder.tvDataList.addAll(section.items);
                                }
                            }
                        }
                        EventBus.getDefault().post(tvDataHolder);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getErrorMessage(e));
                        mLoadingView.showError();
                    }
                });
    }

    /**
     * Both branches use the same clean URL: the clear-all case sends no parameters, and the single
     * case sends the record id and type 1.
     */
    private void deleteRecord(boolean deleteAll) {
        Observable<ApiResponse> request;
        if (deleteAll) {
            request = RetrofitClient.getApiService().request(ApiUrls.getWatchCleanUrl());
        } else {
            Map<String, Object> params = new HashMap<>();
            // The record is found through the section and item indices that SectionListAdapter
            // keeps from focus changes.
            params.put("id", sectionAdapter.sections.get(sectionAdapter.selectedSection).items.get(sectionAdapter.selectedItem).getRecordId());
            params.put("type", 1);
            request = RetrofitClient.getApiService().request(ApiUrls.getWatchCleanUrl(), params);
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        onDeleted(apiResponse);
                    }

                    private void onDeleted(ApiResponse apiResponse) {
                        // On success the whole history is fetched again rather than the row being
                        // removed locally, so the sections and the posted TvDataHolder are rebuilt
                        // from the server's data.
                        loadHistory();
                        showToast("删除成功！");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getErrorMessage(e));
                    }
                });
    }

    /**
     * Outer adapter with one row per Section. It owns the selection pair
     * selectedSection/selectedItem, both -1 when nothing is focused, which HistoryFragment reads
     * and resets directly.
     */
    private static class SectionListAdapter extends RecyclerView.Adapter<SectionViewHolder> {

        private List<Section> sections;
        private int selectedSection;
        private int selectedItem;

        {
            sections = new ArrayList<>();
            selectedSection = -1;
            selectedItem = -1;
        }

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSectionHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SectionViewHolder holder, int position) {
            bindSectionHolder(holder, position);
        }

        public SectionViewHolder createSectionHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_history_section, parent, false);
            SectionViewHolder holder = new SectionViewHolder(view);
            // Each section's rooms sit in a four-column grid with px20 spacing; the span count
            // given to the decoration must match the layout manager's.
            holder.roomListView.setLayoutManager(new GridLayoutManager(holder.roomListView.getContext(), 4, GridLayoutManager.VERTICAL, false));
            int space = holder.roomListView.getContext().getResources().getDimensionPixelSize(R.dimen.px20);
            holder.roomListView.addItemDecoration(new GridSpacingItemDecoration(4, space));
            return new SectionViewHolder(view);
        }

        public void bindSectionHolder(SectionViewHolder holder, int position) {
            Section section = getSection(position);
            if (section == null) {
                return;
            }
            holder.titleView.setText(section.title);
            // The tips view is shown only on the first section row.
            holder.tipsView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // A new inner adapter is built on every bind, so a recycled row never keeps another
            // section's items or focus listener.
            RoomListAdapter adapter = new RoomListAdapter();
            adapter.items = section.items;
            adapter.focusListener = new OnItemFocusListener() {
                @Override
                public void onItemFocusChange(int position, boolean hasFocus) {
                    if (hasFocus) {
                        // getAdapterPosition is read when focus changes rather than captured from
                        // the bind position, so it stays correct if rows shift after binding.
                        selectedSection = holder.getAdapterPosition();
                        selectedItem = position;
                    } else if (selectedSection == holder.getAdapterPosition() && selectedItem == position) {
                        selectedSection = -1;
                        selectedItem = -1;
                    }
                }
            };
            holder.roomListView.setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        private Section getSection(int position) {
            // Out-of-range positions give null, and the bind is skipped.
            if (position < 0 || position > getItemCount() - 1) {
                return null;
            }
            return sections.get(position);
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View tipsView;
        private FocusRecyclerView roomListView;

        SectionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            tipsView = itemView.findViewById(R.id.tv_tips);
            roomListView = (FocusRecyclerView) itemView.findViewById(R.id.rcv_history_list);
        }
    }

    /**
     * Inner adapter for one section's rooms. focusListener must be set before the adapter creates
     * holders, because it is attached only at creation.
     */
    private static class RoomListAdapter extends RecyclerView.Adapter<RoomViewHolder> {

        private List<TVData> items;
        private OnItemFocusListener focusListener;

        {
            items = new ArrayList<>();
        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRoomHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RoomViewHolder holder, int position) {
            bindRoomHolder(holder, position);
        }

        public RoomViewHolder createRoomHolder(ViewGroup parent, int viewType) {
            RoomViewHolder holder = new RoomViewHolder(new RoomItemView(parent.getContext()));
            holder.roomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time; a holder that is no longer bound gives
                    // -1 (NO_POSITION), which getRoom turns into null.
                    int position = holder.getAdapterPosition();
                    TVData item = getRoom(position);
                    if (item == null) {
                        return;
                    }
                    // Only status 4 opens PlayerLiveActivity, passing the room id under the extra
                    // "getId"; any other status shows a toast instead.
                    if (item.getStatus() == 4) {
                        Intent intent = new Intent(holder.roomView.getContext(), PlayerLiveActivity.class);
                        intent.putExtra("getId", item.getId());
                        holder.roomView.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(holder.roomView.getContext(), "该主播目前还未直播", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            if (focusListener != null) {
                holder.roomView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        focusListener.onItemFocusChange(holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
            return holder;
        }

        public void bindRoomHolder(RoomViewHolder holder, int position) {
            TVData room = getRoom(position);
            if (room == null) {
                return;
            }
            holder.roomView.setRoomCoverImage(room.getBpic());
            holder.roomView.setAnchorNickname(room.getNickname());
            holder.roomView.setRoomTitle(room.getTitle());
            holder.roomView.setRoomViewerNum(room.getOnline());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private TVData getRoom(int position) {
            if (position < 0 || position > getItemCount() - 1) {
                return null;
            }
            return items.get(position);
        }
    }

    private static class RoomViewHolder extends RecyclerView.ViewHolder {
        private RoomItemView roomView;

        RoomViewHolder(View itemView) {
            super(itemView);
            roomView = (RoomItemView) itemView;
        }
    }

    /**
     * A titled group of records; its items list is the same object RoomListAdapter displays, while
     * TvDataHolder gets a copy made by addAll.
     */
    private static class Section {
        private String title;
        private List<TVData> items;

        Section(String title, List<TVData> items) {
            this.title = title;
            this.items = items;
        }
    }

    /**
     * Passes inner focus events to SectionListAdapter; position is the item's index within its
     * section.
     */
    private interface OnItemFocusListener {
        void onItemFocusChange(int position, boolean hasFocus);
    }
}
