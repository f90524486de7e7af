/*
 * Interstitial listener for HappPageActivity. Opening an ad clears the global
 * PhotoApplication.adsEnabled flag, and closing it sets the flag again. Closing also starts
 * loading the next interstitial.
 */
package app.pages;

import app.ads.AdPlacement;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.solrerio.colorphotoeditor.myactivity.HappPageActivity;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;

public class HappAdListener extends AdListener {
    public final HappPageActivity activity;

    /**
     * Sets adsEnabled back to true and passes a fresh request to the activity's
     * interstitialAd.
     */
    @Override
    public void onAdClosed() {
        PhotoApplication.adsEnabled = true;
        // A fresh request is started as soon as the ad closes, so the activity's interstitialAd
        // can load the next ad.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public HappAdListener(HappPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdLeftApplication() {
        // logEvent sends this as "adx_natural_left".
        AdPlacement.logEvent(this.activity, AdPlacement.adxSlot, "natural", "left");
    }

    /**
     * The load, click and impression callbacks above do nothing.
     */
    @Override
    public void onAdLoaded() {
    }

    /**
     * Clears adsEnabled until onAdClosed sets it again, and logs "adx_natural_show".
     */
    @Override
    public void onAdOpened() {
        PhotoApplication.adsEnabled = false;
        AdPlacement.logEvent(this.activity, AdPlacement.adxSlot, "natural", "show");
    }
}
