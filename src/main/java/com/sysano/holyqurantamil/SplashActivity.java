/*
 * Splash screen shown at launch. It loads fonts and the font-size setting into AppUtils statics,
 * then fills the title, icon glyph and background colour. After 200 ms it starts the particle
 * animation and schedules navigation; 3000 ms later it opens Homepage and finishes. The navigation
 * runnable goes through a Handler owned by the activity, so onDestroy can drop it if the splash is
 * left first.
 */
package com.sysano.holyqurantamil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import com.sysano.ParticleView.ParticleView;

public class SplashActivity extends AppCompatActivity {

    /**
     * Never assigned in this class, so each extra goes to Homepage as the short value 0; a
     * receiver must read them with getShortExtra.
     */
    short bookExtra;
    short chapterExtra;
    short versionExtra;
    private AppUtils adHelper = AppUtils.getInstance();
    /**
     * Holds only the navigation runnable, so clearing it in onDestroy cancels nothing else.
     */
    private final Handler navigationHandler = new Handler();

    /**
     * Opens Homepage 3000 ms after being called and finishes the splash, so back does not return
     * to it. Leaving the splash before then cancels it in onDestroy.
     */
    private void scheduleNavigation(){
        try{

            navigationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        Intent i = new Intent(SplashActivity.this,Homepage.class);
                        i.putExtra("book",bookExtra);
                        i.putExtra("chapter",chapterExtra);
                        i.putExtra("version",versionExtra);
                        startActivity(i);
                        overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        finish();
                    }catch (Exception e){e.printStackTrace();}


                }
            },3000);
        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        try{

            // Called before the typeface lines below, which read AppUtils font fields.
            adHelper.loadFonts(this);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Stored as a static on AppUtils, with 16 used when no size has been saved.
            AppUtils.fontSize=sp.getInt("fontSize",16);
            final ParticleView particleView = (ParticleView) findViewById(R.id.particleView);
            RelativeLayout bgLayout = (RelativeLayout)findViewById(R.id.splashBGLayout);

            TextView bigTV = (TextView)findViewById(R.id.mysplash);
            TextView title = (TextView)findViewById(R.id.titleTV);
            title.setText("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd \u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd");
            title.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            bigTV.setText("i");
            bigTV.setTypeface(AppUtils.quranIconsFont);
            SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Same key and default as Homepage.applyBackgroundColor, so both screens show the same
            // colour.
            String color = sPrefs.getString("BG_CLR_CODE","#016139");
            bgLayout.setBackgroundColor(Color.parseColor(color));
            try{
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(Color.parseColor(color));
            }catch (Exception e){e.printStackTrace();}
            // Posted on the particle view, not on navigationHandler, and navigation is scheduled
            // from inside it, so Homepage opens about 3200 ms after onCreate. Below API 11 neither
            // the animation nor the navigation starts.
            particleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        particleView.startAnimating();
                        scheduleNavigation();
                    }

                }
            },200);
        }catch(Exception e){e.printStackTrace();}

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback on navigationHandler; leaving the splash
        // after 1 s means Homepage is never opened from here.
        navigationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
