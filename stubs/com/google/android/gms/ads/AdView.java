/*
 * Stand-in for the Google Mobile Ads SDK's banner view, AdView, with the members AppUtils calls:
 * setAdUnitId, setAdSize, loadAd(AdRequest) and setAdListener(AdListener). It never fills an ad:
 * every load ends in the listener's onAdFailedToLoad(...) on the main thread, so the caller hides
 * its container.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final int ERROR_NO_FILL = 3;

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Finds no ad. The failure is posted, so the listener set right after this call hears it.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_NO_FILL);
            }
        });
    }
}
