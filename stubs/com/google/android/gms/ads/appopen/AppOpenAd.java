// Stand-in for the Google Mobile Ads SDK's AppOpenAd and its load callback: load answers by a message
// posted to the main looper that hands a loaded ad to the callback; show(Activity, callback) calls the
// callback's showed then dismissed. The Activity may be null.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public static abstract class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    /** Loads an ad: answered later on the main looper, never inside this call. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            final AppOpenAdLoadCallback callback) {
        Objects.requireNonNull(context, "Context cannot be null.");
        Objects.requireNonNull(adUnitId, "adUnitId cannot be null.");
        Objects.requireNonNull(request, "AdRequest cannot be null.");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never fails here, unlike the real load.
                callback.onAppOpenAdLoaded(new AppOpenAd() {
                });
            }
        });
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        callback.onAdShowedFullScreenContent();
        // Dismissed at once, not when the user closes it.
        callback.onAdDismissedFullScreenContent();
    }
}
