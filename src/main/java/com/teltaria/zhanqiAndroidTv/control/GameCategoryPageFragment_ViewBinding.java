/*
 * Binds GameCategoryPageFragment's one RecyclerView by id and clears it in unbind; a missing or
 * wrongly typed view fails at construction.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;

public class GameCategoryPageFragment_ViewBinding implements Unbinder {
  private GameCategoryPageFragment target;

  public GameCategoryPageFragment_ViewBinding(GameCategoryPageFragment target, View source) {
    this.target = target;

    target.mGameCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.frl_category_list, "field 'mGameCategoryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameCategoryPageFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameCategoryRecyclerView = null;
  }
}
