package com.teltaria.zhanqiAndroidTv.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teltaria.zhanqiAndroidTv.R;
import com.teltaria.zhanqiAndroidTv.view.KeyDispatcher;

import java.util.List;

/**
 * The focus card of the list screens. The focused card grows over its neighbours (state 0). A
 * first OK enlarges it further and shows the key hint (state 1, active); once it has grown, the
 * next OK opens it (state -1), and Back makes it small again (state 0). A card that takes no part
 * (state -1) opens on the first OK.
 */
public class FocusCardManager {

    private static final float FOCUSED_SCALE = 1.1f;
    private static final float ENLARGED_SCALE = 1.2f;
    private static final int DURATION = 200;

    /**
     * getInstance takes no lock, so call it on the main thread, where the cards and the hint are
     * touched anyway.
     */
    private static FocusCardManager instance;

    private View card;
    /**
     * -1 lets the next OK open the card. 0 means the next OK enlarges it first. onCardFocused and
     * onBackKey set 0; the end of the growth sets -1.
     */
    private int state = -1;
    private boolean active;
    /**
     * While off, a card lets the next focus change pass without acting on it and turns this on.
     */
    private boolean ready = true;

    public static FocusCardManager getInstance() {
        if (instance == null) {
            instance = new FocusCardManager();
        }
        return instance;
    }

    /**
     * Takes the focused card of a screen; the key hint goes to the bottom of the screen's root,
     * worded for a video or a live room.
     */
    public void attach(View card, Activity activity, RelativeLayout root, List<View> views, boolean video) {
        // The card that loses the manager shrinks back to normal size, so the previous card is not
        // left grown.
        if (this.card != null && this.card != card) {
            scale(this.card, 1f);
        }
        this.card = card;
        KeyDispatcher hint = KeyDispatcher.getInstance();
        // The hint is one shared view and can have only one parent, so it is taken out of the last
        // screen's root before it is added here.
        if (hint.getParent() != root) {
            if (hint.getParent() != null) {
                ((ViewGroup) hint.getParent()).removeView(hint);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = root.getResources().getDimensionPixelSize(R.dimen.px30);
            root.addView(hint, params);
        }
        hint.setText(video ? "按OK键播放视频    按返回键还原" : "按OK键进入直播间    按返回键还原");
        // Stays hidden until the first OK on the card.
        hint.setVisibility(View.INVISIBLE);
    }

    public void onCardFocused() {
        state = 0;
        active = false;
        scale(card, FOCUSED_SCALE);
    }

    public void onCardUnfocused() {
        // The state is left as it is. The next onCardFocused sets it back to 0.
        active = false;
        KeyDispatcher.getInstance().setVisibility(View.INVISIBLE);
        scale(card, 1f);
    }

    /**
     * The first OK on the focused card: it grows to its enlarged size, after which OK opens it.
     */
    public void onCardClicked() {
        active = true;
        KeyDispatcher.getInstance().setVisibility(View.VISIBLE);
        // The state becomes -1 only once the growth has ended, so an OK pressed while the card is
        // still growing does not open it.
        card.animate().scaleX(ENLARGED_SCALE).scaleY(ENLARGED_SCALE).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Back or a focus loss during the growth clears active, and then the state is
                // kept.
                if (active) {
                    state = -1;
                }
            }
        });
    }

    /**
     * Back on the enlarged card: it returns to its focused size.
     */
    public void onBackKey() {
        active = false;
        state = 0;
        KeyDispatcher.getInstance().setVisibility(View.INVISIBLE);
        scale(card, FOCUSED_SCALE);
    }

    private static void scale(View view, float scale) {
        if (view != null) {
            // A new animation on the same properties replaces one still running, so quick focus
            // moves do not stack scales.
            view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
