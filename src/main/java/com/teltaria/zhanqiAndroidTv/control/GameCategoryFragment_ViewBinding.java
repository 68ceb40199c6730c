/*
 * Binds GameCategoryFragment's container, menu group and loading view by id from the given root,
 * and sets them to null in unbind. Each lookup is required and typed, so a missing id or a view of
 * another class fails at construction.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;
import com.teltaria.zhanqiAndroidTv.view.LoadingView;

public class GameCategoryFragment_ViewBinding implements Unbinder {
  private GameCategoryFragment target;

  public GameCategoryFragment_ViewBinding(GameCategoryFragment target, View source) {
    this.target = target;

    target.mContainerView = Utils.findRequiredViewAsType(source, R.id.bfl_container, "field 'mContainerView'", BrowseFrameLayout.class);
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'mMenuGroup'", RadioGroup.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GameCategoryFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerView = null;
    target.mMenuGroup = null;
    target.mLoadingView = null;
  }
}
