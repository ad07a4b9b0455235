package app.core.reminder.model;

/*
 * Class    : Reminder
 *
 * Purpose  : One reminder: its title, its time ("HH:mm") and its type (1 active, 2 inactive)
 */

public class Reminder {

    private int id;
    private String title;
    private String time;
    private int type;

    public Reminder(int id, String title, String time, int type) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
