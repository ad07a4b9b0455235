/*
 * Home screen activity: a grid of fourteen cells, each pairing an icon glyph key with a label,
 * whose taps open the app's feature screens, plus a share button, a verse-of-the-day button, a
 * banner ad and a counter-driven interstitial ad. onCreate finds the two buttons before calling
 * initViews, which uses them, and then loads ads. The background and status-bar colour come from
 * the "BG_CLR_CODE" preference and are reapplied on every resume. A tap counter stored under
 * "interstitaladcount" is shared by updateAdCounter and onResume; both show a loaded interstitial
 * when it reaches 5 and reset it to 0.
 */
package com.sysano.holyqurantamil;

import android.animation.Animator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.Activity.AboutUs;
import com.sysano.Activity.Bookmark;
import com.sysano.Activity.BooksListPage;
import com.sysano.Activity.Festival;
import com.sysano.Activity.Highlight;
import com.sysano.Activity.NearByChurches;
import com.sysano.Activity.NotesActivity;
import com.sysano.Activity.SearchActivity;
import com.sysano.Activity.SettingsActivity;
import com.sysano.Activity.VisitUs;
import com.sysano.Activity.WordSearch;
import com.sysano.PopupActivity.PopupActivity;
import com.sysano.Reminder.activities.MainActivity;

import app.core.adapter.HomeGridAdapter;
import app.util.AppUtils;

public class Homepage extends AppCompatActivity {
    GridView gridView;
    SharedPreferences preferences;
    TextView titleText;
    /**
     * Created in initViews; onResume calls notifyDataSetChanged on it, so initViews must have run
     * first.
     */
    HomeGridAdapter adapter;
    ImageView verseOfDayButton;
    TextView shareButton;

    /**
     * Glyph keys passed to HomeGridAdapter, index-aligned with labels and with the position
     * branches in the grid click listener; both arrays hold 14 entries, positions 0 to 13.
     */
    String[] iconKeys={"i","F","G","U","Z","d","I","M","O","N","T","K","t","H"};

    /**
     * One label per grid cell; adding, removing or reordering an entry requires the same change in
     * iconKeys and in the position branches of onItemClick.
     */
    String[] labels={"\u0ba4\u0bae\u0bbf\u0bb4\u0bcd \u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd",
            "\u0ba4\u0bc7\u0b9f\u0bb2\u0bcd",
            "\u0bb5\u0bbe\u0bb0\u0bcd\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0b9f\u0bb2\u0bcd",
            "\u0bb5\u0b9a\u0ba9\u0bae\u0bcd \u0b92\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bc1\u0b95",
            "\u0bb9\u0bc8\u0bb2\u0bc8\u0b9f\u0bcd \u0bb5\u0b9a\u0ba9\u0bae\u0bcd",
            "\u0baa\u0bbf\u0b9f\u0bbf\u0ba4\u0bcd\u0ba4\u0bb5\u0bc8",
            "\u0baa\u0ba3\u0bcd\u0b9f\u0bbf\u0b95\u0bc8 \u0ba4\u0bc7\u0ba4\u0bbf\u0b95\u0bb3\u0bcd",
            "\u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bc1\u0b95\u0bb3\u0bcd", "\u0bae\u0bca\u0bb4\u0bbf",
            "\u0ba8\u0bbf\u0ba9\u0bc8\u0bb5\u0bc2\u0b9f\u0bcd\u0b9f\u0bb2\u0bcd",
            "\u0b85\u0bae\u0bc8\u0baa\u0bcd\u0baa\u0bc1\u0b95\u0bb3\u0bcd",
            "\u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0bc8 \u0b9a\u0ba8\u0bcd\u0ba4\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd",
            "\u0b85\u0bb0\u0bc1\u0b95\u0bbf\u0bb2\u0bcd \u0bae\u0bb8\u0bcd\u0b9c\u0bbf\u0ba4\u0bcd",
            "\u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0bc8 \u0baa\u0bb1\u0bcd\u0bb1\u0bbf"};

    /**
     * Shared AppUtils instance, used here to load the banner ad.
     */
    AppUtils adHelper = AppUtils.getInstance();

    /**
     * True for 2000 ms after a first back press; a second press inside that window exits.
     */
    boolean backPressedOnce = false;

    /**
     * Reads a colour string from preferences, defaulting to "#016139"; Color.parseColor throws
     * IllegalArgumentException on an unparseable value, which the outer catch prints, leaving both
     * the background and the status bar unchanged.
     */
    private void applyBackgroundColor(){
        try{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String color = sp.getString("BG_CLR_CODE","#016139");
            RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.homeFlayout);
            rlayout.setBackgroundColor(Color.parseColor(color));
            try{
                // Window.setStatusBarColor exists only from API 21, hence the version check.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(Color.parseColor(color));
            }catch (Exception e){e.printStackTrace();}

        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Each call below 5 adds one to the stored count; at 5 it shows the interstitial only if one
     * is loaded, and only then resets to 0. Starting from 0, calls one to five raise the count to
     * 5 and the sixth call shows the ad. If no ad is loaded the count stays at 5, so every
     * following call retries the show.
     */
    private void updateAdCounter(){

        try{
            if(preferences!=null){
                int count = preferences.getInt("interstitaladcount",0);
                if(count==5){
                    // show the pending interstitial ad and reset the counter
                    if(AppUtils.interstitialAd != null){
                        if(AppUtils.interstitialAd.isLoaded()){
                            AppUtils.interstitialAd.show();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("interstitaladcount", 0);
                            // commit writes synchronously, so onResume reads the reset value right
                            // away.
                            editor.commit();
                        }
                    }
                    // Requests the next interstitial whenever the count sits at 5, whether or not
                    // one was just shown.
                    AppUtils.loadInterstitial(this,count);

                }else{
                    count = count+1;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("interstitaladcount", count);
                    editor.commit();
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Everything runs in one try block, so an exception at any step skips all later setup,
     * including the grid adapter and click listener; shareButton and verseOfDayButton must already
     * be assigned by onCreate.
     */
    private void initViews(){
        try{
            gridView=(GridView)findViewById(R.id.gridView1);
            titleText = (TextView)findViewById(R.id.homeTitle);
            // Assigned here, before updateAdCounter below and before onResume read it.
            preferences= PreferenceManager.getDefaultSharedPreferences(this);
            titleText.setText("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd \u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd");
            // fontType 0 selects codaFont; any other value selects centuryFont.
            titleText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            applyBackgroundColor();

            // A single character drawn with AppUtils.holyFont serves as the button's icon.
            shareButton.setText("a");
            shareButton.setTypeface(AppUtils.holyFont);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View arg0) {
                    try{
                        // Sharing starts from onAnimationEnd, so the zoom animation finishes
                        // before the chooser opens.
                        Animator anim = AppUtils.startZoomAnimation(Homepage.this, arg0);
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                try{
                                    shareApp();
                                }catch (Exception e){e.printStackTrace();}
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Opening the home screen counts as one step of the interstitial counter, like a grid
            // tap.
            updateAdCounter();
            // The same Animation instance is started on both buttons, here and further below on
            // shareButton.
            Animation a = AnimationUtils.loadAnimation(this,R.anim.from_bottom);
            verseOfDayButton.startAnimation(a);
            verseOfDayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View arg0) {
                    try{
                        Animator anim = AppUtils.startZoomAnimation(Homepage.this, arg0);
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                try{
                                    // Below API 21 the tap plays the zoom animation and then does
                                    // nothing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        // opens the verse popup with a shared-element transition from the button
                                        Intent intent = PopupActivity.createIntent(Homepage.this, "morph_type_button");
                                        ActivityOptions options = null;
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                                            options = ActivityOptions.makeSceneTransitionAnimation(Homepage.this, arg0, "morph_view_transition");
                                        startActivity(intent, options.toBundle());
                                    }

                                }catch(Exception e){e.printStackTrace();}
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });

                        }catch (Exception e){e.printStackTrace();}
                }
            });
            shareButton.startAnimation(a);
            adapter = new HomeGridAdapter(this, iconKeys, labels);

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                    try{
                        // Every tap advances the ad counter before the position is handled,
                        // including taps that only show a toast.
                        updateAdCounter();
                        if(position==0){
                            try{
                                Intent bklst = new Intent(Homepage.this,BooksListPage.class);
                                Bundle extras = new Bundle();
                                extras.putInt("flag", 0);
                                extras.putInt("pos", -1);
                                extras.putInt("spos", 0);
                                extras.putString("title", "title");
                                bklst.putExtras(extras);
                                startActivity(bklst);
                                overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);
                            }catch (Exception e){e.printStackTrace();}

                        }else if(position==1){
                            Intent srch = new Intent(Homepage.this, SearchActivity.class);
                            startActivity(srch);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }else if(position==2){
                            Intent intent = new Intent(Homepage.this, WordSearch.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }else if(position==3){
                            // Positions 3 and 8 open no screen; they only show a long toast.
                            Toast t = Toast.makeText(getApplicationContext(),"Upcoming Feature",Toast.LENGTH_LONG);
                            t.show();
                        }else if(position==4){
                            Intent i=new Intent(Homepage.this,Highlight.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }else if(position==5){
                            Intent i=new Intent(Homepage.this,Bookmark.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }else if(position==6){
                            Intent i=new Intent(Homepage.this,Festival.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);
                        }else if(position==7){
                            Intent i=new Intent(Homepage.this,NotesActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }else if(position==8){
                            Toast t = Toast.makeText(getApplicationContext(),"Upcoming Feature",Toast.LENGTH_LONG);
                            t.show();
                        }else if(position==9){
                            Intent reminderIntent = new Intent(Homepage.this, MainActivity.class);
                            startActivity(reminderIntent);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }else if(position==10){
                            Intent settings = new Intent(Homepage.this,SettingsActivity.class);
                            startActivity(settings);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }else if(position==11){
                            Intent i=new Intent(Homepage.this,VisitUs.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);
                        }else if(position==12){
                            Intent i=new Intent(Homepage.this,NearByChurches.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }else if(position==13){
                            Intent i=new Intent(Homepage.this,AboutUs.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            });

        }catch(Exception e){e.printStackTrace();}

    }

    /**
     * Joins three string resources with "<br/><br/>", strips the listed markup tokens and turns
     * each "<br/>" into a newline, so "A<br/><br/>B" becomes "A" and "B" separated by a blank
     * line. The chooser title appends the app name and "1.0".
     */
    private void shareApp(){
        try{
            String markedUpText = getString(R.string.facebooktxt1) +
                    "<br/><br/>" + getString(R.string.facebooktxt2) +
                    "<br/><br/>" + getString(R.string.facebooktxt3);

            String text = markedUpText.replace("~", "").replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent,
                    "Share Application " + getResources().getString(R.string.app_name) + " " + "1.0"));
        }catch (Exception e){e.printStackTrace();}

    }

    private void loadAds(){
        try{
            final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.ad_view_container);
            // The completion listener is empty, so the banner request below is made immediately
            // rather than after initialization finishes.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            adHelper.loadBannerAd(this,AppUtils.adUnitIdOne,frameLayout);


        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Back presses at 0 ms and 1500 ms exit the app; presses at 0 ms and 2500 ms show the toast
     * twice, since the flag resets after 2000 ms.
     */
    @Override
    public void onBackPressed(){
        if(backPressedOnce){
            super.onBackPressed();
        }
        else{
            backPressedOnce = true;
            Toast.makeText(this,"Please click back again to exit",Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs there and needs no
            // synchronization with this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            },2000);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two buttons are looked up before initViews because initViews sets their text,
        // listeners and animations.
        setContentView(R.layout.homepage_layout);
        verseOfDayButton = (ImageView)findViewById(R.id.button_morph_verseofday);
        shareButton = (TextView) findViewById(R.id.share);
        initViews();
        loadAds();

    }
    /**
     * Runs after onCreate too, so a count of 4 at launch becomes 5 in initViews and the
     * interstitial is shown here if loaded. This check neither increments the count nor requests a
     * new ad.
     */
    @Override
    protected void onResume(){
        try{
            super.onResume();
            applyBackgroundColor();
            adapter.notifyDataSetChanged();
        }catch(Exception e){e.printStackTrace();}
        // Kept in its own try block so a failure while refreshing the colour or grid does not skip
        // the ad check.
        try {
            if(preferences.getInt("interstitaladcount",0)==5){
                if(AppUtils.interstitialAd != null){
                    if(AppUtils.interstitialAd.isLoaded()){
                        AppUtils.interstitialAd.show();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("interstitaladcount", 0);
                        editor.commit();
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
