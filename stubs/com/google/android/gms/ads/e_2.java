/*
 * Stand-in for the Google Mobile Ads SDK's ad request, under the shrunk names AppUtils calls:
 * e_2, made by its builder with new e_2.a().d(). It carries nothing.
 */
package com.google.android.gms.ads;

public class e_2 {

    private e_2() {
    }

    public static class a {

        /**
         * Builds the request.
         */
        public e_2 d() {
            return new e_2();
        }
    }
}
