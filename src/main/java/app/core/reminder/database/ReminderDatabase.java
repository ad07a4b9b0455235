package app.core.reminder.database;

import android.content.Context;

import app.core.reminder.model.Reminder;

import java.util.ArrayList;
import java.util.List;

public class ReminderDatabase {

    public static ReminderDatabase getInstance(Context context) {
        return new ReminderDatabase();
    }

    public List<Reminder> getRemindersByType(int type) {
        return new ArrayList<>();
    }

    public void close() {
    }
}
