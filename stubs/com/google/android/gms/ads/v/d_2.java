/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad request, under the shrunk names
 * AppUtils calls: v.d_2, made by its builder with new v.d_2.a().a(). It carries nothing.
 */
package com.google.android.gms.ads.v;

public class d_2 {

    private d_2() {
    }

    public static class a {

        /**
         * Builds the request.
         */
        public d_2 a() {
            return new d_2();
        }
    }
}
