/*
 * Listens for native-ad events on PhotoFireMakeActivity. A load passes the activity's
 * nativeBannerAd to showNativeAd. Clicks and impressions are logged with the "fire" label and the
 * actions "left" and "show". Each impression also calls recordShare on the RemoteConfig instance
 * before the event is logged.
 */
package app.ui.listener;

import app.ads.AdPlacement;
import app.ads.RemoteConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.makeactivity.PhotoFireMakeActivity;

/**
 * Shows the fire screen's native banner on load. It logs under the banNewSlot placement rather
 * than banSlot.
 */
public class PhotoFireAdListener implements NativeAdListener {
    public PhotoFireAdListener(PhotoFireMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdPlacement.logEvent(this.activity, AdPlacement.banNewSlot, "fire", "left");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        PhotoFireMakeActivity activity = this.activity;
        // The ad comes from the activity's field, not from the callback's Ad argument, so the two
        // must be the same object.
        activity.showNativeAd(activity.nativeBannerAd);
    }

    /**
     * A failed load is ignored, so the banner area is never filled.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        RemoteConfig.getInstance(this.activity).recordShare();
        AdPlacement.logEvent(this.activity, AdPlacement.banNewSlot, "fire", "show");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    public final PhotoFireMakeActivity activity;
}
