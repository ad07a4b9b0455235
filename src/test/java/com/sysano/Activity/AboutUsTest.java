/*
 * Builds AboutUs under Robolectric, checks its name, version and website texts, and checks that
 * tapping back finishes the activity.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sysano.holyqurantamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void showsNameVersionWebsiteAndBackCloses() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // inflated and filled before the test reads them.
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.aboutAppName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
        assertEquals(about.getString(R.string.website), ((TextView) about.findViewById(R.id.aboutWebsite)).getText().toString());
        about.findViewById(R.id.backImg).performClick();
        assertTrue(about.isFinishing());
    }
}
