package app.wordsearch.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class BookListAdapter extends ArrayAdapter<String> {

    public BookListAdapter(Context context, int resource, ArrayList<String> titles, ArrayList<String> numbers, int current, String[] chapterCounts) {
        super(context, android.R.layout.simple_list_item_1, titles);
    }
}
