/*
 * Keeps reminders in one SQLite table of id, title, time and type through SQLiteOpenHelper, which
 * runs onCreate to make the table the first time the file is opened. Callers add a reminder, which
 * is always stored as type 1. They can list the reminders of one type ordered by time, and change
 * a reminder's type by id. Each call opens the database on demand through getReadableDatabase or
 * getWritableDatabase.
 */
package app.core.reminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.reminder.model.Reminder;

import java.util.ArrayList;
import java.util.List;

/*
 * Class    : ReminderDatabase
 *
 * Purpose  : SQLite table of the reminders; type 1 is active, 2 inactive
 */

public class ReminderDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "reminders.db";

    public ReminderDatabase(Context context) {
        // Schema version 1. onCreate runs only when the database file does not exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    public static ReminderDatabase getInstance(Context context) {
        // Builds a new helper on every call; no instance is cached.
        return new ReminderDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising, so the id of a deleted row is not handed out again.
        db.execSQL("CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, time TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // saves a new active reminder and returns it with its id
    public Reminder addReminder(String title, String time) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("time", time);
        values.put("type", 1);
        // SQLiteDatabase.insert returns -1 on failure, and that value then becomes the returned
        // Reminder's id.
        long id = getWritableDatabase().insert("reminders", null, values);
        return new Reminder((int) id, title, time, 1);
    }

    public List<Reminder> getRemindersByType(int type) {
        List<Reminder> reminders = new ArrayList<>();
        // time is TEXT, so ORDER BY compares strings. For zero-padded times this matches clock
        // order, for example "09:05" before "18:30".
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, time, type FROM reminders WHERE type = ? ORDER BY time", new String[]{String.valueOf(type)});
        while (cursor.moveToNext()) {
            // The column indexes 0 to 3 follow the order of the SELECT list above.
            reminders.add(new Reminder(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        return reminders;
    }

    public void setReminderType(int id, int type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        // An id with no matching row updates nothing and raises no error.
        getWritableDatabase().update("reminders", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
