/*
 * Receives native-ad events for MakeLuoxuanActivity. On load it hands the activity's
 * nativeBannerAd to bindAdView. On click or impression it logs an event under the banSlot
 * placement with the "luoxuan" label. Each impression also calls recordShare on the RemoteConfig
 * instance.
 */
package app.ui.listener;

import app.ads.AdPlacement;
import app.ads.RemoteConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.makeactivity.MakeLuoxuanActivity;

public class AdLoadCallback implements NativeAdListener {
    public AdLoadCallback(MakeLuoxuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdPlacement.logEvent(this.activity, AdPlacement.banSlot, "luoxuan", "left");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        MakeLuoxuanActivity activity = this.activity;
        // The activity's field is used rather than the ad argument, so nativeBannerAd must be the
        // ad this listener was registered on.
        activity.bindAdView(activity.nativeBannerAd);
    }

    /**
     * Load failures are ignored, and the ad view stays unbound.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Runs before logging, so every impression is recorded in RemoteConfig even if logging
        // fails.
        RemoteConfig.getInstance(this.activity).recordShare();
        AdPlacement.logEvent(this.activity, AdPlacement.banSlot, "luoxuan", "show");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    public final MakeLuoxuanActivity activity;
}
