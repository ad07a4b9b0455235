/*
 * Started service that posts one local notification, titled with the app name and carrying text
 * read from BibleStorage, and then stops itself. onBind returns null, so clients cannot bind to
 * it, and all of its work happens inside onStartCommand on each start request.
 */
package com.sysano.holyqurantamil;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.sysano.localnotification.LocalNotification;
import app.core.storage.BibleStorage;

public class AlarmService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand (final Intent intent, int flags, int startId) {
        final LocalNotification localNotification=new LocalNotification();
        final Context context = getApplicationContext();
        BibleStorage storage = null;
        // Both steps sit in try blocks that only print their exceptions, so a failure while
        // building storage or showing the notification still lets the service reach stopSelf
        // below.
        try{
            storage = new BibleStorage(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            String text = storage.getNotificationText();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String nottime = sp.getString("notificationtime", "06:00");
            // Every start request reuses notification id 0.
            localNotification.setId(0);
            localNotification.setTitle(getResources().getString(R.string.app_name));
            localNotification.setMessage(text);
            localNotification.show(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The system does not restart the service if it is killed; each start shows at most one
        // notification and then stops the service.
        stopSelf(startId);
        return START_NOT_STICKY;

    }
}
