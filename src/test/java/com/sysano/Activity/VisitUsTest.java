/*
 * Checks that the visit screen, as soon as it is created, opens the website string from resources
 * in a viewing app and finishes itself.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sysano.holyqurantamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitUsTest {

    @Test
    public void opensTheWebsite() {
        VisitUs visit = Robolectric.buildActivity(VisitUs.class).setup().get();
        Intent next = shadowOf(visit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(visit.getString(R.string.website), next.getDataString());
        // The screen finishes right after handing off the link, so it does not stay on the back
        // stack.
        assertTrue(visit.isFinishing());
    }
}
