/*
 * Shows the verses from one fixed search as a plain list, on a background in the saved theme
 * colour, then loads a banner ad. onCreate reads BG_CLR_CODE, sets up the header, opens the
 * database, filters the first result list and hands it to an ArrayAdapter. loadAd is called after
 * the try block, so the banner is still requested when building the list fails part way.
 */
package com.sysano.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.holyqurantamil.R;

import app.bible.storage.BibleDatabase;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * The verses of the database that speak of praise (those holding the stem of "புகழ்"), found by
 * BibleDatabase.searchVerses, in a list under the app's header. The search's ad markers are left
 * out; the back glyph closes the screen.
 */
public class PraisesActivity extends AppCompatActivity {

    /**
     * Shared AppUtils instance, used on this screen only to request the banner.
     */
    AppUtils adHelper = AppUtils.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.praises_layout);
            SharedPreferences prefz = PreferenceManager.getDefaultSharedPreferences(this);
            // The default applies only when the key is absent. A stored string that
            // Color.parseColor rejects throws, and the outer catch then skips everything below,
            // leaving the list empty.
            String clrCode = prefz.getString("BG_CLR_CODE", "#016139");
            ((RelativeLayout) findViewById(R.id.mainlayout)).setBackgroundColor(Color.parseColor(clrCode));
            getWindow().setStatusBarColor(Color.parseColor(clrCode));

            TextView backView = (TextView) findViewById(R.id.title_icon);
            backView.setText("H");
            backView.setTypeface(AppUtils.appBasics);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView titleView = (TextView) findViewById(R.id.l_title);
            // A fontType of 0 picks codaFont; any other value picks centuryFont.
            titleView.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);

            BibleDatabase dbHelper = new BibleDatabase(this);
            // Called before the query, as WordSearch also does. A failure here lands in the outer
            // catch, so no adapter is set.
            dbHelper.prepareDatabase();
            ArrayList<String> verses = new ArrayList<String>();
            // Only the first inner list is read, and any further lists are ignored. A null or
            // empty result leaves verses empty and the list blank.
            ArrayList<ArrayList<String>> found = dbHelper.searchVerses("\u0baa\u0bc1\u0b95\u0bb4");
            if (found != null && found.size() > 0) {
                for (String verse : found.get(0)) {
                    // The match is exact and case-sensitive, so only entries equal to "AdAdAd" are
                    // dropped.
                    if (!verse.equals("AdAdAd")) {
                        verses.add(verse);
                    }
                }
            }
            ListView listView = (ListView) findViewById(R.id.verseListview);
            // Each string becomes one row inflated from praises_adapter_layout. With this
            // ArrayAdapter constructor, that layout's root must be a TextView.
            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.praises_adapter_layout, verses));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadAd();
    }

    private void loadAd() {
        try {
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            // The completion callback is empty, so the banner request below is made at once
            // without waiting for initialisation.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // A failure in finding the container or requesting the ad is printed and ignored, and
            // the screen stays usable.
            adHelper.loadBannerAd(this, AppUtils.adUnitIdOne, adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
