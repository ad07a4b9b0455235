package app.core.reminder.model;

public class Reminder {
}
