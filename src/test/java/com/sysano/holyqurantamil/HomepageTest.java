package com.sysano.holyqurantamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.sysano.Activity.AboutUs;
import com.sysano.Activity.Bookmark;
import com.sysano.Activity.BooksListPage;
import com.sysano.Activity.Festival;
import com.sysano.Activity.Highlight;
import com.sysano.Activity.NearByChurches;
import com.sysano.Activity.NotesActivity;
import com.sysano.Activity.SearchActivity;
import com.sysano.Activity.SettingsActivity;
import com.sysano.Activity.VisitUs;
import com.sysano.Activity.WordSearch;
import com.sysano.PopupActivity.PopupActivity;
import com.sysano.Reminder.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.bible.storage.BibleDatabase;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void eachTileOpensItsScreen() {
        Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
        GridView grid = home.findViewById(R.id.gridView1);
        assertEquals(14, grid.getAdapter().getCount());
        Class<?>[] screens = {BooksListPage.class, SearchActivity.class, WordSearch.class, null,
                Highlight.class, Bookmark.class, Festival.class, NotesActivity.class, null,
                MainActivity.class, SettingsActivity.class, VisitUs.class, NearByChurches.class,
                AboutUs.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(next);
                assertEquals("Upcoming Feature", ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void shareOpensChooserWithTheStrings() {
        Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
        home.findViewById(R.id.share).performClick();
        idle(1000);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.facebooktxt1) + "\n\n" + home.getString(R.string.facebooktxt2)
                + "\n\n" + home.getString(R.string.facebooktxt3), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void verseOfDayOpensPopupWithAVerse() {
        Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
        home.findViewById(R.id.button_morph_verseofday).performClick();
        idle(1000);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), next.getComponent().getClassName());
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, next).setup().get();
        String verse = ((TextView) popup.findViewById(R.id.popupVerse)).getText().toString();

        Cursor same = new BibleDatabase(popup).getReadableDatabase()
                .rawQuery("SELECT ZCOMMENTTEXT FROM ZTEXT WHERE ZCOMMENTTEXT = ?", new String[]{verse});
        assertTrue(same.getCount() > 0);
        same.close();
    }

    @Test
    public void backTwiceExits() {
        Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
        home.onBackPressed();
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
