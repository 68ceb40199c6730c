/*
 * Builds a browsing page of video sections from three network requests. onViewCreated concatenates
 * loadTopVideos, loadCategories and loadGameSections, collects their Sections into one list in
 * that order, and hands it to SectionAdapter on the main thread. Each Section is one row of a
 * vertical RecyclerView: a category row holds a horizontal list, a video row a four-column grid,
 * and SectionItemAdapter fills both, its cards opening other activities when clicked. The
 * LoadingView stays in its loading state until the list is bound, or switches to an error state if
 * any request fails.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.list.CenterScrollGridLayoutManager;
import com.teltaria.framework.list.CenterScrollLinearLayoutManager;
import com.teltaria.framework.list.SpacingItemDecoration;
import com.teltaria.framework.net.ApiResponse;
import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.GsonUtils;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.entity.TVData;
import com.teltaria.zhanqiAndroidTv.entity.VideoCategory;
import com.teltaria.zhanqiAndroidTv.view.GridSpacingItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.LinearSpacingItemDecoration;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;
import com.teltaria.zhanqiAndroidTv.view.RoomItemView;
import com.teltaria.zhanqiAndroidTv.view.VideoCategoryView;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment extends TranslucentFragment {

    @BindView(R.id.rcv_video_section_list)
    RecyclerView mVideoSectionRecyclerView;

    @BindView(R.id.lv_loading)
    LoadingView mLoadingView;

    /**
     * Kept across calls of onViewCreated; when it already exists, the new section list replaces
     * its contents instead of a second adapter being created.
     */
    private SectionAdapter sectionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVideoSectionRecyclerView.setLayoutManager(new CenterScrollLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mVideoSectionRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(5, getContext().getResources().getDimensionPixelSize(R.dimen.px30)));
        // A second decoration whose bottom offset is overridden with the px60 dimension;
        // RecyclerView adds the offsets of all decorations, so this spacing comes on top of the
        // linear spacing above.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(1, 0);
        itemDecoration.setBottomOverride(getResources().getDimensionPixelOffset(R.dimen.px60));
        mVideoSectionRecyclerView.addItemDecoration(itemDecoration);
        mLoadingView.showLoading();
        // concat subscribes to the three sources one after another, so sections arrive as top
        // videos, categories, then game sections. toList emits only after all complete, so the
        // page appears at once, and an error in any request fails the whole chain and reaches
        // onError with nothing bound. A source that finds no data emits nothing and its row is
        // simply absent. subscribeOn(io) runs the requests and the JSON parsing in the flatMaps
        // off the main thread; observeOn switches back before views are touched.
        Observable.concat(loadTopVideos(), loadCategories(), loadGameSections())
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Section>>() {
                    @Override
                    public void onNext(List<Section> sections) {
                        bindSections(sections);
                    }

                    // Reassigning sections and calling setAdapter again makes the RecyclerView
                    // drop its rows and bind the new list; this path is taken when the fragment's
                    // view is recreated while the adapter field survives.
                    private void bindSections(List<Section> sections) {
                        if (sectionAdapter == null) {
                            sectionAdapter = new SectionAdapter(sections);
                            mVideoSectionRecyclerView.setAdapter(sectionAdapter);
                        } else {
                            sectionAdapter.sections = sections;
                            mVideoSectionRecyclerView.setAdapter(sectionAdapter);
                        }
                        mLoadingView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The list keeps whatever it showed before, and the LoadingView switches
                        // to its error state after the message from getErrorMessage is shown.
                        super.onError(t);
                        Toast.makeText(VideoFragment.this.getContext(), getErrorMessage(t), Toast.LENGTH_SHORT).show();
                        mLoadingView.showError();
                    }
                });
    }

    /**
     * Reads the "videos" array of the choice response; if the key is missing, optJSONArray gives
     * null, String.valueOf turns it into the text "null", and Gson parses that to null, so the
     * source completes empty instead of emitting a row.
     */
    private Observable<Section> loadTopVideos() {
        return RetrofitClient.getApiService().get(ApiUrls.getChoiceUrl())
                .flatMap(new Function<ApiResponse, ObservableSource<Section>>() {
                    @Override
                    public ObservableSource<Section> apply(ApiResponse apiResponse) {
                        JSONArray videoListJson = apiResponse.parseData(JSONObject.class).optJSONArray("videos");
                        List<TVData> videoList = GsonUtils.getGson().fromJson(String.valueOf(videoListJson), new TypeToken<List<TVData>>() {
                        }.getType());
                        if (videoList == null || videoList.size() == 0) {
                            return Observable.empty();
                        }
                        Section section = new Section();
                        section.type = Section.TYPE_VIDEOS;
                        section.title = "上升最快";
                        section.videos = videoList;
                        // Rows show at most four cards: with seven videos, subList(0, 4) keeps the
                        // first four as a view over the parsed list.
                        if (section.videos.size() > 4) {
                            section.videos = section.videos.subList(0, 4);
                        }
                        return Observable.just(section);
                    }
                });
    }

    /**
     * Uses the same parse-and-skip steps as loadTopVideos, but for the "cats" array; the category
     * section gets no title because only video rows display one.
     */
    private Observable<Section> loadCategories() {
        return RetrofitClient.getApiService().get(ApiUrls.getCategoryUrl())
                .flatMap(new Function<ApiResponse, ObservableSource<Section>>() {
                    @Override
                    public ObservableSource<Section> apply(ApiResponse apiResponse) {
                        JSONArray categoryListJson = apiResponse.parseData(JSONObject.class).optJSONArray("cats");
                        List<VideoCategory> categories = GsonUtils.getGson().fromJson(String.valueOf(categoryListJson),
                                new TypeToken<List<VideoCategory>>() {
                                }.getType());
                        if (categories == null || categories.size() == 0) {
                            return Observable.empty();
                        }
                        Section categorySection = new Section();
                        categorySection.type = Section.TYPE_CATEGORIES;
                        categorySection.categories = GsonUtils.getGson().fromJson(String.valueOf(categoryListJson),
                                new TypeToken<List<VideoCategory>>() {
                                }.getType());
                        return Observable.just(categorySection);
                    }
                });
    }

    /**
     * Turns one game-list response into several video sections. The first flatMap emits the
     * "matchlist" object, when present, followed by each "gamelist" entry; the second builds a
     * section from each object's "videoList" and "title". Both inner sources are synchronous, so
     * the sections come out in that same order.
     */
    private Observable<Section> loadGameSections() {
        return RetrofitClient.getApiService().get(ApiUrls.getGameListUrl())
                .flatMap(new Function<ApiResponse, ObservableSource<JSONObject>>() {
                    @Override
                    public ObservableSource<JSONObject> apply(ApiResponse apiResponse) {
                        List<JSONObject> jsonObjects = new ArrayList<>();
                        JSONObject jsonObject = apiResponse.parseData(JSONObject.class);
                        JSONObject matchListData = jsonObject.optJSONObject("matchlist");
                        if (matchListData != null) {
                            jsonObjects.add(matchListData);
                        }
                        JSONArray gameListData = jsonObject.optJSONArray("gamelist");
                        if (gameListData != null) {
                            for (int i=0;i<gameListData.length();i++) {
                                jsonObjects.add(gameListData.optJSONObject(i));
                            }
                        }
                        return Observable.fromIterable(jsonObjects);
                    }
                })
                .flatMap(new Function<JSONObject, ObservableSource<Section>>() {
                    @Override
                    public ObservableSource<Section> apply(JSONObject jsonObject) {
                        JSONArray videoListJson = jsonObject.optJSONArray("videoList");
                        List<TVData> videoList = GsonUtils.getGson().fromJson(String.valueOf(videoListJson), new TypeToken<List<TVData>>() {
                        }.getType());
                        if (videoList == null || videoList.size() == 0) {
                            return Observable.empty();
                        }
                        Section videoSection = new Section();
                        videoSection.type = Section.TYPE_VIDEOS;
                        // optString yields an empty string when "title" is missing, so the row
                        // header is blank rather than null.
                        videoSection.title = jsonObject.optString("title");
                        videoSection.videos = videoList;
                        if (videoSection.videos.size() > 4) {
                            videoSection.videos = videoSection.videos.subList(0, 4);
                        }
                        return Observable.just(videoSection);
                    }
                });
    }

    /**
     * The outer adapter has one item per Section and uses the Section's type directly as the
     * RecyclerView view type, so category and video rows get different holders.
     */
    private static class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Section> sections;

        SectionAdapter(List<Section> sections) {
            this.sections = sections;
        }

        @Override
        public int getItemViewType(int position) {
            Section section = getSection(position);
            if (section != null) {
                return section.type;
            }
            // A position outside the list defaults to the video layout.
            return Section.TYPE_VIDEOS;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Layout managers and decorations are set once per holder here, not in
            // onBindViewHolder, where adding a decoration on every bind would stack spacing each
            // time a row is reused.
            if (viewType == Section.TYPE_CATEGORIES) {
                CategoryListHolder holder = new CategoryListHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_category_section, parent, false));
                holder.categoryList.setLayoutManager(new LinearLayoutManager(holder.categoryList.getContext(),
                        LinearLayoutManager.HORIZONTAL, false));
                holder.categoryList.addItemDecoration(new LinearSpacingItemDecoration(holder.categoryList.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.px20)));
                return holder;
            } else {
                SectionHolder holder = new SectionHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_section, parent, false));
                // Four columns; a section holds at most four videos, so each shows exactly one
                // horizontal line of up to four cards.
                holder.videoList.setLayoutManager(new CenterScrollGridLayoutManager(holder.videoList.getContext(),
                        4, GridLayoutManager.VERTICAL, false));
                holder.videoList.addItemDecoration(new GridSpacingItemDecoration(4,
                        holder.videoList.getContext().getResources().getDimensionPixelSize(R.dimen.px20)));
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Section section = getSection(position);
            if (section == null) {
                return;
            }
            if (holder.getItemViewType() == Section.TYPE_CATEGORIES) {
                CategoryListHolder viewHolder = (CategoryListHolder) holder;
                // A fresh SectionItemAdapter is set on every bind, so a recycled row shows the
                // items of the section it is now bound to.
                viewHolder.categoryList.setAdapter(new SectionItemAdapter(section));
            } else {
                SectionHolder viewHolder = (SectionHolder) holder;
                viewHolder.videoList.setAdapter(new SectionItemAdapter(section));
                viewHolder.titleView.setText(section.title);
            }
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        /**
         * Returns null instead of throwing for positions outside the list; both callers treat null
         * as nothing to show.
         */
        private Section getSection(int position) {
            if (position >= 0 && position <= sections.size() - 1) {
                return sections.get(position);
            }
            return null;
        }
    }

    private static class CategoryListHolder extends RecyclerView.ViewHolder {
        private RecyclerView categoryList;

        CategoryListHolder(View v) {
            super(v);
            categoryList = v.findViewById(R.id.rcv_category_list);
        }
    }

    private static class SectionHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView videoList;

        SectionHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_title);
            videoList = v.findViewById(R.id.rcv_video_list);
        }
    }

    /**
     * The inner adapter serves one row; every item shares the section's type, so a row holds only
     * category tiles or only video cards.
     */
    private static class SectionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Section section;

        SectionItemAdapter(Section section) {
            this.section = section;
        }

        @Override
        public int getItemViewType(int position) {
            return section.type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == Section.TYPE_CATEGORIES) {
                final VideoCategoryHolder holder = new VideoCategoryHolder(new VideoCategoryView(parent.getContext()));
                // The click listener is set once when the holder is created and reads
                // holder.getAdapterPosition() at click time, so a recycled holder opens the item
                // it currently shows; when the position is unavailable (NO_POSITION, -1), getItem
                // returns null and the click is ignored.
                holder.categoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoCategory category = (VideoCategory) getItem(holder.getAdapterPosition());
                        if (category != null) {
                            // Category type 1 opens EventCenterActivity without extras; any other
                            // type opens AlbumVideoActivity with the category's id and title as
                            // "category_id" and "album_name".
                            if (category.getType() == 1) {
                                Intent intent = new Intent(holder.categoryView.getContext(), EventCenterActivity.class);
                                holder.categoryView.getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(holder.categoryView.getContext(), AlbumVideoActivity.class);
                                intent.putExtra("category_id", category.getId());
                                intent.putExtra("album_name", category.getTitle());
                                holder.categoryView.getContext().startActivity(intent);
                            }
                        }
                    }
                });
                return holder;
            }
            final VideoItemHolder holder = new VideoItemHolder(new RoomItemView(parent.getContext()));
            holder.roomCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TVData data = (TVData) getItem(holder.getAdapterPosition());
                    if (data != null) {
                        Intent intent = new Intent(holder.roomCard.getContext(), PlayerVideoActivity.class);
                        // The whole TVData object is passed to PlayerVideoActivity under the
                        // "data" key.
                        intent.putExtra("data", data);
                        holder.roomCard.getContext().startActivity(intent);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object data = getItem(position);

            if (data == null) {
                return;
            }
            if (holder.getItemViewType() == Section.TYPE_CATEGORIES) {
                VideoCategory category = (VideoCategory) data;
                VideoCategoryHolder viewHolder = (VideoCategoryHolder) holder;
                viewHolder.categoryView.setCoverImage(category.getTvIcon());
            } else {
                TVData videoData = (TVData) data;
                VideoItemHolder viewHolder = (VideoItemHolder) holder;
                viewHolder.roomCard.setRoomCoverImage(videoData.getBpic());
                viewHolder.roomCard.setAnchorNickname(videoData.getNickname());
                viewHolder.roomCard.setRoomTitle(videoData.getTitle());
                viewHolder.roomCard.setRoomViewerNum(videoData.getPlayCnt());
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list that matches the section type; the loaders fill categories only for
            // category sections and videos only for video sections, so the other list is null and
            // must not be read.
            return section.type == Section.TYPE_CATEGORIES ? section.categories.size() : section.videos.size();
        }

        /**
         * Bounds-checked like getSection; for example, position 4 in a four-video row returns
         * null.
         */
        private Object getItem(int position) {
            if (section.type == Section.TYPE_CATEGORIES) {
                if (position >= 0 && position <= section.categories.size() - 1) {
                    return section.categories.get(position);
                }
            } else {
                if (position >= 0 && position <= section.videos.size() - 1) {
                    return section.videos.get(position);
                }
            }
            return null;
        }
    }

    /**
     * Holds the data for one row and is filled by the three loaders; type selects which of videos
     * or categories is set, and title is set only for video sections.
     */
    private static class Section {
        /**
         * These values also serve as RecyclerView view types in both adapters.
         */
        private static int TYPE_CATEGORIES = 1;
        private static int TYPE_VIDEOS = 0;

        private int type;
        private String title;
        private List<TVData> videos;
        private List<VideoCategory> categories;
    }

    private static class VideoItemHolder extends RecyclerView.ViewHolder {
        private RoomItemView roomCard;

        VideoItemHolder(View v) {
            super(v);
            // The cast holds because onCreateViewHolder always passes a RoomItemView built in
            // code.
            roomCard = (RoomItemView) v;
            roomCard.setIsVideoItem(true);
        }
    }

    private static class VideoCategoryHolder extends RecyclerView.ViewHolder {
        private VideoCategoryView categoryView;

        VideoCategoryHolder(View v) {
            super(v);
            categoryView = (VideoCategoryView) v;
        }
    }
}
