/*
 * Stand-in for the Google Mobile Ads SDK's PublisherAdRequest, the request of the interstitial,
 * made as AppUtils makes it: new PublisherAdRequest.Builder().build(). It carries nothing.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {

        /**
         * Builds the request.
         */
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
