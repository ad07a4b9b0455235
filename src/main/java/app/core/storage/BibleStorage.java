package app.core.storage;

import android.content.Context;
import android.database.Cursor;

import app.bible.storage.BibleDatabase;

import java.io.IOException;
import java.util.Calendar;

/**
 * Today's verse from the bundled database, shared by the verse-of-the-day popup and the daily
 * notification: the verse is picked by the day of the year, so it changes once a day.
 */
public class BibleStorage {

    private final BibleDatabase database;

    public BibleStorage(Context context) throws IOException {
        database = new BibleDatabase(context);
        database.prepareDatabase();
    }

    public String getNotificationText() {
        Cursor verses = database.getVerses();
        try {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            verses.moveToPosition(day % verses.getCount());
            return verses.getString(verses.getColumnIndex("ZCOMMENTTEXT"));
        } finally {
            verses.close();
            database.close();
        }
    }
}
