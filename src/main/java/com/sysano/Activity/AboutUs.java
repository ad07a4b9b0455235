/*
 * Builds a fixed about screen in onCreate. It sets up a header whose back glyph finishes the
 * activity and fills the name, version and website text. It then tints the background and status
 * bar with the saved BG_CLR_CODE colour, starts the Mobile Ads SDK and asks the shared AppUtils
 * helper to load a banner into the ad container. Every step runs inside one try, so a failure
 * part-way leaves the later steps undone, except that the status bar tint has its own try.
 */
package com.sysano.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.holyqurantamil.R;

import app.util.AppUtils;

/**
 * The app's name, version and website, under the list screens' header with its back glyph.
 */
public class AboutUs extends AppCompatActivity {
    /**
     * Taken from AppUtils.getInstance when the activity object is built, before onCreate.
     */
    AppUtils adHelper = AppUtils.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_layout);
        try{
            TextView backText = (TextView) findViewById(R.id.backImg);
            // "H" is drawn as the back glyph by the appBasics typeface.
            backText.setText("H");
            backText.setTypeface(AppUtils.appBasics);
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView titleText = (TextView) findViewById(R.id.titleTV);
            TextView appName = (TextView) findViewById(R.id.aboutAppName);
            TextView version = (TextView) findViewById(R.id.aboutVersion);
            TextView website = (TextView) findViewById(R.id.aboutWebsite);
            titleText.setTypeface(AppUtils.fontType==0?AppUtils.codaFont:AppUtils.centuryFont);
            appName.setText(getString(R.string.app_name));
            appName.setTypeface(AppUtils.fontType==0?AppUtils.codaFont:AppUtils.centuryFont);
            // The version shown is this literal, not a value read from the installed package.
            version.setText("Version 1.0");
            website.setText(getString(R.string.website));

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // "#016139" is used when no colour has been saved.
            String color = sp.getString("BG_CLR_CODE","#016139");
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.aboutfullayout);
            layout.setBackgroundColor(Color.parseColor(color));
            try{
                // setStatusBarColor exists only from Lollipop (API 21). Its own try keeps a
                // failure here from skipping the ad setup below.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(Color.parseColor(color));
            }catch (Exception e){e.printStackTrace();}

            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ad_view_container);
            // The completion listener is empty, and the banner request below does not wait for
            // initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The banner uses the adUnitIdOne id and is placed in ad_view_container.
            adHelper.loadBannerAd(this,AppUtils.adUnitIdOne,frameLayout);
        }catch (Exception e){e.printStackTrace();}
    }
}
