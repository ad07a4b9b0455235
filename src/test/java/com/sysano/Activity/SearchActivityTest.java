/*
 * Checks the book reading screen. Choosing a book fills a RecyclerView with "number text" verse
 * rows and an ad row after every five verses. Tapping rows selects verses, and the panel's share,
 * copy, note and bookmark actions output the selected verses in list order, not tap order. Play
 * hands the whole book to the speech engine in one call, and a second tap stops it. The BusyEngine
 * shadow makes isSpeaking report true once anything was spoken, because the host has no speech
 * engine.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysano.holyqurantamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The first and sixth verses of the book the screen shows before any spinner change. They sit
     * at rows 0 and 6.
     */
    static final String VERSE_1 = "அளவற்ற அருளாளனும், நிகரற்ற அன்புடையோனுமாகிய அல்லாஹ்வின் திருப்பெயரால்.";
    static final String VERSE_6 = "நீ எங்களை நேர்வழியில் நடத்துவாயாக!";

    /** The host has no speech engine, so isSpeaking is always false; here the engine is busy once it was given a text. */
    @Implements(TextToSpeech.class)
    public static class BusyEngine extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            // True from the first recorded speak call onward. The list never empties during a
            // test, so the engine stays busy.
            return !getSpokenTextList().isEmpty();
        }
    }

    private SearchActivity start() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // Runs the loading work posted during setup so the list is filled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SearchActivity.ResultAdapter.ResultViewHolder row(SearchActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.searchRecyclerView);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled into view and the looper idled first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (SearchActivity.ResultAdapter.ResultViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Taps rows 6 and 0 (verses 6 and 1: row 5 is the ad row), then an action of the panel. */
    private void selectAndTap(SearchActivity activity, int action) {
        // Verse 6 is tapped before verse 1, so list order and tap order differ.
        row(activity, 6).itemLayout.performClick();
        row(activity, 0).itemLayout.performClick();
        // The selected-count text carries a trailing space.
        assertEquals("2 ", ((TextView) activity.findViewById(R.id.selectedVersecount)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reveal_items).getVisibility());
        activity.findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Cursor query(SearchActivity activity, String sql) {
        // Opens a new read-only connection to the activity's database file on each call.
        return SQLiteDatabase.openDatabase(activity.getDatabasePath("holybible.sqlite.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY)
                .rawQuery(sql, null);
    }

    @Test
    public void pickingABookListsItsVersesAsRankAndTextWithAnAdRowBeforeEveryFifth() {
        SearchActivity activity = start();
        // Index 1 is the second spinner entry. That book's eleven verses are checked below.
        activity.bookSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.searchRecyclerView);
        // 11 verses plus 2 ad rows: positions 0–4 hold verses 1–5, position 5 is an ad, 6–10 hold
        // verses 6–10, 11 is an ad and 12 holds verse 11.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("1 முற்பகல் மீது சத்தியமாக!", row(activity, 0).verseText.getText().toString());
        assertEquals("6 அவன் உம்மை அநாதையாகக் கண்டு, உமக்குப் புகலிடம் அளிக்கவில்லையா?", row(activity, 6).verseText.getText().toString());
        assertEquals("11 மேலும், உம் இறைவனின் அருட்கொடையைப் பற்றி அறிவித்துக் கொண்டிருப்பீராக.", row(activity, 12).verseText.getText().toString());

        // Binding one holder to ad position 5 must hide its card. Binding it back to verse
        // position 3 must show the card again, so a reused holder does not keep the ad state.
        SearchActivity.ResultAdapter.ResultViewHolder recycled = row(activity, 3);
        ((SearchActivity.ResultAdapter) list.getAdapter()).bindViewHolder(recycled, 5);
        assertEquals(View.GONE, recycled.cardLayout.getVisibility());
        ((SearchActivity.ResultAdapter) list.getAdapter()).bindViewHolder(recycled, 3);
        assertEquals(View.VISIBLE, recycled.cardLayout.getVisibility());
    }

    @Test
    public void selectedVersesAreSharedCopiedNotedAndBookmarkedInListOrder() {
        SearchActivity activity = start();

        selectAndTap(activity, R.id.shareLayout);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Verses are joined by single spaces with more text after them. The shared string is also
        // the failure message.
        assertTrue(shared, shared.startsWith(VERSE_1 + " " + VERSE_6 + " "));

        selectAndTap(activity, R.id.copyLayout);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(VERSE_1 + " " + VERSE_6));

        selectAndTap(activity, R.id.notesLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Accepts the dialog unedited, so the saved note is exactly the joined verses.
        dialog.findViewById(R.id.alertBoxDownloadokBtn).performClick();
        assertEquals("Notes Saved", ShadowToast.getTextOfLatestToast());
        Cursor notes = query(activity, "SELECT column3 FROM notes");
        assertTrue(notes.moveToFirst());
        assertEquals(VERSE_1 + " " + VERSE_6, notes.getString(0));

        selectAndTap(activity, R.id.bookmarkLayout);
        assertEquals("Added to bookmark", ShadowToast.getTextOfLatestToast());
        Cursor marks = query(activity, "SELECT column3 FROM bookmark ORDER BY id");
        assertEquals(2, marks.getCount());
        marks.moveToFirst();
        // Each selected verse gets its own bookmark row, with "~Book" appended, in list order by
        // id.
        assertEquals(VERSE_1 + "~Book", marks.getString(0));
        marks.moveToNext();
        assertEquals(VERSE_6 + "~Book", marks.getString(0));
        // Rows whose verse was bookmarked show the marker. Row 1 (verse 2) was never selected and
        // stays hidden.
        assertEquals(View.VISIBLE, row(activity, 0).bookmarkMark.getVisibility());
        assertEquals(View.VISIBLE, row(activity, 6).bookmarkMark.getVisibility());
        assertEquals(View.GONE, row(activity, 1).bookmarkMark.getVisibility());
    }

    @Test
    @Config(shadows = BusyEngine.class)
    public void playQueuesTheBooksVersesAndASecondTapStops() {
        SearchActivity activity = start();
        TextView play = activity.findViewById(R.id.playBtn);
        ShadowTextToSpeech engine = shadowOf(activity.tts);

        activity.findViewById(R.id.playBtnLayout).performClick();
        // The play label text changes to "g" while playing and to "h" once stopped.
        assertEquals("g", play.getText().toString());
        assertEquals(1, engine.getSpokenTextList().size());
        // The whole book goes in one speak call: verse 1 runs straight into the start of the next
        // verse with no separator.
        assertTrue(engine.getLastSpokenText().startsWith(VERSE_1 + "எல்லாப் புகழும்"));

        activity.findViewById(R.id.playBtnLayout).performClick();
        assertEquals("h", play.getText().toString());
        assertEquals("", engine.getLastSpokenText());
        // The stop speaks an empty text with QUEUE_FLUSH, which drops anything still queued.
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
    }
}
