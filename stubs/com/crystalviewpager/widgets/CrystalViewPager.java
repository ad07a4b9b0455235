/*
 * Stand-in for the CrystalViewPager library's view pager, under the name BibleDetailActivity
 * calls: an androidx ViewPager with setTransition(int), which applies the page transformer for
 * a transition id (as TransitionEffect.build() gives it), and the id of the accordion,
 * Transition.ACCORDION, the one the app passes.
 */
package com.crystalviewpager.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CrystalViewPager extends ViewPager {

    public static final class Transition {
        public static final int ACCORDION = 16;
    }

    public CrystalViewPager(Context context) {
        super(context);
    }

    public CrystalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransition(int transitionId) {
        if (transitionId == Transition.ACCORDION) {
            setPageTransformer(false, new AccordionTransformer());
        }
    }

    /**
     * Folds each page towards the edge it shares with the centred page: a page on the right
     * (position 0 to 1) grows from its left edge, a page on the left (position -1 to 0) shrinks
     * into its right edge. Example: at position 0.25 a page is three quarters wide, pinned left.
     */
    static class AccordionTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            float offset = Math.max(-1f, Math.min(1f, position));
            page.setPivotX(offset < 0 ? page.getWidth() : 0f);
            page.setScaleX(offset < 0 ? 1f + offset : 1f - offset);
        }
    }
}
