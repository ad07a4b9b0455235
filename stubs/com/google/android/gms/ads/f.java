/*
 * Stand-in for the Google Mobile Ads SDK's ad size, under the shrunk names AppUtils calls:
 * f.b(Context, int) gives a banner size. The stand-in's banner never shows, so it holds nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class f {

    public static f b(Context context, int widthDp) {
        return new f();
    }
}
