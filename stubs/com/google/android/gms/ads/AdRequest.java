/*
 * Stand-in for the Google Mobile Ads SDK's ad request, AdRequest, made as AppUtils makes it:
 * new AdRequest.Builder().build(). It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * Builds the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
