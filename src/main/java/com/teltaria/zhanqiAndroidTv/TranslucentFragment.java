package com.teltaria.zhanqiAndroidTv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltaria.framework.lifecycle.LifecycleFragment;

/**
 * Base of the pages: a page is selected while it is the pager's current one, and its host is
 * visible while the host activity is resumed.
 */
public class TranslucentFragment extends LifecycleFragment {

    public View createView(LayoutInflater inflater, int layoutId, ViewGroup container) {
        // attachToRoot false: the fragment manager adds the view to container itself.
        return inflater.inflate(layoutId, container, false);
    }

    public boolean isPageSelected() {
        // Set by FragmentPagerAdapter for the current page; true by default outside a pager.
        return getUserVisibleHint();
    }

    public boolean isHostVisible() {
        // Follows the fragment's own resumed state, which follows the host's.
        return isResumed();
    }
}
