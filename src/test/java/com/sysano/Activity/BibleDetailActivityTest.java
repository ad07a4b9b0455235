/*
 * Drives BibleDetailActivity under Robolectric the way a user reaches it, from a tap in
 * BooksListPage, and checks what it shows against rows read straight from the app's SQLite file.
 * Robolectric's main looper is paused and nothing is drawn, so the helpers advance the looper by
 * hand and step the pager's scroll. Every view lookup goes through the page that is actually on
 * screen. The tests cover chapter navigation, the chapter picker, verse selection with share and
 * copy, notes and bookmarks, highlight styles, speech, and the toolbar and menu.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysano.holyqurantamil.R;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class BibleDetailActivityTest {

    private static void idle() {
        // Runs every task on the paused main looper that falls due within the next second of fake
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Lets the pager's smooth scroll run to its end, frame by frame, as drawing would. */
    private static void settle(BibleDetailActivity reader) {
        // Sixty steps of 20 ms cover 1.2 s of fake time. computeScroll is called by hand after
        // each step because, without drawing, nothing else would apply the scroller's next
        // position.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            reader.viewPager.computeScroll();
        }
        idle();
    }

    /** Opens the reader as the user does: the books list, then a tap on row chapter. */
    private static BibleDetailActivity openReader(int chapter) {
        AppUtils.getInstance().loadFonts(RuntimeEnvironment.getApplication());
        BooksListPage list = Robolectric.buildActivity(BooksListPage.class).setup().get();
        ListView listView = (ListView) list.findViewById(android.R.id.list);
        // The row index is used as both position and id, and the null view is passed to the list's
        // item click listener as it is.
        listView.performItemClick(null, chapter, chapter);
        // Robolectric records the started Intent instead of launching it. The reader is then built
        // from that same Intent, so it gets the list's extras.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // visible() attaches the window, so the pager and its lists lay out and have children to
        // read.
        BibleDetailActivity reader = Robolectric.buildActivity(BibleDetailActivity.class, intent).setup().visible().get();
        idle();
        return reader;
    }

    /** The verse list of the page the pager shows. */
    private static RecyclerView shownVerses(BibleDetailActivity reader) {
        settle(reader);
        for (int i = 0; i < reader.viewPager.getChildCount(); i++) {
            View page = reader.viewPager.getChildAt(i);
            // The pager keeps neighbouring pages laid out beside the current one; the page whose
            // left edge equals the scroll offset is the one in view.
            if (page.getLeft() == reader.viewPager.getScrollX()) {
                return (RecyclerView) page.findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static TextView verseRow(BibleDetailActivity reader, int row) {
        // row is a child index of the RecyclerView, meaning a row that is currently laid out, not
        // an adapter position.
        return (TextView) shownVerses(reader).getChildAt(row).findViewById(R.id.Versetxt);
    }

    private static void tapVerse(BibleDetailActivity reader, int row) {
        shownVerses(reader).getChildAt(row).performClick();
        idle();
    }

    private static ArrayList<String> chapterVerses(Context context, int chapter) {
        // OFFSET chapter takes the chapter-th row of ZCHAPTERS counting from 0, so chapter 1 is
        // the second row. That row's Z_PK selects the chapter's verses, ordered by Z_PK.
        return rows(context, "SELECT ZCOMMENTTEXT FROM ZTEXT WHERE ZCHAPTER = (SELECT Z_PK FROM ZCHAPTERS LIMIT 1 OFFSET " + chapter + ") ORDER BY Z_PK");
    }

    private static String chapterTitle(Context context, int chapter) {
        // Reads every title and indexes the list from 0, the same way chapterVerses counts rows
        // with OFFSET.
        return rows(context, "SELECT ZCHAPTERTITLE FROM ZCHAPTERS").get(chapter);
    }

    private static ArrayList<String> rows(Context context, String sql) {
        // Opens the file read-only on each call and closes it before returning, so it reads what
        // the activity has already written, such as notes, bookmarks and highlights.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("holybible.sqlite.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> found = new ArrayList<String>();
        while (cursor.moveToNext()) {
            found.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return found;
    }

    private static void assertOnChapter(BibleDetailActivity reader, int chapter) {
        settle(reader);
        // Pager items are 0-based while chapNOTV shows a 1-based number, so chapter 2 must read
        // "3".
        assertEquals(chapter, reader.viewPager.getCurrentItem());
        assertEquals((chapter + 1) + "", ((TextView) reader.findViewById(R.id.chapNOTV)).getText().toString());
        assertEquals(chapterTitle(reader, chapter), ((TextView) reader.findViewById(R.id.title_sub)).getText().toString());
    }

    @Test
    public void showsTheTappedChapterAndMovesBetweenChapters() {
        BibleDetailActivity reader = openReader(1);
        ArrayList<String> verses = chapterVerses(reader, 1);
        assertOnChapter(reader, 1);
        assertEquals(verses.size(), shownVerses(reader).getAdapter().getItemCount());
        // Rows read "<number> <text>" with numbers starting at 1, so row 2 shows "3 " followed by
        // the third verse.
        assertEquals("1 " + verses.get(0), verseRow(reader, 0).getText().toString());
        assertEquals("3 " + verses.get(2), verseRow(reader, 2).getText().toString());

        reader.findViewById(R.id.next_rlayout).performClick();
        idle();
        assertOnChapter(reader, 2);
        assertEquals("1 " + chapterVerses(reader, 2).get(0), verseRow(reader, 0).getText().toString());
        reader.findViewById(R.id.prev_rlayout).performClick();
        idle();
        assertOnChapter(reader, 1);

        ListView drawer = (ListView) reader.findViewById(R.id.left_drawer);
        // The drawer lists chapter titles in database order; getView builds row 3 without it
        // needing to be on screen.
        assertEquals(chapterTitle(reader, 3), ((TextView) drawer.getAdapter().getView(3, null, drawer)).getText().toString());
        drawer.performItemClick(null, 0, 0);
        idle();
        assertOnChapter(reader, 0);
    }

    @Test
    public void thePickerMovesThePagerToThePickedChapter() {
        BibleDetailActivity reader = openReader(0);
        reader.findViewById(R.id.title_sub).performClick();
        // The title opens the picker for a result; the test captures that Intent and builds the
        // picker itself.
        Intent intent = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ChapterActivity_Lollipop.class.getName(), intent.getComponent().getClassName());

        ChapterActivity_Lollipop picker = Robolectric.buildActivity(ChapterActivity_Lollipop.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridView1);
        // The test expects exactly four cells, with the first entry of the Book array as the
        // heading.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(reader.getResources().getStringArray(R.array.Book)[0], ((TextView) picker.findViewById(R.id.chaptxt)).getText().toString());
        grid.performItemClick(null, 3, 3);
        assertTrue(picker.isFinishing());

        // The reader receives a cancelled result with no data and must still land on chapter 3, so
        // the pick reaches it without going through the result Intent.
        shadowOf(reader).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle();
        assertOnChapter(reader, 3);
    }

    @Test
    public void selectedVersesAreCountedSharedAndCopied() {
        BibleDetailActivity reader = openReader(1);
        ArrayList<String> verses = chapterVerses(reader, 1);
        View panel = reader.findViewById(R.id.reveal_items);
        tapVerse(reader, 0);
        tapVerse(reader, 2);
        // Two taps select two verses, and both the count and the action panel follow the
        // selection.
        assertEquals("2", ((TextView) reader.findViewById(R.id.selectedVersecount)).getText().toString());
        assertEquals(View.VISIBLE, panel.getVisibility());

        reader.findViewById(R.id.shareLayout).performClick();
        idle();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser Intent wraps the real send Intent under EXTRA_INTENT, and that inner Intent
        // holds the text.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Shared verses use "<number>.<text>" with no space, unlike the on-screen rows, and the
        // text starts with the chapter title.
        assertTrue(shared.contains("1." + verses.get(0)) && shared.contains("3." + verses.get(2)));
        assertTrue(shared.startsWith(chapterTitle(reader, 1)));
        // The panel must hide once sharing is done.
        assertEquals(View.GONE, panel.getVisibility());

        tapVerse(reader, 1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        reader.findViewById(R.id.copyLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("2." + verses.get(1)));
    }

    @Test
    public void aNoteAndABookmarkAreSaved() {
        BibleDetailActivity reader = openReader(2);
        ArrayList<String> verses = chapterVerses(reader, 2);
        tapVerse(reader, 4);
        reader.findViewById(R.id.notesLayout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText note = (EditText) dialog.findViewById(R.id.notesEditText);
        // The note dialog opens pre-filled with text that contains the selected verse.
        assertTrue(note.getText().toString().contains(verses.get(4)));
        note.setText("my note");
        dialog.findViewById(R.id.alertBoxDownloadokBtn).performClick();
        // Reading the whole column back as "[my note]" proves that exactly one note row was
        // written.
        assertEquals("[my note]", rows(reader, "SELECT column3 FROM notes").toString());

        tapVerse(reader, 1);
        reader.findViewById(R.id.bookmarkLayout).performClick();
        idle();
        // A bookmark is stored as the verse text, then "~", then the chapter title.
        assertEquals("[" + verses.get(1) + "~" + chapterTitle(reader, 2) + "]", rows(reader, "SELECT column3 FROM bookmark").toString());
        assertEquals(2, reader.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, shownVerses(reader).getChildAt(1).findViewById(R.id.bmFTV).getVisibility());
        assertEquals(View.GONE, shownVerses(reader).getChildAt(0).findViewById(R.id.bmFTV).getVisibility());
        RecyclerView list = shownVerses(reader);
        RecyclerView.ViewHolder marked = list.getChildViewHolder(list.getChildAt(1));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(marked, 0);
        // Rebinding the marked row's holder to position 0 checks that binding sets the marker from
        // the data instead of keeping it from the previous verse.
        assertEquals(View.GONE, marked.itemView.findViewById(R.id.bmFTV).getVisibility());
    }

    @Test
    public void aColourBoldAndUnderlineAreSavedAndShown() {
        BibleDetailActivity reader = openReader(1);
        // Colour 3 is applied to verse 1 twice. The expected table below still has a single colour
        // row, so choosing it again does not add another row.
        for (int twice = 0; twice < 2; twice++) {
            tapVerse(reader, 0);
            reader.findViewById(R.id.highlightLayout).performClick();
            assertEquals(View.VISIBLE, reader.findViewById(R.id.hsView).getVisibility());
            reader.findViewById(R.id.clr3).performClick();
            idle();
        }
        tapVerse(reader, 1);
        reader.findViewById(R.id.highlightLayout).performClick();
        reader.findViewById(R.id.bold).performClick();
        idle();
        tapVerse(reader, 2);
        reader.findViewById(R.id.highlightLayout).performClick();
        reader.findViewById(R.id.underline).performClick();
        idle();

        // Rows in rowid order: the colour first, then "B" for bold, then "U" for underline.
        assertEquals("[#6fb2e2, B, U]", rows(reader, "SELECT high_light FROM highlight ORDER BY rowid").toString());
        Spanned coloured = (Spanned) verseRow(reader, 0).getText();
        BackgroundColorSpan[] spans = coloured.getSpans(0, coloured.length(), BackgroundColorSpan.class);
        // The stored "#6fb2e2" appears as the background span colour with full alpha, 0xFF6FB2E2.
        assertEquals(0xFF6FB2E2, spans[0].getBackgroundColor());
        assertEquals(Typeface.BOLD, verseRow(reader, 1).getTypeface().getStyle() & Typeface.BOLD);
        assertTrue((verseRow(reader, 2).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        RecyclerView list = shownVerses(reader);
        RecyclerView.ViewHolder bold = list.getChildViewHolder(list.getChildAt(1));
        RecyclerView.ViewHolder underlined = list.getChildViewHolder(list.getChildAt(2));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(bold, 3);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(underlined, 4);
        // The holders that showed the bold and underlined verses are rebound to positions 3 and 4,
        // which have no style, and must lose both styles.
        assertEquals(0, ((TextView) bold.itemView.findViewById(R.id.Versetxt)).getTypeface().getStyle() & Typeface.BOLD);
        assertEquals(0, ((TextView) underlined.itemView.findViewById(R.id.Versetxt)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }

    @Test
    public void playHandsTheChapterToTheSpeechEngine() {
        BibleDetailActivity reader = openReader(3);
        reader.findViewById(R.id.playBtnLayout).performClick();
        // The spoken text is all of chapter 3's verses joined with no separator, and QUEUE_FLUSH
        // drops anything already queued.
        assertEquals(String.join("", chapterVerses(reader, 3)), shadowOf(reader.tts).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(reader.tts).getQueueMode());
        assertEquals("g", ((TextView) reader.findViewById(R.id.playBtn)).getText().toString());
    }

    @Test
    public void toolbarOpensSettingsTheMenuOpensPraisesAndHomeCloses() {
        BibleDetailActivity reader = openReader(0);
        reader.findViewById(R.id.setting_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        reader.findViewById(R.id.shareImg).performClick();
        idle();
        // The menu is a DialogFragment whose commit runs on the looper, hence the idle before
        // looking it up by tag. The click that follows hits the second child of its first
        // container, which must open PraisesActivity.
        DialogFragment menu = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG);
        assertNotNull(menu);
        ((ViewGroup) ((ViewGroup) menu.getView()).getChildAt(0)).getChildAt(1).performClick();
        Intent praisesIntent = shadowOf(reader).getNextStartedActivity();
        assertEquals(PraisesActivity.class.getName(), praisesIntent.getComponent().getClassName());
        PraisesActivity praises = Robolectric.buildActivity(PraisesActivity.class, praisesIntent).setup().get();
        ListView praiseList = (ListView) praises.findViewById(R.id.verseListview);
        // Comparing the query's printed list with "[item 0]" requires the query to find exactly
        // one verse, and that verse must equal the praises list's first item.
        assertEquals(rows(reader, "SELECT ZCOMMENTTEXT FROM ZTEXT WHERE ZCOMMENTTEXT LIKE '%\u0baa\u0bc1\u0b95\u0bb4%'").toString(), "[" + praiseList.getAdapter().getItem(0) + "]");

        reader.findViewById(R.id.homeImg).performClick();
        assertEquals(111, shadowOf(reader).getResultCode());
        assertTrue(reader.isFinishing());
    }
}
