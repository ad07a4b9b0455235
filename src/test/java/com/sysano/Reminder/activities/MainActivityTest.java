package com.sysano.Reminder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysano.holyqurantamil.AlarmService;
import com.sysano.holyqurantamil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    // the tab fragment's view whose TYPE argument is type
    private View tab(int type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("TYPE") == type) return fragment.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    private RecyclerView list(int type) {
        return (RecyclerView) tab(type).findViewById(R.id.recycler_view);
    }

    private boolean emptyShown(int type) {
        return tab(type).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
                && list(type).getVisibility() == View.GONE;
    }

    private void tapFirstRow(int type) {
        list(type).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addThenSwitchOffAndOnMovesTheReminderBetweenTabsAndItsAlarm() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // no reminders: both tabs show their empty view, the inactive one its own text
        assertTrue(emptyShown(1) && emptyShown(2));
        assertEquals(activity.getString(R.string.no_active), ((TextView) tab(1).findViewById(R.id.empty_text)).getText().toString());
        assertEquals(activity.getString(R.string.no_inactive), ((TextView) tab(2).findViewById(R.id.empty_text)).getText().toString());

        // add: a title, then a time
        activity.findViewById(R.id.addReminder).performClick();
        AlertDialog titleDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) titleDialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Fajr");
        titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(5, 30);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!emptyShown(1) && emptyShown(2));
        assertEquals(1, list(1).getAdapter().getItemCount());
        TextView title = (TextView) list(1).findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1);
        TextView time = (TextView) list(1).findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text2);
        assertEquals("Fajr 05:30", title.getText() + " " + time.getText());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);

        // switch it off: it moves to inactive and its alarm is cancelled
        tapFirstRow(1);
        assertTrue(emptyShown(1) && !emptyShown(2));
        assertEquals(0, alarms.getScheduledAlarms().size());

        // switch it on: back to active, alarm set again
        tapFirstRow(2);
        assertTrue(!emptyShown(1) && emptyShown(2));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
