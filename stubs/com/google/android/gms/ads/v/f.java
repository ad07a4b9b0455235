/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad, under the shrunk names AppUtils and
 * Homepage call: v.f(Context), d(String) the unit id, c(c_2) the listener, b(d_2) to load, a()
 * whether an ad is ready and e() to show it. It never fills an ad: a load ends in the listener's
 * F(...) on the main thread, a() stays false and e() shows nothing.
 */
package com.google.android.gms.ads.v;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.c_2;

public class f {

    private static final String TAG = "InterstitialStandIn";
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private c_2 listener;
    private boolean loaded;

    public f(Context context) {
    }

    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad for the request. Without a unit id it fails as invalid, otherwise no ad is
     * found. Either way the listener set at the time the failure is posted hears it.
     */
    public void b(d_2 request) {
        loaded = false;
        final int error = (request == null || adUnitId == null || adUnitId.length() == 0)
                ? ERROR_INVALID_REQUEST : ERROR_NO_FILL;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.F(error);
                }
            }
        });
    }

    /**
     * Whether an ad is ready to show; never, here.
     */
    public boolean a() {
        return loaded;
    }

    /**
     * Shows the ad if one is ready, else only logs, as nothing is loaded.
     */
    public void e() {
        if (!loaded) {
            Log.w(TAG, "The interstitial was not shown: no ad is loaded.");
        }
    }
}
