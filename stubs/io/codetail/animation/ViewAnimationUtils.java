/*
 * Stand-in for the CircularReveal library's entry point, io.codetail.animation.ViewAnimationUtils,
 * as SearchActivity and BibleDetailActivity call it: createCircularReveal(View, int, int, float,
 * float) gives a SupportAnimator, which hands on to the framework's
 * android.view.ViewAnimationUtils.
 */
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /**
     * A circle centred on (centerX, centerY), in the view's own coordinates, that goes from
     * startRadius to endRadius when the animator starts.
     */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
            float startRadius, float endRadius) {
        return new SupportAnimator(view, centerX, centerY, startRadius, endRadius);
    }
}
