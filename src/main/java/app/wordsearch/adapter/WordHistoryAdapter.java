/*
 * Shows past word searches as a list of cards, each with a title and a description taken from two
 * parallel lists at the same index. Tapping a card reopens the WordSearch screen and passes that
 * card's title as the extra "wordsearchhistory". When the "isNightMode" preference is true, rows
 * switch to a black background with white text. The title size follows AppUtils.fontSize.
 */
package app.wordsearch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.sysano.Activity.WordSearch;
import com.sysano.holyqurantamil.R;

import java.util.ArrayList;

public class WordHistoryAdapter extends RecyclerView.Adapter<WordHistoryAdapter.HistoryViewHolder> {

    /**
     * Holds the four views that onCreateViewHolder looks up once. The fields are package-visible
     * and assigned after construction, so they stay null until that method fills them.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView descText;
        CardView cardView;
        LinearLayout rowLayout;

        public HistoryViewHolder(View itemView) {
            super(itemView);
        }

    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.wordsearch_history_addapter_layout, parent, false);
        HistoryViewHolder hold = new HistoryViewHolder(itemView);

        hold.rowLayout = (LinearLayout) itemView.findViewById(R.id.badapterlayout);
        hold.cardView = (CardView) itemView.findViewById(R.id.card_view);
        hold.titleText = (TextView) itemView.findViewById(R.id.quotesTitle);
        hold.descText = (TextView) itemView.findViewById(R.id.quotesDesc);

        return hold;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        try {
            // The title is stored in a keyed tag on the row. The click handler then reads the
            // title of whatever position the row was last bound to, instead of capturing the
            // position.
            holder.rowLayout.setTag(R.id.wordsearchhistory, titles.get(position));
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String tag = (String) view.getTag(R.id.wordsearchhistory);
                        Bundle bundle = new Bundle();
                        bundle.putString("wordsearchhistory", tag);
                        // The transition call needs context to be an Activity. If it is not, the
                        // cast fails after the new screen has already started, and the exception
                        // is only printed.
                        Intent i = new Intent(context, WordSearch.class);
                        context.startActivity(i.putExtras(bundle));
                        ((Activity) context).overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                Boolean isNightMode = sharedPreferences.getBoolean("isNightMode", false);
                // Colors change only when the flag is true; in day mode the layout's own colors
                // remain. #80000000 is black at half alpha.
                if (isNightMode) {
                    holder.rowLayout.setBackgroundColor(Color.parseColor("#000000"));
                    holder.cardView.setBackgroundColor(Color.parseColor("#80000000"));

                    holder.titleText.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.descText.setTextColor(Color.parseColor("#FFFFFF"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A bold » prefix is added and the title is parsed as HTML, so markup inside a stored
            // title is rendered rather than shown as text.
            holder.titleText.setText(Html.fromHtml("<B> \u00BB  </B>" + titles.get(position)));
            holder.descText.setText(descriptions.get(position));
            holder.titleText.setTextSize(AppUtils.fontSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    Context context;
    ArrayList<String> descriptions;
    ArrayList<String> titles;

    /**
     * Keeps the caller's lists by reference, so later changes to them appear once the adapter is
     * notified.
     */
    public WordHistoryAdapter(Context context, ArrayList<String> descriptions, ArrayList<String> titles) {
        super();
        this.context = context;
        this.descriptions = descriptions;
        this.titles = titles;

    }

    @Override
    public int getItemCount() {
        // The count follows descriptions only. Titles must be at least as long, because binding
        // reads both at the same index; an IndexOutOfBoundsException there is caught and leaves
        // the row partly bound.
        if (descriptions == null) return 0;
        return descriptions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for even positions and 2 for odd ones, e.g. position 5 gives 1 * 2 = 2.
        // onCreateViewHolder inflates the same layout for both.
        return (position % 2) * 2;
    }
}
