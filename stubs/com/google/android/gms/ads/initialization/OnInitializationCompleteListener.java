/*
 * Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener, the callback that
 * MobileAds.initialize calls when it is done.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
