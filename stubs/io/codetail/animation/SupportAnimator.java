/*
 * Stand-in for the CircularReveal library's animator, SupportAnimator, with the members
 * SearchActivity and BibleDetailActivity call: setDuration, setInterpolator, reverse(),
 * addListener(AnimatorListener), start(), the AnimatorListener interface and the
 * SimpleAnimatorListener that does nothing. Each start makes a framework animator with
 * android.view.ViewAnimationUtils.createCircularReveal.
 */
package io.codetail.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SupportAnimator {

    private final View view;
    private final int centerX, centerY;
    private final float startRadius, endRadius;
    private long duration = -1;
    private TimeInterpolator interpolator;
    private final List<AnimatorListener> listeners = new ArrayList<>();

    SupportAnimator(View view, int centerX, int centerY, float startRadius, float endRadius) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
    }

    /**
     * A negative duration keeps the framework's default.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addListener(AnimatorListener listener) {
        listeners.add(listener);
    }

    /**
     * A new animator over the same circle that runs from the end radius back to the start one,
     * with the same duration and interpolator but none of the listeners.
     */
    public SupportAnimator reverse() {
        SupportAnimator reversed = new SupportAnimator(view, centerX, centerY, endRadius, startRadius);
        reversed.duration = duration;
        reversed.interpolator = interpolator;
        return reversed;
    }

    /**
     * Made at start rather than at creation, so the view's current size and attachment count.
     */
    public void start() {
        Animator animator = android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        final List<AnimatorListener> current = new ArrayList<>(listeners);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (AnimatorListener listener : current) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimatorListener listener : current) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimatorListener listener : current) {
                    listener.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (AnimatorListener listener : current) {
                    listener.onAnimationRepeat();
                }
            }
        });
        animator.start();
    }

    public interface AnimatorListener {

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    /**
     * An AnimatorListener whose methods do nothing, for callers that override only some.
     */
    public static abstract class SimpleAnimatorListener implements AnimatorListener {

        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnd() {
        }

        @Override
        public void onAnimationCancel() {
        }

        @Override
        public void onAnimationRepeat() {
        }
    }
}
