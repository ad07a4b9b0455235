/*
 * Stand-in for the Google Mobile Ads SDK's banner view, under the shrunk names AppUtils calls:
 * h with setAdUnitId, setAdSize, b(e_2) to load and setAdListener(c_2). It never fills an ad:
 * every load ends in the listener's F(...) on the main thread, so the caller hides its container.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class h extends FrameLayout {

    private static final int ERROR_NO_FILL = 3;

    private c_2 listener;

    public h(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f adSize) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Finds no ad. The failure is posted, so the listener set right after this call hears it.
     */
    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.F(ERROR_NO_FILL);
            }
        });
    }
}
