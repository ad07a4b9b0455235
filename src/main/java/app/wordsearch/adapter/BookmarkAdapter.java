/*
 * Renders bookmark rows from four parallel lists indexed by row position; texts sets the row count
 * through the superclass. Bookmark is both the context used for inflation and the receiver of the
 * three button callbacks. The listeners capture the row's position and are attached again on every
 * getView, so a recycled row always acts on the position it was last bound to. The icons are
 * single letters drawn in the app's glyph fonts.
 */
package app.wordsearch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysano.Activity.Bookmark;
import com.sysano.holyqurantamil.R;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * One row per bookmark: its text, reference, date and colour, with speak, share and delete
 * buttons that call back into Bookmark for that row.
 */
public class BookmarkAdapter extends ArrayAdapter<String> {
    private Bookmark bookmark;
    ArrayList<String> texts;
    ArrayList<String> dates;
    ArrayList<String> references;
    /**
     * Holds colour strings that Color.parseColor can read, such as "#FFAA00". A string it cannot
     * read throws, and the catch prints it. The date, icons, listeners and fonts of that row are
     * then left unset.
     */
    ArrayList<String> colours;

    public BookmarkAdapter(Bookmark bookmark, ArrayList<String> texts, ArrayList<String> dates, ArrayList<String> references, ArrayList<String> extras, ArrayList<String> colours) {
        // The bookmark activity serves as the Context, and texts sets the count.
        super(bookmark, R.layout.highlight_adapter_layout, texts);
        this.bookmark = bookmark;
        this.texts = texts;
        this.dates = dates;
        this.references = references;
        this.colours = colours;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) bookmark
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.highlight_adapter_layout, parent, false);
            }
            TextView textView = (TextView) rowView.findViewById(R.id.txtenglish_t);
            TextView shareImg = (TextView) rowView.findViewById(R.id.shareImg);
            TextView deleteImg = (TextView) rowView.findViewById(R.id.bookMarkTV);
            TextView dateView = (TextView) rowView.findViewById(R.id.bmDate);
            TextView speakImg = (TextView) rowView.findViewById(R.id.gotoVerseImg);
            TextView headerView = (TextView) rowView.findViewById(R.id.bmbookchapverse);

            textView.setText(this.texts.get(position));
            headerView.setText(this.references.get(position));
            headerView.setBackgroundColor(Color.parseColor(this.colours.get(position)));
            dateView.setText(this.dates.get(position));

            // Each button is a TextView whose single letter is drawn as a glyph by the typeface
            // set next to it. Speak and share use appBasicsOne and delete uses appBasics.
            speakImg.setText("h");
            speakImg.setTypeface(AppUtils.appBasicsOne);
            shareImg.setText("k");
            shareImg.setTypeface(AppUtils.appBasicsOne);
            deleteImg.setText("p");
            deleteImg.setTypeface(AppUtils.appBasics);

            speakImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookmark.speakBookmark(position);
                }
            });
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text and reference are joined with an HTML line break, so "abc" and
                    // "1:1" reach shareText as "abc<br/>1:1".
                    bookmark.shareText(texts.get(position) + "<br/>" + references.get(position));
                }
            });
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through Bookmark's dialog, which receives the row position
                    // rather than the text.
                    bookmark.showDeleteDialog(position);
                }
            });

            // fontType 0 selects Coda for the body, header and date; any other value selects
            // Century.
            if (AppUtils.fontType == 0) {
                textView.setTypeface(AppUtils.codaFont);
                headerView.setTypeface(AppUtils.codaFont);
                dateView.setTypeface(AppUtils.codaFont);
            } else {
                textView.setTypeface(AppUtils.centuryFont);
                headerView.setTypeface(AppUtils.centuryFont);
                dateView.setTypeface(AppUtils.centuryFont);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }
}
