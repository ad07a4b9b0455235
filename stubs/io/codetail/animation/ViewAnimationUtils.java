/*
 * Stand-in for a circular reveal library's entry point, under the name SearchActivity and
 * BibleDetailActivity call: RevealCompat.createCircularReveal(View, int, int, float, float)
 * gives a RevealAnimator, which hands on to the framework's ViewAnimationUtils.
 */
package widget.reveal.animation;

import android.view.View;

public final class RevealCompat {

    private RevealCompat() {
    }

    /**
     * A circle centred on (centerX, centerY), in the view's own coordinates, that goes from
     * startRadius to endRadius when the animator starts.
     */
    public static RevealAnimator createCircularReveal(View view, int centerX, int centerY,
            float startRadius, float endRadius) {
        return new RevealAnimator(view, centerX, centerY, startRadius, endRadius);
    }
}
