/*
 * Checks that choices made on the settings screen are stored and then read by other screens. A
 * paused home screen must show the new background colour when it resumes. A fresh splash screen
 * must load the colour, font size and font type into AppUtils, and the night mode, pitch and rate
 * must be readable from storage. Picking a notification time must store it and schedule a
 * repeating daily alarm aimed at AlarmService.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.sysano.holyqurantamil.AlarmService;
import com.sysano.holyqurantamil.Homepage;
import com.sysano.holyqurantamil.R;
import com.sysano.holyqurantamil.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppUtils;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void choicesReachTheScreensThatReadThem() {
        Context context = RuntimeEnvironment.getApplication();
        // Home is created and paused before the settings change, so its resume must re-read the
        // colour and not keep the one drawn at creation.
        ActivityController<Homepage> home = Robolectric.buildActivity(Homepage.class).setup().pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Colour swatches are found by a tag holding their hex string.
        settings.findViewById(R.id.colorRow).findViewWithTag("#0D47A1").performClick();
        ((SeekBar) settings.findViewById(R.id.fontSizeBar)).setProgress(22 - SettingsActivity.MIN_FONT_SIZE);
        // Choosing this font is expected to store font type 1.
        settings.findViewById(R.id.fontCentury).performClick();
        settings.findViewById(R.id.nightModeSwitch).performClick();
        ((SeekBar) settings.findViewById(R.id.pitchBar)).setProgress(150);
        ((SeekBar) settings.findViewById(R.id.rateBar)).setProgress(80);
        settings.finish();
        home.resume();
        assertEquals(0xFF0D47A1, ((ColorDrawable) home.get().findViewById(R.id.homeFlayout).getBackground()).getColor());

        // The next screen reads them back from the stored values.
        AppUtils.fontSize = 0;
        AppUtils.fontType = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 0xFF0D47A1 is the fully opaque form of the "#0D47A1" swatch tag.
        assertEquals(0xFF0D47A1, ((ColorDrawable) splash.findViewById(R.id.splashBGLayout).getBackground()).getColor());
        assertEquals(22, AppUtils.fontSize);
        assertEquals(1, AppUtils.fontType);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isNightMode", false));
        assertEquals(150, AppUtils.getInstance().getPitchRate(context));
        assertEquals(80, AppUtils.getInstance().getSpeechRate(context));
    }

    @Test
    public void notificationTimeSetsTheDailyAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.notificationTimeText).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker to 07:30, then confirms with the positive button.
        dialog.updateTime(7, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The time is stored as zero-padded "HH:mm" text.
        assertEquals("07:30", PreferenceManager.getDefaultSharedPreferences(context).getString("notificationtime", null));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger must lie after now, so on a run after 07:30 it falls on a later day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent must target AlarmService.
        assertEquals(AlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
