/*
 * Shows reminders on two pager tabs and adds new ones through a title dialog followed by a time
 * picker, then schedules each reminder's daily alarm. Adding here and toggling in ReminderAdapter
 * end the same way: write to ReminderDatabase, pass the saved Reminder to setAlarm, then send
 * BROADCAST_REFRESH locally. setAlarm is static so that the adapter can call it without an
 * activity instance.
 */
package com.sysano.Reminder.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.sysano.Reminder.fragments.TabFragment;
import com.sysano.holyqurantamil.AlarmService;
import com.sysano.holyqurantamil.R;

import app.core.reminder.database.ReminderDatabase;
import app.core.reminder.model.Reminder;
import app.util.AppUtils;

import java.util.Calendar;
import java.util.Locale;

/*
 * Class    : MainActivity
 *
 * Purpose  : Reminders in two tabs, active (TYPE 1) and inactive (TYPE 2), and an add button
 */

public class MainActivity extends AppCompatActivity {

    /**
     * Used only to load the banner ad at the end of onCreate.
     */
    AppUtils adHelper = AppUtils.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_layout);

        // The colour setup has its own try, so a bad saved colour leaves the default look but the
        // pager, tabs and add button are still built.
        try{
            String BACKGROUND_COLOR = PreferenceManager.getDefaultSharedPreferences(this).getString("BG_CLR_CODE", "#016139");
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.reminderLayout);
            relativeLayout.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(BACKGROUND_COLOR));
            }
        }catch(Exception e){e.printStackTrace();}

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                TabFragment fragment = new TabFragment();
                Bundle bundle = new Bundle();
                // FragmentPagerAdapter calls getItem only when a page's fragment does not exist
                // yet, so each tab's TYPE argument is fixed once, when its fragment is created.
                bundle.putInt("TYPE", position + 1);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.active : R.string.inactive);
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        Button addButton = (Button) findViewById(R.id.addReminder);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReminder();
            }
        });

        // The ad setup sits in its own try, so any failure there is only logged and the screen
        // stays usable.
        try{
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ad_view_container);
            // The completion listener is empty, so the banner request below is made straight away
            // rather than after initialization finishes.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adHelper.loadBannerAd(this, AppUtils.adUnitIdOne, frameLayout);
        }catch(Exception e){e.printStackTrace();}
    }

    // asks for a title, then a time, and saves an active reminder
    private void addReminder() {
        final EditText input = new EditText(this);
        input.setHint(R.string.reminder_title);
        new AlertDialog.Builder(this)
                .setTitle(R.string.reminders)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title is trimmed and saved even when it is empty. Cancel closes the
                        // dialog without saving anything.
                        final String title = input.getText().toString().trim();
                        Calendar now = Calendar.getInstance();
                        // The picker opens at the current hour and minute in 24-hour mode. The
                        // reminder is saved only when a time is set, so dismissing the picker
                        // after OK discards the title.
                        new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                try{
                                    ReminderDatabase database = ReminderDatabase.getInstance(getApplicationContext());
                                    // Locale.US keeps the digits ASCII, so setAlarm's split and
                                    // parseInt can read them back; for example, 7:05 is stored as
                                    // "07:05".
                                    Reminder reminder = database.addReminder(title, String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                                    database.close();
                                    setAlarm(MainActivity.this, reminder);
                                    // Sent through LocalBroadcastManager, so only receivers in
                                    // this process that are registered for BROADCAST_REFRESH
                                    // receive it.
                                    LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("BROADCAST_REFRESH"));
                                }catch(Exception e){e.printStackTrace();}
                            }
                        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * An active reminder's alarm starts AlarmService daily at its time (the next such time from
     * now); an inactive one's alarm is cancelled. The reminder's id keeps the alarms apart.
     */
    public static void setAlarm(Context context, Reminder reminder) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The reminder's id is the request code. Every reminder uses the same AlarmService Intent,
        // which alone would not tell them apart, so the id gives each reminder its own
        // PendingIntent and lets cancel find the one made for it.
        PendingIntent pendingIntent = PendingIntent.getService(context, reminder.getId(), new Intent(context, AlarmService.class), PendingIntent.FLAG_IMMUTABLE);
        // Only type 1 schedules an alarm; every other type cancels it.
        if (reminder.getType() == 1) {
            // Expects "HH:mm" as addReminder writes it; a value without ':' throws on time[1].
            String[] time = reminder.getTime().split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            calendar.set(Calendar.SECOND, 0);
            // Rolls to tomorrow when today's time has passed or equals now. For example, saving
            // 07:30 at 09:00 first gives today at 07:30, which is not after now, so the first
            // alarm is tomorrow at 07:30.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // RTC_WAKEUP wakes the device at that wall-clock time and INTERVAL_DAY repeats it
            // daily. Setting an alarm again with an equal PendingIntent replaces the earlier one.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            // Cancelling an alarm that was never set does nothing.
            alarmManager.cancel(pendingIntent);
        }
    }
}
