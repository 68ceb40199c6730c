package com.teltaria.zhanqiAndroidTv.control;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.a.b;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.BrowseFrameLayout;

/**
 * Binding for SettingsFragment; it looks up each annotated view by id in the inflated layout and
 * assigns it to the matching field.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // The quoted field name is passed along with the id and the expected class for each lookup.
    target.mContainerView = b.a(source, R.id.bfl_container, "field 'mContainerView'", BrowseFrameLayout.class);
    target.mDanmuGroup = b.a(source, R.id.rg_danmu, "field 'mDanmuGroup'", RadioGroup.class);
    target.mDefinitionGroup = b.a(source, R.id.rg_definition, "field 'mDefinitionGroup'", RadioGroup.class);
    target.mLineGroup = b.a(source, R.id.rg_line, "field 'mLineGroup'", RadioGroup.class);
    target.mDecodeGroup = b.a(source, R.id.rg_decode, "field 'mDecodeGroup'", RadioGroup.class);
    target.mCleanCacheButton = b.a(source, R.id.bt_cache_clean, "field 'mCleanCacheButton'", Button.class);
  }
}
