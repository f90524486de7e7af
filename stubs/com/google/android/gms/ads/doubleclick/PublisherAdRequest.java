// Stand-in for the Google Mobile Ads SDK's PublisherAdRequest and its Builder: a plain type handed to
// PublisherAdView's load.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
