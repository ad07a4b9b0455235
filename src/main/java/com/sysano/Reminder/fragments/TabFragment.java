/*
 * Shows one tab's list of reminders, filtered by a type read from the fragment arguments, and
 * swaps the RecyclerView for an empty-state view when nothing matches. onViewCreated binds the
 * views, reads the type, loads reminders from the database and hands that same list object to the
 * adapter. refreshReminders later refills that shared list in place and notifies the adapter. A
 * local broadcast receiver, registered in onResume and removed in onPause, calls refreshReminders
 * whenever a "BROADCAST_REFRESH" intent arrives.
 */
package com.sysano.Reminder.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysano.Reminder.adapters.ReminderAdapter;
import com.sysano.holyqurantamil.R;
import app.core.reminder.database.ReminderDatabase;
import app.core.reminder.model.Reminder;

import java.util.List;

/*
 * Class    : TabFragment
 *
 * Purpose  : Class for List fragments of Tab Layout
 */

public class TabFragment extends Fragment {

    /**
     * Reminder category passed to the database query; it is set from the "TYPE" argument in
     * onViewCreated and must be set before loadReminders runs.
     */
    private int type;
    private ReminderAdapter adapter;
    /**
     * The same list instance the adapter holds; refreshReminders changes its contents rather than
     * replacing it, so the adapter keeps showing current data.
     */
    private List<Reminder> reminders;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_text)
    TextView emptyText;

    @BindView(R.id.empty_icon)
    ImageView imageView;

    @BindView(R.id.empty_view)
    LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any @BindView field below is touched, since binding is what assigns
        // them.
        ButterKnife.bind(this, view);

        //Initialize RecyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Needs an arguments Bundle on the fragment; getInt returns 0 if the "TYPE" key is absent.
        type = getArguments().getInt("TYPE");

        // Only type 2 changes the empty-state text and icon; other types keep the layout's
        // defaults.
        if (type == 2) {

            emptyText.setText(R.string.no_inactive);

            imageView.setImageResource(R.drawable.ic_notifications_off_black_empty);

        }

        reminders = loadReminders();

        adapter = new ReminderAdapter(getContext(), reminders);
        recyclerView.setAdapter(adapter);

        // no reminders: show the empty view instead of the list
        if (adapter.getItemCount() == 0) {

            recyclerView.setVisibility(View.GONE);

            linearLayout.setVisibility(View.VISIBLE);

        }

    }

    // stops listening for refresh broadcasts
    @Override
    public void onPause() {
        // Removes the same receiver instance registered in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    /**
     * Opens the database with the application context, fetches the reminders of the current type,
     * closes the database and returns the fetched list; with type still unset this queries type 0.
     */
    public List<Reminder> loadReminders() {

        ReminderDatabase database = ReminderDatabase.getInstance(getContext().getApplicationContext());

        List<Reminder> reminders = database.getRemindersByType(type);

        database.close();

        return reminders;

    }

    /**
     * Both visibility branches are needed: a tab that was empty shows its list again once
     * reminders appear, and a tab whose last reminder is gone switches back to the empty view.
     */
    public void refreshReminders() {

        reminders.clear();

        reminders.addAll(loadReminders());

        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {

            recyclerView.setVisibility(View.GONE);

            linearLayout.setVisibility(View.VISIBLE);

        } else {

            recyclerView.setVisibility(View.VISIBLE);

            linearLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Created along with the fragment, so onResume and onPause register and unregister one and the
     * same instance.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //Refresh reminders
            refreshReminders();
        }
    };

    // listens for refresh broadcasts and reloads the list
    @Override
    public void onResume() {
        // The receiver is removed in onPause, so refresh broadcasts reach the fragment only between
        // this call and onPause; the immediate refresh picks up changes made while it was not
        // listening.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("BROADCAST_REFRESH"));
        refreshReminders();
        super.onResume();
    }
}
