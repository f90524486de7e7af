/*
 * Listens for native-ad events on PhotoHappMakeActivity. A load passes the activity's bannerAd
 * field to showNativeAd. Clicks and impressions are logged with the "natural" label and the
 * actions "left" and "show". Each impression first calls recordShare on RemoteConfig.
 */
package app.ui.listener;

import app.ads.AdPlacement;
import app.ads.RemoteConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.makeactivity.PhotoHappMakeActivity;

/**
 * Shows the "natural" screen's native ad on load. It logs under banNewSlot.
 */
public class PhotoHappAdListener implements NativeAdListener {
    public PhotoHappAdListener(PhotoHappMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdPlacement.logEvent(this.activity, AdPlacement.banNewSlot, "natural", "left");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        PhotoHappMakeActivity activity = this.activity;
        // This activity's field is named bannerAd, not nativeBannerAd as in the other screens, and
        // it must hold the ad this listener observes.
        activity.showNativeAd(activity.bannerAd);
    }

    /**
     * Errors are ignored, and no ad is shown.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        RemoteConfig.getInstance(this.activity).recordShare();
        AdPlacement.logEvent(this.activity, AdPlacement.banNewSlot, "natural", "show");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    public final PhotoHappMakeActivity activity;
}
