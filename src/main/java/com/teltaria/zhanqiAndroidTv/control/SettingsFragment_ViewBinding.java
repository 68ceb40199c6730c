/*
 * Connects SettingsFragment's six view fields to views in its inflated layout by id, and unbind()
 * drops those references again. The constructor must run on the fragment's root view before any
 * field is used, and unbind() may be called only once.
 */
package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or the view has a different
    // type, so a layout missing any of these ids fails at bind time rather than later.
    target.mContainerView = Utils.findRequiredViewAsType(source, R.id.bfl_container, "field 'mContainerView'", BrowseFrameLayout.class);
    target.mDanmuGroup = Utils.findRequiredViewAsType(source, R.id.rg_danmu, "field 'mDanmuGroup'", RadioGroup.class);
    target.mDefinitionGroup = Utils.findRequiredViewAsType(source, R.id.rg_definition, "field 'mDefinitionGroup'", RadioGroup.class);
    target.mLineGroup = Utils.findRequiredViewAsType(source, R.id.rg_line, "field 'mLineGroup'", RadioGroup.class);
    target.mDecodeGroup = Utils.findRequiredViewAsType(source, R.id.rg_decode, "field 'mDecodeGroup'", RadioGroup.class);
    target.mCleanCacheButton = Utils.findRequiredViewAsType(source, R.id.bt_cache_clean, "field 'mCleanCacheButton'", Button.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // The target reference is cleared before the fields, so a second unbind() throws instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerView = null;
    target.mDanmuGroup = null;
    target.mDefinitionGroup = null;
    target.mLineGroup = null;
    target.mDecodeGroup = null;
    target.mCleanCacheButton = null;
  }
}
