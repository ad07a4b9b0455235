/*
 * Checks the chapter list screen against the bundled database it reads. The first test compares
 * every list row with the ZCHAPTERS table, taps a row and expects the detail screen to open with
 * that row's position, then expects the title icon to close the screen. The second test deletes
 * the database file, opens Highlight or Bookmark first, and expects the chapter list and
 * notification text still to be there.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysano.holyqurantamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.core.storage.BibleStorage;

@RunWith(RobolectricTestRunner.class)
public class BooksListPageTest {

    @Test
    public void listsTheDatabaseChaptersAndOpensTheTappedOne() {
        BooksListPage page = Robolectric.buildActivity(BooksListPage.class).setup().visible().get();
        ListView list = (ListView) page.findViewById(android.R.id.list);

        // Opens the same file the activity uses, read-only, so the expected rows come from the
        // data and not from copied text.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(page.getDatabasePath("holybible.sqlite.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor chapters = db.rawQuery("SELECT ZCHAPTERNUMBER, ZCHAPTERTITLE FROM ZCHAPTERS", null);
        assertEquals(4, chapters.getCount());
        assertEquals(chapters.getCount(), list.getAdapter().getCount());
        // The index i moves with the cursor, so the adapter must list rows in the query's order.
        // getView with a null convertView inflates a fresh row for each position.
        for (int i = 0; chapters.moveToNext(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(chapters.getString(0), ((TextView) row.findViewById(R.id.chapterNoTV)).getText().toString());
            assertEquals(chapters.getString(1), ((TextView) row.findViewById(R.id.chapterTitleTV)).getText().toString());
        }
        chapters.close();
        db.close();

        // Position and id are both 2, and the started intent must carry 2 under "Bspos", the
        // tapped position.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(BibleDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getExtras().getInt("Bspos"));

        page.findViewById(R.id.title_icon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void onAFreshInstallHighlightsOrBookmarksOpenedFirstLeaveTheBundledChapters() throws Exception {
        for (Class<? extends Activity> first : Arrays.asList(Highlight.class, Bookmark.class)) {
            // Removing the file makes each loop pass start like a fresh install, so whichever
            // activity is built next is the first to create the database.
            RuntimeEnvironment.getApplication().deleteDatabase("holybible.sqlite.sqlite");
            Robolectric.buildActivity(first).setup();
            BooksListPage page = Robolectric.buildActivity(BooksListPage.class).setup().get();
            assertEquals(4, ((ListView) page.findViewById(android.R.id.list)).getAdapter().getCount());
            // The same fresh file must also give BibleStorage a notification text that is not
            // empty.
            assertTrue(new BibleStorage(page).getNotificationText().length() > 0);
        }
    }
}
