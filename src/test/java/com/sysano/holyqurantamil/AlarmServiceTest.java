package com.sysano.holyqurantamil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    @Test
    public void startPostsTodaysVerse() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("holybible.sqlite.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, android.database.DatabaseUtils.longForQuery(db, "SELECT count(*) FROM ZTEXT WHERE ZCOMMENTTEXT = ?", new String[]{text}));
        db.close();
    }
}
