/*
 * Fills the bookmark table through BibleDatabase and checks how the Bookmark activity lists,
 * shares, reads aloud and deletes those entries, and how it behaves when there are none. The rows
 * are read from the activity's ListView after idling the main looper. Speech is checked on the
 * activity's tts through its Robolectric shadow.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.sysano.holyqurantamil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.bible.storage.BibleDatabase;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    /**
     * Fixed verse texts that the screen, the share text and the speech output are compared against
     * character for character.
     */
    static final String FIRST = "எல்லாப் புகழும் அகிலங்களின் இறைவனாகிய அல்லாஹ்வுக்கே உரியது.";
    static final String SECOND = "அவன் அளவற்ற அருளாளன், நிகரற்ற அன்புடையோன்.";
    BibleDatabase db;

    @Before
    public void prepare() throws Exception {
        db = new BibleDatabase(RuntimeEnvironment.getApplication());
        // Runs before each test, so the bookmarks added below and the activity's reads both use
        // prepared storage.
        db.prepareDatabase();
    }

    private View row(Bookmark activity, int i) {
        // Runs pending layout work first, because a ListView has children only for the rows it has
        // laid out.
        ShadowLooper.idleMainLooper();
        return activity.listView.getChildAt(i);
    }

    @Test
    public void listsSharesReadsAndDeletesSavedBookmarks() {
        // Because this one is added first, it is expected as row 0.
        db.addBookmark(FIRST, "அல்ஃபாத்திஹா");
        db.addBookmark(SECOND, "அள்ளுஹா");
        Bookmark activity = Robolectric.buildActivity(Bookmark.class).setup().visible().get();

        assertEquals(FIRST, ((TextView) row(activity, 0).findViewById(R.id.txtenglish_t)).getText().toString());
        TextView reference = row(activity, 1).findViewById(R.id.bmbookchapverse);
        assertEquals("அள்ளுஹா", reference.getText().toString());
        assertEquals(Color.parseColor("#40e194"), ((ColorDrawable) reference.getBackground()).getColor());
        assertTrue(((TextView) row(activity, 0).findViewById(R.id.bmDate)).getText().length() > 0);

        row(activity, 0).findViewById(R.id.shareImg).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share text is the verse, a newline, then the reference that was given to
        // addBookmark.
        assertEquals(FIRST + "\nஅல்ஃபாத்திஹா",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        row(activity, 1).findViewById(R.id.gotoVerseImg).performClick();
        // A row's own button reads only that row's verse; the play button then reads every listed
        // verse in order with no separator.
        assertEquals(SECOND, shadowOf(activity.tts).getLastSpokenText());
        activity.findViewById(R.id.playBtnLayout).performClick();
        assertEquals(FIRST + SECOND, shadowOf(activity.tts).getLastSpokenText());
        assertEquals("g", activity.playButton.getText().toString());

        row(activity, 0).findViewById(R.id.bookMarkTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing Cancel in the confirm dialog must leave both rows in place.
        dialog.findViewById(R.id.alertBoxDownloadCancelBtn).performClick();
        assertEquals(2, activity.listView.getAdapter().getCount());
        row(activity, 0).findViewById(R.id.bookMarkTV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertBoxDownloadokBtn).performClick();
        assertEquals("Removed from bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals(SECOND, activity.listView.getAdapter().getItem(0));
        // The delete must reach storage as well: one bookmark remains in the database, not only in
        // the adapter.
        assertEquals(1, db.getBookmarks().getCount());
    }

    @Test
    public void playWithNoBookmarksSaysSoAndLeavingShutsTheEngineDown() {
        // This test adds no bookmarks, so the list starts empty.
        ActivityController<Bookmark> controller = Robolectric.buildActivity(Bookmark.class).setup();
        Bookmark activity = controller.get();
        activity.findViewById(R.id.playBtnLayout).performClick();
        assertEquals("No bookmark available", ShadowToast.getTextOfLatestToast());
        // destroy() runs onDestroy, after which the speech engine must be shut down.
        controller.destroy();
        assertTrue(shadowOf(activity.tts).isShutdown());
    }
}
