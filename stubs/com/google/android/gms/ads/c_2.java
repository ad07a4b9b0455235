/*
 * Stand-in for the Google Mobile Ads SDK's ad listener, under the shrunk name the app calls:
 * c_2 with F(int) when an ad fails to load, U() when one has loaded and E() for the other event
 * AppUtils overrides. Every method does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class c_2 {

    /**
     * The load failed; errorCode says why (3: no ad to show).
     */
    public void F(int errorCode) {
    }

    /**
     * An ad has loaded. The stand-in never calls it, as it never fills an ad.
     */
    public void U() {
    }

    /**
     * Never called by the stand-in.
     */
    public void E() {
    }
}
