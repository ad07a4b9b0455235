package app.core.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ChapterSpinnerAdapter extends ArrayAdapter<String> {

    public ChapterSpinnerAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> titles) {
        super(context, resource, textViewResourceId, titles);
    }
}
