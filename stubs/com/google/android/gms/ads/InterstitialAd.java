// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load is answered by a message posted to
// the main looper, after which isLoaded() is true; show() calls the listener's opened then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public String adUnitId;
    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loads an ad: answered later on the main looper, never inside this call. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unlike the real ad, neither onAdLoaded nor onAdFailedToLoad reaches the
                // listener.
                loaded = true;
            }
        });
    }

    /** Shows the loaded ad: it is used up, then opened and closed at once. */
    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
