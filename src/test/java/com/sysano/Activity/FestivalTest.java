/*
 * Checks the festival list screen: it holds 13 rows, the last row names a festival and its date,
 * and tapping a row opens the calendar screen. Both the back image and the main page image close
 * the screen. A second instance is built because the first is already finishing after its back
 * tap.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysano.holyqurantamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FestivalTest {

    @Test
    public void listsTheFestivalsARowOpensTheCalendarAndBothIconsClose() {
        Festival festival = Robolectric.buildActivity(Festival.class).setup().get();
        ListView list = festival.findViewById(R.id.verseListview);
        assertEquals(13, list.getAdapter().getCount());

        // Position 12 is the last of the 13 rows. It is bound fresh because the convertView is
        // null.
        View row = list.getAdapter().getView(12, null, list);
        assertEquals("Milad un Nabi (Shia)", ((TextView) row.findViewById(R.id.festivalNameTV)).getText().toString());
        assertEquals("23-10-2021", ((TextView) row.findViewById(R.id.festivalDateTV)).getText().toString());
        // The click goes to the row view itself, not through the ListView's item click.
        row.performClick();
        assertEquals(CalendarActivity.class.getName(),
                shadowOf(festival).getNextStartedActivity().getComponent().getClassName());

        festival.findViewById(R.id.imgviewback).performClick();
        assertTrue(festival.isFinishing());
        // A new instance is needed because the first is already finishing, so the mainpage click
        // could not be told apart.
        Festival other = Robolectric.buildActivity(Festival.class).setup().get();
        other.findViewById(R.id.mainpage).performClick();
        assertTrue(other.isFinishing());
    }
}
