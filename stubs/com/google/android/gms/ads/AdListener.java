/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, with the methods AppUtils overrides:
 * onAdFailedToLoad(int) when an ad fails to load, onAdLoaded() when one has loaded, and E(), one
 * more event that AppUtils overrides with an empty body; nothing in its use tells which of the
 * SDK's events that is, so it keeps the short name it came with. Every method does nothing unless
 * overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * The load failed; errorCode says why (3: no ad to show).
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * An ad has loaded. The stand-in never calls it, as it never fills an ad.
     */
    public void onAdLoaded() {
    }

    /**
     * Never called by the stand-in.
     */
    public void E() {
    }
}
