/*
 * Stand-in for the Google Mobile Ads SDK's ad size, under the shrunk names AppUtils calls:
 * f.b(Context, int) gives the size of a banner as wide as the given width in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class f {

    private final int widthDp;
    private final int heightDp;

    private f(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * The height follows the screen: a sixth of its height in dp, kept between 50 and 90 dp.
     * Example: a 891 dp tall screen gives 90, a 320 dp tall one gives 53.
     */
    public static f b(Context context, int widthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = (int) (metrics.heightPixels / metrics.density);
        int heightDp = Math.max(50, Math.min(90, screenHeightDp / 6));
        return new f(Math.max(0, widthDp), heightDp);
    }

    boolean isValid() {
        return widthDp > 0 && heightDp > 0;
    }
}
