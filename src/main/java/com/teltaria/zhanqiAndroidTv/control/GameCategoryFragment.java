/*
 * Shows game categories as a vertical tab menu, with one page of category cards per tab.
 * loadCategories fetches the category groups, gathers every group's children into an extra first
 * tab, then builds one RadioButton and one GameCategoryPageFragment per category in the same
 * order. Because of that shared order, menu index i matches page index i. Focusing a button checks
 * it, checking fires onCheckedChanged, and that shows the matching page through showPage.
 * onFocusSearch steers D-pad moves: up and down step through the menu, and left from a page
 * returns to the checked tab.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltaria.framework.net.ApiSubscriber;
import com.teltaria.framework.net.ResponseMapper;
import com.teltaria.framework.net.RetrofitClient;
import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.TranslucentFragment;
import com.teltaria.zhanqiAndroidTv.api.ApiUrls;
import com.teltaria.zhanqiAndroidTv.entity.GameCategory;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GameCategoryFragment extends TranslucentFragment implements View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, BrowseFrameLayout.OnFocusSearchListener {
    @BindView(R.id.bfl_container) BrowseFrameLayout mContainerView;
    @BindView(R.id.rg_menu) RadioGroup mMenuGroup;
    @BindView(R.id.lv_loading) LoadingView mLoadingView;

    /**
     * Holds the page fragments in menu order; showPage uses a menu button's index to pick from
     * this list.
     */
    private List<Fragment> pageFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_category, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment is the focus-search listener and the checked-change listener. It also
        // becomes the focus-change listener of each button added later.
        mContainerView.setOnFocusSearchListener(this);
        mMenuGroup.setOnCheckedChangeListener(this);
        // The loading view stays up until showCategories finishes or the request fails.
        mLoadingView.showLoading();

        loadCategories();
    }

    @Override
    public View onFocusSearch(View focused, int direction) {
        // Returning a view sends focus to it; returning null offers no target of its own.
        switch (direction) {
            case View.FOCUS_LEFT:
                // From a menu button, moving left gets no target. From anywhere else, such as a
                // page card, left jumps back to the checked tab. With no tab checked it falls
                // through to null.
                if (mMenuGroup == focused.getParent()) {
                    return null;
                } else {
                    int checkedMenuId = mMenuGroup.getCheckedRadioButtonId();
                    if (checkedMenuId != View.NO_ID) {
                        return mMenuGroup.findViewById(checkedMenuId);
                    }
                }
                break;

            case View.FOCUS_UP:
                if (mMenuGroup == focused.getParent()) {
                    // Up and down apply only to menu buttons and step to the previous or next one.
                    // Example: with four buttons, DOWN on index 3 and UP on index 0 both fall
                    // through to null.
                    int index = mMenuGroup.indexOfChild(focused);
                    if (index > 0) {
                        return mMenuGroup.getChildAt(index - 1);
                    }
                }
                break;

            case View.FOCUS_DOWN:
                if (mMenuGroup == focused.getParent()) {
                    int index = mMenuGroup.indexOfChild(focused);
                    if (index < mMenuGroup.getChildCount() - 1) {
                        return mMenuGroup.getChildAt(index + 1);
                    }
                }
                break;
        }

        return null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id back to a child index. NO_ID, or an id not in the group, gives -1,
        // which is ignored.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index >= 0) {
            selectTab(index);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checking on focus means that moving through the menu with the D-pad switches pages
        // without a click.
        if (hasFocus) {
            mMenuGroup.check(v.getId());
        }
    }

    /**
     * The response goes through ResponseMapper into a GameCategory list and is then extended with
     * a combined tab. Both map steps come after observeOn, so they run on the main thread.
     */
    private void loadCategories() {
        RetrofitClient.getApiService()
                .get(ApiUrls.getTopGamesUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>(new TypeToken<List<GameCategory>>() {
                }))
                .map(new Function<List<GameCategory>, List<GameCategory>>() {
                    @Override
                    public List<GameCategory> apply(List<GameCategory> gameCategories) {
                        // Example: group A with children a1 and a2, group B with no child list,
                        // and group C with c1 give allCategories a1, a2, c1. The result is then
                        // the combined tab, A, B, C.
                        List<GameCategory> allCategories = new ArrayList<>();
                        for (GameCategory category : gameCategories) {
                            if (category != null && category.getChildCategoryList() != null) {
                                allCategories.addAll(new ArrayList<>(category.getChildCategoryList()));
                            }
                        }
                        // If no group has children, no combined tab is added and the list is
                        // returned as received.
                        if (allCategories.size() > 0) {
                            // add default all categories tab
                            GameCategory defaultCategory = new GameCategory();
                            defaultCategory.setName("全部分类");
                            defaultCategory.setChildCategoryList(allCategories);

                            gameCategories.add(0, defaultCategory);
                        }
                        return gameCategories;
                    }
                })
                .subscribe(new ApiSubscriber<List<GameCategory>>() {
                    @Override
                    public void onNext(List<GameCategory> response) {
                        showCategories(response);
                    }

                    void showCategories(List<GameCategory> categories) {
                        // Removes earlier buttons and pages first, so a repeated load rebuilds the
                        // menu instead of appending to it.
                        mMenuGroup.removeAllViews();
                        pageFragments.clear();

                        for (int i = 0; i < categories.size(); i++) {
                            GameCategory category = categories.get(i);

                            Resources res = mMenuGroup.getContext().getResources();
                            // Each button is styled through the TabRadioButton theme attribute,
                            // then sized in pixels from dimension resources.
                            RadioButton menuItem = new RadioButton(mMenuGroup.getContext(), null, R.attr.TabRadioButton);
                            menuItem.setOnFocusChangeListener(GameCategoryFragment.this);
                            menuItem.setWidth((int) res.getDimension(R.dimen.px278));
                            menuItem.setHeight((int) res.getDimension(R.dimen.px72));
                            menuItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.px39));
                            menuItem.setText(category.getName());

                            // add menu item
                            mMenuGroup.addView(menuItem);

                            // set margin
                            if (i != 0) {
                                // The margin is set after addView because the button only gets
                                // layout params from the group once it is added. Every button
                                // except the first gets a top gap.
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) menuItem.getLayoutParams();
                                layoutParams.topMargin = (int) res.getDimension(R.dimen.px20);
                                menuItem.setLayoutParams(layoutParams);
                            }

                            // As in the merge step, a category without a child list gets an empty page.
                            List<GameCategory> children = category.getChildCategoryList();
                            GameCategoryPageFragment categoryPageFragment = GameCategoryPageFragment.newInstance(children == null ? new ArrayList<GameCategory>() : new ArrayList<>(children));
                            pageFragments.add(categoryPageFragment);
                        }

                        // The first button is checked and every page is added in one transaction
                        // with page 0 shown. An empty response leaves both the menu and the
                        // container empty.
                        if (pageFragments.size() > 0) {
                            RadioButton firstTab = (RadioButton) mMenuGroup.getChildAt(0);
                            firstTab.setChecked(true);
                            showPage(0, true);
                        }

                        mLoadingView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failure shows a toast with the error's message and switches the
                        // loading view to its error state.
                        showToast(getErrorMessage(t));
                        mLoadingView.showError();
                    }
                });
    }

    /**
     * Switching tabs only shows or hides pages that the first showPage call already added.
     */
    private void selectTab(int index) {
        showPage(index, false);
    }

    /**
     * Adds every page when attach is true, then shows the page at index and hides the rest.
     * Returns early when getActivity() is null.
     */
    private void showPage(int index, boolean attach) {
        if (getActivity() == null) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pageFragments.size(); i++) {
            Fragment fragment = pageFragments.get(i);

            if (attach) {
                transaction.add(R.id.fl_container, fragment);
            }

            // Pages are hidden rather than removed, so each keeps its state while another tab is
            // shown.
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }

        transaction.commit();
    }
}
