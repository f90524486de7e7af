/*
 * Native ad listener for FirePageActivity. A loaded ad is shown through the activity's
 * populateNativeAd. Each impression calls recordShare on the FacebookShareCounter instance and
 * logs an event. Errors and media downloads are ignored, so a failed load shows nothing.
 */
package app.pages;

import app.ads.AdPlacement;
import app.ads.FacebookShareCounter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.myactivity.FirePageActivity;

public class FireNativeAdListener implements NativeAdListener {
    public final FirePageActivity activity;

    public FireNativeAdListener(FirePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Logged as "native_fire_list_left".
        AdPlacement.logEvent(this.activity, AdPlacement.nativeSlot, "fire_list", "left");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        FacebookShareCounter.getInstance(this.activity).recordShare();
        // Logged as "native_fire_list_show", right after the share counter is updated.
        AdPlacement.logEvent(this.activity, AdPlacement.nativeSlot, "fire_list", "show");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.activity.populateNativeAd();
    }
}
