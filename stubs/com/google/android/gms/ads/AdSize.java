/*
 * Stand-in for the Google Mobile Ads SDK's AdSize, with the one member AppUtils calls:
 * getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context, int) gives a banner size for a width
 * in dp. The stand-in's banner never shows, so it holds nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
