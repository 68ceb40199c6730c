package com.teltaria.zhanqiAndroidTv.view;

import android.widget.Button;

public class TVButton extends Button {

    protected TVButton() {
        // The context is passed as null.
        super(null);
    }
}
