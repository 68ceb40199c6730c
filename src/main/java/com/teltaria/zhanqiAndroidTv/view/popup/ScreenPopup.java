/*
 * Declares a popup with one bound confirm button; its only constructor is protected and passes
 * null to ContentPopupWindow.
 */
package com.teltaria.zhanqiAndroidTv.view.popup;

import android.widget.Button;

import butterknife.BindView;

import com.teltaria.framework.popup.ContentPopupWindow;
import com.teltaria.zhanqiAndroidTv.R;

public class ScreenPopup extends ContentPopupWindow {
    @BindView(R.id.confirm)
    Button mConfirm;

    protected ScreenPopup() {
        super(null);
    }
}
