/*
 * Checks that the calendar screen marks festival days and that its back glyph closes it. The test
 * moves the calendar to October 2021 and runs pending work on the main looper. It then walks the
 * whole view tree, collecting the day labels drawn in the highlight colour, and expects exactly
 * the 19th and the 23rd.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.sysano.holyqurantamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void marksTheFestivalDatesAndTheBackGlyphCloses() throws Exception {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().visible().get();
        CalendarView calendarView = calendar.findViewById(R.id.calendarView);
        // getInstance keeps today's time of day. Only the year, month and day are replaced, so the
        // calendar lands on mid-October 2021.
        Calendar october2021 = Calendar.getInstance();
        october2021.set(2021, Calendar.OCTOBER, 15);
        calendarView.setDate(october2021);
        // Runs the layout and paging work posted by setDate, so the day cells exist before the
        // walk.
        ShadowLooper.idleMainLooper();

        List<String> marked = new ArrayList<>();
        collectMarked(calendarView, marked);
        // The labels arrive in depth-first view order, and ArrayList.toString gives the form "[19,
        // 23]". The 23rd matches the "23-10-2021" festival row in FestivalTest.
        assertEquals("[19, 23]", marked.toString());

        calendar.findViewById(R.id.title_icon).performClick();
        assertTrue(calendar.isFinishing());
    }

    // The day labels drawn in the highlight colour of calendar_layout, on the shown month and
    // the pages the pager keeps beside it (September and November 2021 hold no festival).
    private static void collectMarked(View view, List<String> marked) {
        // Compares the colour as a full ARGB int. parseColor of the six-digit hex is fully opaque,
        // so a label in the same hue with another alpha would not match.
        if (view instanceof TextView && ((TextView) view).getCurrentTextColor() == Color.parseColor("#E53935")) {
            marked.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectMarked(((ViewGroup) view).getChildAt(i), marked);
            }
        }
    }
}
