/*
 * Receives native-ad events for PosterMakeActivity. On load it passes the activity's bannerAd to
 * populateAd. On click or impression it logs under banSlot with the "poster" label. Each
 * impression also calls recordShare on the RemoteConfig instance.
 */
package app.ui.listener;

import app.ads.AdPlacement;
import app.ads.RemoteConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.makeactivity.PosterMakeActivity;

public class PosterAdListener implements NativeAdListener {
    public PosterAdListener(PosterMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdPlacement.logEvent(this.activity, AdPlacement.banSlot, "poster", "left");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        PosterMakeActivity activity = this.activity;
        // The ad comes from the activity's field, not from the callback argument, so bannerAd must
        // be the ad being listened to.
        activity.populateAd(activity.bannerAd);
    }

    /**
     * Load errors are ignored, and populateAd is never called.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        RemoteConfig.getInstance(this.activity).recordShare();
        AdPlacement.logEvent(this.activity, AdPlacement.banSlot, "poster", "show");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    public final PosterMakeActivity activity;
}
