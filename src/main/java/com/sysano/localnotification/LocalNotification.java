/*
 * Collects an id, a title and a message through setters, and posts them as one expandable
 * notification when show is called.
 */
package com.sysano.localnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sysano.holyqurantamil.R;

/**
 * One notification with a title and a message. On Android O and up it is posted on the app's
 * own channel, which is made on first use.
 */
public class LocalNotification {

    static final String CHANNEL_ID = "daily_verse";

    /**
     * The notification id passed to notify. It stays 0 if setId is never called, and a later show
     * with the same id replaces the earlier notification.
     */
    int id;
    String title;
    String message;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void show(Context context) {
        try{
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This runs on every show; creating a channel whose id already exists does not add
                // a second channel.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // BigTextStyle lets the whole message show when the notification is expanded, not just
            // its first line.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            notificationManager.notify(id, builder.build());
        }catch (Exception e){e.printStackTrace();}
    }
}
