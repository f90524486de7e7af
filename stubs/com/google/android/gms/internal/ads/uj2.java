// Stand-in for the Google Mobile Ads SDK's internal app-open ad loader: b(request) answers by a message
// posted to the main looper that hands a loaded AppOpenAd to the callback set with a(qe2).
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class uj2 {
    public qe2 listener;

    /** Sets the orientation. */
    public void a(zzvw orientation) {
    }

    /** Sets the load listener. */
    public void a(qe2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: answered later on the main looper, never inside this call. */
    public void b(jl2 request) {
        final qe2 target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.callback.onAppOpenAdLoaded(new AppOpenAd() {
                });
            }
        });
    }
}
