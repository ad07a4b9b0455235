/*
 * Checks the saved highlights screen against rows written straight into BibleDatabase. The fourth
 * addHighlight argument sets the style: a hex colour becomes a background span, "U" underlines the
 * verse and "B" makes it bold. The first test also covers sharing one row, reading one row or all
 * rows aloud through the activity's tts field, and deleting a row from both the list and the
 * table. The second test expects a toast when play has nothing to read, and expects the speech
 * engine to be shut down when the activity is destroyed.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysano.holyqurantamil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.bible.storage.BibleDatabase;

@RunWith(RobolectricTestRunner.class)
public class HighlightTest {
    /** Highlights as the reader saves them: "n.<verse>" and a line break. */
    static final String FIRST = "2.எல்லாப் புகழும் அகிலங்களின் இறைவனாகிய அல்லாஹ்வுக்கே உரியது.\n";
    static final String SECOND = "5.இன்னும், உம் இறைவன் உமக்கு அருள் புரிவான்; அப்போது நீர் திருப்தி அடைவீர்.\n";
    static final String THIRD = "1.திடுக்கிடச் செய்யும் நிகழ்ச்சி!\n";
    /**
     * Recreated before each test by prepare.
     */
    BibleDatabase db;

    @Before
    public void prepare() throws Exception {
        db = new BibleDatabase(RuntimeEnvironment.getApplication());
        // Prepares the database before any test writes highlights into it.
        db.prepareDatabase();
    }

    private View row(Highlight activity, int i) {
        // getChildAt counts only laid-out, visible children. The looper is idled first so the rows
        // exist, and index equals position only while the list sits at its top.
        ShadowLooper.idleMainLooper();
        return ((ListView) activity.findViewById(android.R.id.list)).getChildAt(i);
    }

    @Test
    public void listsSharesReadsAndDeletesSavedHighlights() {
        // Rows appear in insertion order: row 0 is FIRST with a colour, row 1 SECOND underlined,
        // row 2 THIRD bold.
        db.addHighlight("1", "அல்ஃபாத்திஹா", FIRST, "#FFC1C1");
        db.addHighlight("1", "அள்ளுஹா", SECOND, "U");
        db.addHighlight("1", "அல்காரிஆ", THIRD, "B");
        Highlight activity = Robolectric.buildActivity(Highlight.class).setup().visible().get();

        TextView text = row(activity, 0).findViewById(R.id.txtenglish_t);
        // Reads only the spans on the first character. If none are there, spans[0] throws.
        BackgroundColorSpan[] spans = ((Spanned) text.getText()).getSpans(0, 1, BackgroundColorSpan.class);
        assertEquals(Color.parseColor("#FFC1C1"), spans[0].getBackgroundColor());
        assertEquals("அல்ஃபாத்திஹா", ((TextView) row(activity, 0).findViewById(R.id.bmbookchapverse)).getText().toString());
        assertTrue(((TextView) row(activity, 0).findViewById(R.id.bmDate)).getText().length() > 0);
        TextView underlined = row(activity, 1).findViewById(R.id.txtenglish_t);
        assertTrue((underlined.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        TextView bold = row(activity, 2).findViewById(R.id.txtenglish_t);
        // Masking with BOLD lets a bold-italic face pass too.
        assertEquals(Typeface.BOLD, bold.getTypeface().getStyle() & Typeface.BOLD);

        row(activity, 0).findViewById(R.id.shareImg).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with a line break, the verse with its own trailing break, a
        // blank line, then the label and the chapter name. startsWith allows anything after that.
        assertTrue(shared.startsWith("\n" + FIRST + "\nதிருக்குர்ஆன் : அல்ஃபாத்திஹா\n"));

        row(activity, 1).findViewById(R.id.gotoVerseImg).performClick();
        // The per-row button reads only that row's verse.
        assertEquals(SECOND, shadowOf(activity.tts).getLastSpokenText());
        activity.findViewById(R.id.playBtnLayout).performClick();
        // Play reads all three verses in list order as one text, separated only by their own line
        // breaks.
        assertEquals(FIRST + SECOND + THIRD, shadowOf(activity.tts).getLastSpokenText());

        // On this screen the bookMarkTV control deletes the highlight.
        row(activity, 0).findViewById(R.id.bookMarkTV).performClick();
        assertEquals("Deleted From Highlight", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.highlightList.getAdapter().getCount());
        // After the delete, SECOND is the first stored highlight, and element 0 of each stored row
        // is its verse text.
        assertEquals(SECOND, db.getHighlights().get(0).get(0));
        assertEquals(2, db.getHighlights().size());
    }

    @Test
    public void playWithNoHighlightsSaysSoAndLeavingShutsTheEngineDown() {
        // The controller is kept so the test can drive onDestroy itself.
        ActivityController<Highlight> controller = Robolectric.buildActivity(Highlight.class).setup();
        Highlight activity = controller.get();
        activity.findViewById(R.id.playBtnLayout).performClick();
        assertEquals("No Highlight available", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        // The shadow records the shutdown call made while the activity is destroyed.
        assertTrue(shadowOf(activity.tts).isShutdown());
    }
}
