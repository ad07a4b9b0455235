/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad, PublisherInterstitialAd, with the
 * members AppUtils and Homepage call: the constructor, setAdUnitId, setAdListener, loadAd to load,
 * isLoaded whether an ad is ready and show to show it. It never fills an ad: a load ends in the
 * listener's onAdFailedToLoad(...) on the main thread, isLoaded stays false and show shows
 * nothing.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

    private static final String TAG = "InterstitialStandIn";
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad for the request. Without a unit id it fails as invalid, otherwise no ad is
     * found. Either way the listener set at the time the failure is posted hears it.
     */
    public void loadAd(PublisherAdRequest request) {
        loaded = false;
        final int error = (request == null || adUnitId == null || adUnitId.length() == 0)
                ? ERROR_INVALID_REQUEST : ERROR_NO_FILL;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /**
     * Whether an ad is ready to show; never, here.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the ad if one is ready, else only logs, as nothing is loaded.
     */
    public void show() {
        if (!loaded) {
            Log.w(TAG, "The interstitial was not shown: no ad is loaded.");
        }
    }
}
