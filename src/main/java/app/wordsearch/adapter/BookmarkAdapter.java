package app.wordsearch.adapter;

import android.widget.ArrayAdapter;

import com.sysano.Activity.Bookmark;

import java.util.ArrayList;

public class BookmarkAdapter extends ArrayAdapter<String> {

    public BookmarkAdapter(Bookmark bookmark, ArrayList<String> texts, ArrayList<String> dates, ArrayList<String> references, ArrayList<String> extras, ArrayList<String> colours) {
        super(bookmark, android.R.layout.simple_list_item_1, texts);
    }
}
