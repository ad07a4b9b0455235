/*
 * Bundles app-wide helpers: dp conversion, share text, a date stamp, a zoom animation, speech and
 * pitch rates kept in the default SharedPreferences, typeface loading, and AdMob banner and
 * interstitial loading. The typefaces, font size and font type live in static fields, so loadFonts
 * has to run, through the lazily created instance from getInstance, before other code reads them.
 * A banner is sized from its container's width, and its listener then shows or hides that
 * container. PrefsManager is a separate lazily created wrapper that reads and writes strings in
 * the same default preferences.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.sysano.holyqurantamil.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    public static PublisherInterstitialAd interstitialAd;
    public static String adUnitIdOne = "ca-app-pub-0000000000000000/0000000001";
    public static String adUnitIdTwo = "ca-app-pub-0000000000000000/0000000002";
    public static String adUnitIdThree = "ca-app-pub-0000000000000000/0000000003";
    public static String adUnitIdFour = "ca-app-pub-0000000000000000/0000000004";
    public static String adUnitIdFive = "ca-app-pub-0000000000000000/0000000005";
    public static String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000006";
    /**
     * Set from preferences by loadFonts and zero until then, as is fontType.
     */
    public static int fontSize;
    public static Typeface holyFont, appBasicsOne, appBasics, appIcons, codaFont, centuryFont, quranIconsFont;
    public static int fontType;
    private static AppUtils instance = null;

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel for positive values: at density 2.75,
     * 10 dp gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Creates the instance on the first call and returns that same object afterward; the instance
     * methods keep no per-object state because every field they set is static.
     */
    public static AppUtils getInstance() {
        if (instance == null)
            instance = new AppUtils();

        return instance;
    }

    public static void loadInterstitial(Context context, int countPageVisit) {
        try {

            // A new interstitial replaces the static field on every call, whatever the count, so
            // counts such as 4 or 6 leave an ad object that has never been requested.
            interstitialAd = new PublisherInterstitialAd(context);
            interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);

            // An interstitial is only requested on the fifth visit
            switch (countPageVisit) {

                case 5:

                    PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                    // The listener ignores both failure and success, so nothing here reacts when
                    // the load finishes.
                    interstitialAd.setAdListener(new EmptyAdListener());
                    interstitialAd.loadAd(builder.build());

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getShareText(Context context) {

        // The joins use HTML break tags, so the text only shows its line breaks where markup is
        // interpreted.
        String shareText = context.getResources().getString(R.string.share_txt) + " 1.0";

        shareText += "<br/><br/>" + context.getResources().getString(R.string.facebooktxt2);

        shareText += "<br/><br/>" + context.getResources().getString(R.string.website);

        return shareText;

    }

    public static String getCurrentDateString() {


        String date = null;
        try {

            // Gives eight digits in year, month, day order in the default time zone, so comparing
            // the strings matches date order; the result stays null only if formatting throws.
            date = new SimpleDateFormat("yyyyMMdd").format(new Date());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    public static Animator startZoomAnimation(Context context, View target) {

        Animator set = null;
        try {

            // Inflates the zoom animator, binds it to the target and starts it at once; the return
            // value is null if inflation throws, which lets callers keep a handle for cancelling.
            set = AnimatorInflater
                    .loadAnimator(context, R.animator.zoomin_out_animation1);

            set.setTarget(target);
            set.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return set;

    }

    public long getPitchRate(Context context) {

        long pitch_rate = 0;

        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Gives 100 when no rate has been stored, and 0 only if the read throws, for example
            // when this key holds a value of another type.
            pitch_rate = sharedPreferences.getLong("pitch_rate", 100);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return pitch_rate;
    }

    public long getSpeechRate(Context context) {

        long speech_rate = 0;

        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Works like getPitchRate, with its own key, which setSpeechRate writes.
            speech_rate = sharedPreferences.getLong("speech_rate", 100);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return speech_rate;
    }

    /**
     * An exception from any asset stops the remaining assignments, so the later static fields keep
     * their earlier values; fontSize defaults to 16 and fontType to 0.
     */
    public void loadFonts(Context context) {

        try {
            holyFont = Typeface.createFromAsset(context.getAssets(), "fonts/holy.ttf");
            Typeface majidFont = Typeface.createFromAsset(context.getAssets(), "fonts/mexcellent3d.ttf");

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            fontSize = pref.getInt("fontSize", 16);

            appBasicsOne = Typeface.createFromAsset(context.getAssets(), "fonts/appbasicsone.ttf");
            appBasics = Typeface.createFromAsset(context.getAssets(), "fonts/appbasics.ttf");
            appIcons = Typeface.createFromAsset(context.getAssets(), "fonts/appicons.ttf");
            codaFont = Typeface.createFromAsset(context.getAssets(), "fonts/CodaRegular.ttf");
            centuryFont = Typeface.createFromAsset(context.getAssets(), "fonts/century.ttf");
            Typeface othersFont = Typeface.createFromAsset(context.getAssets(), "fonts/others.ttf");

            quranIconsFont = Typeface.createFromAsset(context.getAssets(), "fonts/appicons_quran.ttf");

            fontType = pref.getInt("FONT_TYPE", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBannerAd(Context context, String adUnitId, final FrameLayout adContainer) {

        try {
            final AdView adView = new AdView(context);
            adView.setAdUnitId(adUnitId);

            // Emptying the container first means repeated calls leave only the newest banner in
            // it.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // The size and unit ID have to be set before loadAd, because an AdView will not load
            // without them.
            adView.setAdSize(getAdSize(context,adContainer));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            try {

                // Hide the container when the banner fails, show it once loaded
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int i) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        adContainer.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void E() {

                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private AdSize getAdSize(Context context, FrameLayout frameLayout) {

        // Needs an Activity context; any other context throws ClassCastException, which
        // loadBannerAd catches, leaving the banner already added to the container unsized and
        // never loaded.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adwidthpixels = frameLayout.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adwidthpixels == 0) {
            adwidthpixels = outMetrics.widthPixels;
        }

        // Turns pixels into dp for the adaptive size call; a 1080 px container at density 3.0 asks
        // for a 360 dp wide banner.
        int adwidth = (int) (adwidthpixels / density);

       return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adwidth);


    }

    public void setPitchRate(Context context, double pitch) {

        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            // The cast truncates toward zero, so 150.9 is stored as 150; commit writes
            // synchronously and blocks the caller until the write completes.
            editor.putLong("pitch_rate", (long) pitch);

            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSpeechRate(Context context, double speechRate) {

        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Truncates and commits the same way as setPitchRate, under the key that getSpeechRate
            // reads.
            editor.putLong("speech_rate", (long) speechRate);

            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class EmptyAdListener extends AdListener {

        @Override
        public void onAdFailedToLoad(int i) {

        }

        @Override
        public void onAdLoaded() {
        }
    }

    /**
     * One editor, created in the constructor, is reused by every putString; the application
     * context keeps the cached instance from holding on to an Activity.
     */
    public static class PrefsManager {

        private static PrefsManager instance;
        private SharedPreferences preferences;
        private SharedPreferences.Editor editor;

        public PrefsManager(Context context) {
            try{
                preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                editor = preferences.edit();

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * The context matters only on the first call; later calls return the cached manager
         * whatever context is passed.
         */
        public static PrefsManager getInstance(Context apcontext) {
            if (instance == null) {
                instance = new PrefsManager(apcontext);
            }
            return instance;
        }

        public String getString(String keyname) {
            // Returns an empty string when the key is missing.
            return preferences.getString(keyname, "");
        }

        public void putString(String keyname, String value) {
            editor.putString(keyname, value);
            // Each value is committed at once; if the constructor caught an exception, preferences
            // and editor stay null and these methods throw NullPointerException.
            editor.commit();
        }

    }
}
