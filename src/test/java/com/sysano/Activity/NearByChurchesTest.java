/*
 * Checks that the nearby-masjid screen starts a map search for masjid as soon as it is created,
 * without any tap.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearByChurchesTest {

    @Test
    public void opensAMapSearchForMasjid() {
        NearByChurches near = Robolectric.buildActivity(NearByChurches.class).setup().get();
        Intent next = shadowOf(near).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // In a geo URI, 0,0 with q= asks the map app to search for the term around the device's
        // position.
        assertEquals("geo:0,0?q=masjid", next.getDataString());
    }
}
