/*
 * Builds the chapter grid in onCreate from getBookTitle and getChapterCount. Both are
 * package-private and read the launch extras, so a subclass can supply them another way.
 * showChapters tints the screen with BG_CLR_CODE, labels the title and fills a grid with the
 * numbers 1 to the count. A tap writes the zero-based position into BibleDetailActivity's static
 * fields and finishes, so the choice reaches the caller through shared state rather than a result
 * intent.
 */
package com.sysano.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysano.holyqurantamil.R;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * The chapter picker: the chapter numbers in a grid under the book's name. Picking one leaves its
 * page in BibleDetailActivity.pendingPage and clears refreshPending, so the reader moves there in
 * onActivityResult. The title and the count come from the extras "title" and "BNoOfChapter".
 */
public class ChapterActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.chapter_layout);
            // setContentView must come first, because showChapters looks up views in that layout.
            showChapters(getBookTitle(), getChapterCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getBookTitle() {
        // With no extras, getExtras() returns null and this throws. onCreate catches it, leaving
        // the layout unfilled.
        return getIntent().getExtras().getString("title");
    }

    int getChapterCount() {
        // A missing key gives 0, which produces an empty grid.
        return getIntent().getExtras().getInt("BNoOfChapter");
    }

    private void showChapters(String title, int chapterCount) {
        try {
            SharedPreferences prefz = PreferenceManager.getDefaultSharedPreferences(this);
            String clrCode = prefz.getString("BG_CLR_CODE", "#016139");
            LinearLayout fullLayout = (LinearLayout) findViewById(R.id.chapterFullLayout);
            // A colour string Color.parseColor cannot read throws here, and the rest of
            // showChapters is skipped.
            fullLayout.setBackgroundColor(Color.parseColor(clrCode));
            getWindow().setStatusBarColor(Color.parseColor(clrCode));

            TextView titleView = (TextView) findViewById(R.id.chaptxt);
            titleView.setText(title);
            titleView.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);

            ArrayList<String> chapterNumbers = new ArrayList<String>();
            // The labels run from 1 to chapterCount; a count of 3 gives "1", "2" and "3".
            for (int i = 1; i <= chapterCount; i++) {
                chapterNumbers.add(i + "");
            }
            GridView gridView = (GridView) findViewById(R.id.gridView1);
            // The platform ArrayAdapter puts each number string into chapter_grid_item, which must
            // be a single TextView.
            gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.chapter_grid_item, chapterNumbers));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is zero-based, so tapping "1" stores 0.
                    BibleDetailActivity.pendingPage = position;
                    BibleDetailActivity.refreshPending = false;
                    // Finishing returns to the caller, which reads the static fields set above.
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
