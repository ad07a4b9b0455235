/*
 * Supplies grid tiles from two parallel arrays, iconKeys and labels, matched by index. labels
 * fixes the count and the item returned for a position. getView re-reads the BG_CLR_CODE
 * preference for each tile it binds. Views the grid hands back are reused, with only their text,
 * typefaces and colour reset.
 */
package app.core.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysano.holyqurantamil.R;

import app.util.AppUtils;

/**
 * One tile per label: the icon key drawn in the app's icon font over the label. The icon takes the
 * saved BG_CLR_CODE colour, so notifyDataSetChanged repaints the tiles after a theme change.
 */
public class HomeGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Must be at least as long as labels. getCount uses labels.length and getView indexes both
     * arrays by the same position.
     */
    private final String[] iconKeys;
    private final String[] labels;

    public HomeGridAdapter(Context context, String[] iconKeys, String[] labels) {
        this.context = context;
        this.iconKeys = iconKeys;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation sits outside the try, so a layout failure propagates instead of being printed.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.homegrid_adapter_layout, parent, false);
        try{
            TextView icon = (TextView) convertView.findViewById(R.id.gridIcon);
            TextView label = (TextView) convertView.findViewById(R.id.gridLabel);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            icon.setText(iconKeys[position]);
            icon.setTypeface(AppUtils.appIcons);
            // A missing preference falls back to "#016139". A stored value that Color.parseColor
            // cannot read throws IllegalArgumentException, which is caught below, and this tile's
            // label is then not set on that pass.
            icon.setTextColor(Color.parseColor(sp.getString("BG_CLR_CODE","#016139")));
            label.setText(labels[position]);
            // fontType 0 selects Coda; any other value selects Century.
            label.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
        }catch (Exception e){e.printStackTrace();}
        return convertView;
    }
}
