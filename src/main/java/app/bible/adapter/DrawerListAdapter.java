/*
 * A plain ArrayAdapter over the drawer's titles, so each row shows one string in the given
 * resource layout.
 */
package app.bible.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class DrawerListAdapter extends ArrayAdapter<String> {

    public DrawerListAdapter(Context context, int resource, ArrayList<String> titles) {
        super(context, resource, titles);
    }
}
