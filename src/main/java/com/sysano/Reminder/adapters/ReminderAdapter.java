/*
 * Fills each platform two-line row from one Reminder and handles a row tap in a fixed order: flip
 * the in-memory type, save it, reschedule through MainActivity.setAlarm, then broadcast
 * BROADCAST_REFRESH. The time string is shown exactly as stored.
 */
package com.sysano.Reminder.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysano.Reminder.activities.MainActivity;
import app.core.reminder.database.ReminderDatabase;
import app.core.reminder.model.Reminder;

import java.util.List;

/*
 * Class    : ReminderAdapter
 *
 * Purpose  : A row per reminder (title and time); tapping a row switches it between active and
 *            inactive, sets or cancels its alarm and tells both tabs to reload
 */

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list is held as given, not copied, so the adapter shows whatever the caller's list
     * holds. A tap also changes the Reminder objects inside it.
     */
    private final List<Reminder> reminders;

    public ReminderAdapter(Context context, List<Reminder> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // android.R.layout.simple_list_item_2 supplies the text1 and text2 views that ViewHolder
        // looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Reminder reminder = reminders.get(position);
        holder.title.setText(reminder.getTitle());
        holder.time.setText(reminder.getTime());
        // The listener is set on every bind because rows are recycled; it must capture the
        // reminder at this position now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Type 1 becomes 2 and any other value becomes 1. This must happen before
                    // setAlarm, which reads the type to decide between scheduling and cancelling.
                    reminder.setType(reminder.getType() == 1 ? 2 : 1);
                    ReminderDatabase database = ReminderDatabase.getInstance(context.getApplicationContext());
                    database.setReminderType(reminder.getId(), reminder.getType());
                    database.close();
                    MainActivity.setAlarm(context, reminder);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("BROADCAST_REFRESH"));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(android.R.id.text1);
            time = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
