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

    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private f adSize;
    private c_2 listener;
    // The failure of the last load that no listener has heard yet, or 0.
    private int pendingError;

    public h(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    /**
     * Sets the listener. A failure that came before any listener was set is handed to it now.
     */
    public void setAdListener(c_2 listener) {
        this.listener = listener;
        if (listener != null && pendingError != 0) {
            int error = pendingError;
            pendingError = 0;
            listener.F(error);
        }
    }

    /**
     * Loads an ad for the request. A request without a unit id or a size fails as invalid, any
     * other finds no ad. The failure is posted, so a listener set right after this call hears it.
     */
    public void b(e_2 request) {
        final int error = (request == null || adUnitId == null || adUnitId.length() == 0
                || adSize == null || !adSize.isValid()) ? ERROR_INVALID_REQUEST : ERROR_NO_FILL;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.F(error);
                } else {
                    pendingError = error;
                }
            }
        });
    }
}
