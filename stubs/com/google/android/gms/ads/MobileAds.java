/*
 * Stand-in for the Google Mobile Ads SDK, under the names the app calls: MobileAds.initialize
 * with its completion listener. Nothing is fetched from a network; see AdView and
 * doubleclick.PublisherInterstitialAd for the ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Tells the listener on the main thread after this call returns.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
