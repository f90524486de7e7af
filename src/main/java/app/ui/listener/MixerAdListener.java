/*
 * Receives native-ad events for MixerMakeActivity. On load it passes the activity's nativeBannerAd
 * to showNativeAd. On click or impression it logs under banSlot with the "mixer" label. Each
 * impression also calls recordShare on the RemoteConfig instance.
 */
package app.ui.listener;

import app.ads.AdPlacement;
import app.ads.RemoteConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.makeactivity.MixerMakeActivity;

public class MixerAdListener implements NativeAdListener {
    public MixerAdListener(MixerMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdPlacement.logEvent(this.activity, AdPlacement.banSlot, "mixer", "left");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        MixerMakeActivity activity = this.activity;
        // The activity's field is used rather than the ad argument, so the field must hold the ad
        // this listener observes.
        activity.showNativeAd(activity.nativeBannerAd);
    }

    /**
     * Failures are ignored, and nothing is shown.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        RemoteConfig.getInstance(this.activity).recordShare();
        AdPlacement.logEvent(this.activity, AdPlacement.banSlot, "mixer", "show");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    public final MixerMakeActivity activity;
}
