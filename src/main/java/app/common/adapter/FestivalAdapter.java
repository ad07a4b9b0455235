package app.common.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class FestivalAdapter extends ArrayAdapter<String> {

    public FestivalAdapter(Context context, ArrayList<String> names, ArrayList<String> subtitles, ArrayList<String> dates) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
