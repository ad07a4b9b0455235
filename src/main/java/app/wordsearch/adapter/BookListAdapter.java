/*
 * Fills each book-list row from two parallel lists, numbers and titles, matched by position. The
 * titles list goes to the superclass, so its size sets the row count. The row layout id comes from
 * the caller and must contain chapterNoTV and chapterTitleTV.
 */
package app.wordsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.util.AppUtils;
import com.sysano.holyqurantamil.R;

import java.util.ArrayList;

/**
 * The books list: one row per chapter, its number beside its title.
 */
public class BookListAdapter extends ArrayAdapter<String> {

    Context context;
    int layout;
    ArrayList<String> titles;
    /**
     * Needs an entry for every title, since getView reads numbers.get(position) for each row.
     */
    ArrayList<String> numbers;

    public BookListAdapter(Context context, int layout, ArrayList<String> titles, ArrayList<String> numbers, int current, String[] chapterCounts) {
        super(context, layout, titles);
        this.context = context;
        this.layout = layout;
        this.titles = titles;
        this.numbers = numbers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when the list has none to recycle.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        try {
            TextView numberText = (TextView) row.findViewById(R.id.chapterNoTV);
            TextView titleText = (TextView) row.findViewById(R.id.chapterTitleTV);
            numberText.setText(numbers.get(position));
            titleText.setText(titles.get(position));
            // Only the title takes the selectable face; the number keeps the layout's own
            // typeface.
            titleText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
        } catch (Exception e) {
            // A failed bind is printed, and the row is still returned.
            e.printStackTrace();
        }
        return row;
    }
}
