package com.teltaria.zhanqiAndroidTv.view.popup;

import android.widget.Button;

import butterknife.BindView;

import com.teltaria.framework.popup.ContentPopupWindow;

/**
 * Popup whose content holds one confirm button.
 */
public class ScreenPopup extends ContentPopupWindow {
    @BindView
    Button mConfirm;

    protected ScreenPopup() {
        super(null);
    }
}
