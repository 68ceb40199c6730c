/*
 * Shows one tab's categories as a five-column vertical grid of cards; clicking a card opens
 * RoomListActivity for that category. newInstance stores the list in the fragment arguments, and
 * onViewCreated reads it back and hands it to CategoryAdapter. The adapter binds each card's cover
 * and name, and looks up items through the bounds-checked getCategory.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.list.CenterScrollGridLayoutManager;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.entity.GameCategory;
import com.teltaria.zhanqiAndroidTv.view.GameCategoryView;

import java.util.ArrayList;
import java.util.List;

public class GameCategoryPageFragment extends TranslucentFragment {
    @BindView(R.id.frl_category_list) RecyclerView mGameCategoryRecyclerView;
    private List<GameCategory> categories;

    public static GameCategoryPageFragment newInstance(ArrayList<GameCategory> gameCategories) {
        GameCategoryPageFragment fragment = new GameCategoryPageFragment();

        Bundle args = new Bundle();
        // Passing the list through arguments lets the framework restore it when it recreates the
        // fragment; putParcelableArrayList requires GameCategory to be Parcelable.
        args.putParcelableArrayList("gameCategoryList", gameCategories);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_category_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            categories = getArguments().getParcelableArrayList("gameCategoryList");
        }

        mGameCategoryRecyclerView.setLayoutManager(new CenterScrollGridLayoutManager(getContext(), 5, OrientationHelper.VERTICAL, false));
        CategoryAdapter adapter = new CategoryAdapter(categories);
        mGameCategoryRecyclerView.setAdapter(adapter);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private GameCategoryView categoryView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.categoryView = (GameCategoryView) itemView;
        }
    }

    static class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        private List<GameCategory> categories;

        CategoryAdapter(List<GameCategory> categories) {
            this.categories = categories;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The click listener is attached once per holder and reads the position at click time,
            // so a recycled holder opens its current item. A holder no longer in the adapter
            // reports -1, and getCategory turns that into an ignored click.
            final CategoryViewHolder holder = new CategoryViewHolder(new GameCategoryView(parent.getContext()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameCategory category = getCategory(holder.getAdapterPosition());
                    if (category == null) {
                        return;
                    }
                    Intent intent = new Intent(view.getContext(), RoomListActivity.class);
                    // RoomListActivity receives the category id and name under the keys game_id
                    // and game_name.
                    intent.putExtra("game_id", category.getId());
                    intent.putExtra("game_name", category.getName());
                    view.getContext().startActivity(intent);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            GameCategory category = getCategory(position);
            if (category == null) {
                return;
            }
            holder.categoryView.setCover(category.getSpic());
            holder.categoryView.setName(category.getName());
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * Returns null for any index outside 0 to size minus 1, for example -1 or size itself,
         * instead of throwing.
         */
        private GameCategory getCategory(int index) {
            if (index >= 0 && index <= categories.size() - 1) {
                return categories.get(index);
            }
            return null;
        }
    }
}
