package com.teltaria.zhanqiAndroidTv.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns the two faces of a card (two of its child views) about an axis, 1 the horizontal one and
 * 2 the vertical one. Angles are those of the front face, the back face is half a turn ahead, and
 * only the face turned towards the viewer is shown.
 */
public class FlipAnimation {

    public interface FlipListener {
        /**
         * The faces have turned from lastValue to nextValue degrees.
         */
        void onFlipChanged(float lastValue, float nextValue);
    }

    private final View front;
    private final View back;
    private int axis;
    private final float depth;
    private final FlipListener listener;
    private boolean animated = true;

    private FlipAnimation(Builder builder) {
        // Both ids must be found in the card, since the faces are used without a null check.
        front = builder.card.findViewById(builder.frontId);
        back = builder.card.findViewById(builder.backId);
        axis = builder.axis;
        depth = builder.depth;
        listener = builder.listener;
    }

    /**
     * When false the faces take their new angle at once.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void start(int axis, final float degrees, int duration) {
        this.axis = axis;
        // Starts from the front face's current angle on the given axis, so a turn carries on from
        // where the last one ended.
        final float from = axis == 1 ? front.getRotationX() : front.getRotationY();
        if (!animated) {
            // Without animation the faces jump at once and the listener is told at once.
            turn(degrees);
            onTurned(from, degrees);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, degrees).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                turn((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener hears about the whole turn, from the start angle to the target,
                // once only, at the end. onAnimationEnd also runs after a cancel.
                onTurned(from, degrees);
            }
        });
        animator.start();
    }

    private void turn(float degrees) {
        // depth 1 puts the camera at the platform's usual distance for a card of this size
        float distance = depth * 8000 * front.getResources().getDisplayMetrics().density;
        front.setCameraDistance(distance);
        back.setCameraDistance(distance);
        if (axis == 1) {
            front.setRotationX(degrees);
            // The back face is half a turn ahead, so it faces the viewer when the front faces
            // away.
            back.setRotationX(degrees + 180);
        } else {
            front.setRotationY(degrees);
            back.setRotationY(degrees + 180);
        }
        // Past 90 degrees either way the front faces away. At 120 degrees the front is hidden and
        // the back, at 300 degrees, is shown. The hidden front keeps its layout space, while the
        // hidden back takes none.
        boolean turned = Math.abs(degrees) > 90;
        front.setVisibility(turned ? View.INVISIBLE : View.VISIBLE);
        back.setVisibility(turned ? View.VISIBLE : View.GONE);
    }

    private void onTurned(float from, float to) {
        if (listener != null) {
            listener.onFlipChanged(from, to);
        }
    }

    public static class Builder {
        private final View card;
        private int frontId;
        private int backId;
        /**
         * The default is the vertical axis.
         */
        private int axis = 2;
        private float depth = 1f;
        private FlipListener listener;

        public Builder(View card) {
            this.card = card;
        }

        /**
         * The ids of the front and the back face.
         */
        public Builder setViews(int frontId, int backId) {
            this.frontId = frontId;
            this.backId = backId;
            return this;
        }

        public Builder setAxis(int axis) {
            this.axis = axis;
            return this;
        }

        /**
         * The camera's distance from the card, 1 for the usual one; nearer makes the turn steeper.
         */
        public Builder setDepth(float depth) {
            this.depth = depth;
            return this;
        }

        public Builder setListener(FlipListener listener) {
            this.listener = listener;
            return this;
        }

        public FlipAnimation build() {
            return new FlipAnimation(this);
        }
    }
}
