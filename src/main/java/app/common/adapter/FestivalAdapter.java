/*
 * Builds one festival row per position from two parallel lists, names and dates, matched by index.
 * The names list goes to the superclass, so its size sets the row count. Rows the list passes back
 * are reused, and only their text, typeface and click listener are reset. A tap on any row starts
 * CalendarActivity.
 */
package app.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysano.Activity.CalendarActivity;
import com.sysano.holyqurantamil.R;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * One row per festival with its name and date; a tap on a row opens the calendar with the
 * festival dates marked.
 */
public class FestivalAdapter extends ArrayAdapter<String> {

    private Context context;
    ArrayList<String> names;
    /**
     * dates needs an entry for every name, because getView reads dates.get(position) for each row
     * the names list yields. A shorter list throws there, and the catch prints it.
     */
    ArrayList<String> dates;

    public FestivalAdapter(Context context, ArrayList<String> names, ArrayList<String> subtitles, ArrayList<String> dates) {
        super(context, R.layout.festival_adapter_layout, names);
        this.context = context;
        this.names = names;
        this.dates = dates;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {
            // A null convertView means there is no row to recycle, so one is inflated. Passing
            // false with parent gives it the parent's layout params without attaching it, because
            // the ListView adds it.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.festival_adapter_layout, parent, false);
            }
            TextView nameText = (TextView) rowView.findViewById(R.id.festivalNameTV);
            TextView dateText = (TextView) rowView.findViewById(R.id.festivalDateTV);
            nameText.setText(this.names.get(position));
            dateText.setText(this.dates.get(position));
            // fontType 0 picks the Coda face and any other value picks the Century face. The same
            // rule is used in the other list adapters.
            nameText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            dateText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries no extras, so every row opens the same calendar screen.
                    context.startActivity(new Intent(context, CalendarActivity.class));
                }
            });
        } catch (Exception e) {
            // Exceptions are printed, not rethrown, so the row is returned as far as it was
            // filled.
            e.printStackTrace();
        }
        return rowView;
    }
}
