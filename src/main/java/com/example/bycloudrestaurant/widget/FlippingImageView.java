/*
 * Spins an ImageView about its vertical axis with a single looping ObjectAnimator, which is built
 * on the first start and cancelled when the view leaves its window.
 */
package com.example.bycloudrestaurant.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Loading icon that flips round its vertical axis without end once startAnimation is called.
 */
public class FlippingImageView extends ImageView {

    private ObjectAnimator animator;

    public FlippingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // The animator is built once and reused, so repeated calls restart the same animation
        // instead of adding new animators.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Ends the endless repeat after detach; a later startAnimation call starts it again.
            animator.cancel();
        }
    }
}
