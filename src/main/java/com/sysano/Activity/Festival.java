/*
 * Shows a list of festival names paired with dates, built in onCreate from two hard-coded lists of
 * equal length and an empty subtitle list, all handed together to FestivalAdapter. The screen
 * takes its background and status bar colour from a stored preference and wires both top icons to
 * close the screen. It then requests a banner ad through the shared AppUtils instance. Each setup
 * step sits inside a try/catch that only prints the stack trace, so a failure leaves the screen
 * partly set up instead of crashing it.
 */
package com.sysano.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.holyqurantamil.R;

import app.common.adapter.FestivalAdapter;
import app.util.AppUtils;

import java.util.ArrayList;

public class Festival extends Activity {

    ListView listView = null;
    FestivalAdapter adapter;
    ArrayList<String> names;
    ArrayList<String> subtitles;
    ArrayList<String> dates;
    /**
     * Shared AppUtils instance used for ad loading, taken once when the activity object is
     * created.
     */
    AppUtils adLoader = AppUtils.getInstance();

    /**
     * Finds the ad container and asks AppUtils to fill it with a banner for adUnitIdOne. Any
     * exception is printed and swallowed, so a failed ad never stops the screen.
     */
    private void loadBannerAd(){

        try {

            FrameLayout objAdView = findViewById(R.id.ad_view_container);

            // The completion listener is empty, so the banner request below goes out right away
            // without waiting for the SDK to report that it is ready.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            adLoader.loadBannerAd(this,AppUtils.adUnitIdOne,objAdView);

        }catch(Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            super.onActivityResult(requestCode, resultCode, data);
            // A result code of 111 from an activity started from here closes this screen as well,
            // instead of returning to it.
            if (resultCode == 111) {
                finish();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {

        try {
            super.onBackPressed();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.festival_layout);

        try {
            listView = findViewById(R.id.verseListview);
            ImageView img_back = findViewById(R.id.imgviewback);
            ImageView mainpage_icn = findViewById(R.id.mainpage);
            TextView txtView = findViewById(R.id.titleCircleImg);
            TextView txt_notes = findViewById(R.id.txtnotes);


            // A fontType of 0 selects codaFont and any other value selects centuryFont; only the
            // notes text gets this font.
            Typeface custom_font = AppUtils.fontType == 0 ?  AppUtils.codaFont : AppUtils.centuryFont;

            txt_notes.setTypeface(custom_font);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Falls back to "#016139" when nothing was saved under BG_CLR_CODE. A saved value that
            // Color.parseColor cannot read throws, and the outer catch then skips all remaining
            // setup.
            String backgroundColor = prefs.getString("BG_CLR_CODE","#016139");


            RelativeLayout relativeLayout = findViewById(R.id.vodhfullayoout);
            relativeLayout.setBackgroundColor(Color.parseColor(backgroundColor));

            try {
                // setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
                // Its own try keeps a failure here from aborting the list setup.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor(backgroundColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RotateAnimation rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(this,R.anim.rotate_animation);

            txtView.setText("i");
            txtView.setTypeface(AppUtils.quranIconsFont);
            txtView.setTextColor(Color.WHITE);

            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

            // The lists are parallel, with 13 entries in both names and dates. Entry k of one goes
            // with entry k of the other, so index 2 pairs "Lailat al Miraj" with the third date;
            // subtitles stays empty.
            names = new ArrayList<>();
            subtitles = new ArrayList<>();
            dates = new ArrayList<>();
            dates.add("30-10-2020");
            dates.add("03-11-2020");
            dates.add("11-3-2021");
            dates.add("28-3-2021");
            dates.add("12-4-2021");
            dates.add("09-5-2021");
            dates.add("13-5-2021");
            dates.add("19-7-2021");
            dates.add("20-7-2021");
            dates.add("09-8-2021");
            dates.add("18-8-2021");
            dates.add("19-10-2021");
            dates.add("23-10-2021");
            names.add("Milad un Nabi");
            names.add("Milad un Nabi (Shia)");
            names.add("Lailat al Miraj");
            names.add("Lailat al Bara'ah");
            names.add("Ramadan (start)");
            names.add("Laylat al Qadr");
            names.add("Eid-al-Fitr (End of Ramadan)");
            names.add("Waqf al Arafa - Hajj");
            names.add("Eid-al-Adha");
            names.add("Hijra - Islamic New Year");
            names.add("Day of Ashura / Muharram");
            names.add("Milad un Nabi");
            names.add("Milad un Nabi (Shia)");

            // The adapter receives these same list objects, after all entries have been added.
            adapter = new FestivalAdapter(this, names, subtitles, dates);

            listView.setAdapter(adapter);
            try {
                // A null divider together with zero height removes the separators between rows.
                listView.setDivider(null);
                listView.setDividerHeight(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            listView.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // Both the back arrow and the home icon only finish this activity, returning to the
            // screen beneath it.
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });

            mainpage_icn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });

            // The ad is requested last, so the list is already populated even if ad loading fails.
            loadBannerAd();


        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
