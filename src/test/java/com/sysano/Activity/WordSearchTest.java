/*
 * Checks the word search screen. A search fills WordSearchAdapter with matching verses, the word
 * highlighted and an ad row at position 5. Each row's buttons share, read aloud, note or bookmark
 * its verse. A word with no match shows a toast and keeps the history list. The history list
 * offers past searches newest first, and a tap reopens the screen with the word as an intent
 * extra. Helpers advance the main looper by fixed times so posted and delayed work runs before
 * each check.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nineoldandroids.animation.ValueAnimator;
import com.sysano.holyqurantamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.bible.storage.BibleDatabase;
import app.wordsearch.adapter.WordHistoryAdapter;
import app.wordsearch.adapter.WordSearchAdapter;

@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {

    private static void idle(long ms) {
        // Moves the looper clock forward and runs every task due within that time, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static WordSearch search(String word) {
        WordSearch activity = Robolectric.buildActivity(WordSearch.class).setup().get();
        activity.wordText.setText(word);
        activity.findViewById(R.id.searchBtn).performClick();
        // The search work is posted, so 100 ms of looper time passes before the results are read.
        idle(100);
        return activity;
    }

    private static View row(WordSearch activity, int position) {
        activity.resultRecycler.scrollToPosition(position);
        idle(100);
        // The row is scrolled in first, because an unlaid-out position has no holder and this
        // would throw.
        return activity.resultRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Waits 500 ms, longer than the 100 ms used elsewhere, so delayed work from a row button
        // has run before the checks.
        idle(500);
    }

    private static int count(WordSearch activity, String sql) {
        // A new BibleDatabase each call reads what the activity has written so far. The cursor is
        // closed after counting.
        Cursor cursor = new BibleDatabase(activity).getReadableDatabase().rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void searchListsEveryVerseHighlightedWithAnAdRowBeforeTheFifth() {
        WordSearch activity = search("இறைவ");

        RecyclerView.Adapter adapter = activity.resultRecycler.getAdapter();
        assertTrue(adapter instanceof WordSearchAdapter);
        // 6 verses and the ad row before the 6th
        assertEquals(7, adapter.getItemCount());
        TextView verse = (TextView) row(activity, 0).findViewById(R.id.versetxt);
        Spanned text = (Spanned) verse.getText();
        // Takes the first character style in the text. Its start and end must cover exactly the
        // searched word.
        CharacterStyle span = text.getSpans(0, text.length(), CharacterStyle.class)[0];
        assertEquals("இறைவ", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());

        View adRow = row(activity, 5);
        // At the ad position the verse layout is hidden and the ad container holds a single child
        // view.
        assertEquals(View.GONE, adRow.findViewById(R.id.badapterlayout).getVisibility());
        assertEquals(1, ((FrameLayout) adRow.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void aRowBoundToAnotherVerseKeepsOneHighlightAnimator() {
        WordSearch activity = search("இறைவ");
        RecyclerView.ViewHolder holder = activity.resultRecycler.findViewHolderForAdapterPosition(0);
        // Counts running animators before rebinding. Moving the holder to position 1 must not
        // start an extra one.
        int running = ValueAnimator.getCurrentAnimationsCount();

        ((RecyclerView.Adapter) activity.resultRecycler.getAdapter()).bindViewHolder(holder, 1);
        idle(100);
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());
        String verse = new BibleDatabase(activity).searchVerses("இறைவ").get(0).get(1);
        // The rebound row shows the verse prefixed with a right-pointing double angle quote and a
        // space.
        assertEquals("\u00BB " + verse, ((TextView) holder.itemView.findViewById(R.id.versetxt)).getText().toString());
    }

    @Test
    public void rowButtonsShareReadNoteAndBookmarkTheVerse() {
        WordSearch activity = search("அல்லாஹ்");
        View row = row(activity, 1);
        String verse = new BibleDatabase(activity).searchVerses("அல்லாஹ்").get(0).get(1);

        tap(row, R.id.shareTV);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with the verse.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(verse));

        tap(row, R.id.readTV);
        // Read speaks the verse text exactly, with nothing added.
        assertEquals(verse, shadowOf(activity.tts).getLastSpokenText());

        tap(row, R.id.addNotesTV);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alertBoxDownloadokBtn).performClick();
        assertEquals("Notes Saved", ShadowToast.getTextOfLatestToast());
        // Accepting the dialog adds exactly one note row.
        assertEquals(1, count(activity, "select * from notes"));

        tap(row, R.id.bookMarkTV);
        assertEquals("Added to bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(activity, "select * from bookmark"));
        // Rows are fetched again after the tap. Only the bookmarked row changes its label, from
        // "D" to "B".
        assertEquals("B", ((TextView) row(activity, 1).findViewById(R.id.bookMarkTV)).getText().toString());
        assertEquals("D", ((TextView) row(activity, 0).findViewById(R.id.bookMarkTV)).getText().toString());
        // Tapping the control on the already bookmarked row leaves one bookmark row, not two.
        tap(row(activity, 1), R.id.bookMarkTV);
        assertEquals(1, count(activity, "select * from bookmark"));
    }

    @Test
    public void aWordNoVerseHoldsShowsNothingFound() {
        // The search should match no verse, so the toast names the word and the history list
        // remains.
        WordSearch activity = search("zzzz");

        assertEquals("No verse found for zzzz", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.resultRecycler.getAdapter() instanceof WordHistoryAdapter);
    }

    @Test
    public void historyListsPastSearchesAndATapSearchesAgain() {
        // Two searches are made so the history holds two words. A new screen started without a
        // word shows that history.
        search("சத்தியமாக");
        search("அல்லாஹ்");

        WordSearch history = Robolectric.buildActivity(WordSearch.class).setup().get();
        idle(100);
        assertTrue(history.resultRecycler.getAdapter() instanceof WordHistoryAdapter);
        TextView latest = (TextView) row(history, 0).findViewById(R.id.quotesTitle);
        // endsWith is used because the title may carry text before the word.
        assertTrue(latest.getText().toString().endsWith("அல்லாஹ்"));
        View earlier = row(history, 1);
        assertTrue(((TextView) earlier.findViewById(R.id.quotesTitle)).getText().toString().endsWith("சத்தியமாக"));

        earlier.findViewById(R.id.badapterlayout).performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        // The history tap passes the word under "wordsearchhistory". Building the screen with that
        // intent runs the search again: 5 items.
        assertEquals("சத்தியமாக", again.getStringExtra("wordsearchhistory"));
        WordSearch reopened = Robolectric.buildActivity(WordSearch.class, again).setup().get();
        idle(100);
        assertEquals(5, reopened.resultRecycler.getAdapter().getItemCount());
    }
}
