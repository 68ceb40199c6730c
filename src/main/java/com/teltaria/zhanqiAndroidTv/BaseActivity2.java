package com.teltaria.zhanqiAndroidTv;

import android.app.Activity;

/**
 * Base of the player and list screens, which use the activity itself as mContext.
 */
public class BaseActivity2 extends BaseActivity {

    /**
     * The same object as context, typed as Activity.
     */
    protected Activity mContext = this;
}
