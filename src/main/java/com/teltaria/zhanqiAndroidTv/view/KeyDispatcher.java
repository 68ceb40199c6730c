package com.teltaria.zhanqiAndroidTv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.teltaria.framework.util.AppContextHolder;
import com.teltaria.zhanqiAndroidTv.R;

/**
 * The key hint shown under an enlarged card (see FocusCardManager). While it shows, the arrow
 * keys stay with that card: OK opens it and Back makes it small again.
 */
public class KeyDispatcher extends TextView {

    private static KeyDispatcher instance;

    /**
     * Created on first use and then kept for the life of the process.
     */
    public static KeyDispatcher getInstance() {
        if (instance == null) {
            instance = new KeyDispatcher(AppContextHolder.getContext());
        }
        return instance;
    }

    private KeyDispatcher(Context context) {
        super(context);
        // The size is already in pixels, so it is not scaled again as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px30));
        setTextColor(Color.WHITE);
        setBackgroundColor(0xcc000000);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.px20);
        setPadding(padding * 2, padding, padding * 2, padding);
        // It starts hidden, so arrow keys pass through until it is shown.
        setVisibility(INVISIBLE);
    }

    /**
     * Takes the arrow keys while the hint shows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // isShown is true only if this view and all its ancestors are visible and
                // attached. Returning true consumes the key, so the focus cannot leave the card.
                return isShown();
            default:
                return false;
        }
    }
}
