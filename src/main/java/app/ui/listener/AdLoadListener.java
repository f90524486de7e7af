/*
 * Receives native-ad events for MakeEmojiBackActivity. On load it passes nativeBannerAd to
 * bindAdView. On click or impression it logs under banSlot with the "background " label. Each
 * impression also calls recordShare on RemoteConfig.
 */
package app.ui.listener;

import app.ads.AdPlacement;
import app.ads.RemoteConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.makeactivity.MakeEmojiBackActivity;

public class AdLoadListener implements NativeAdListener {
    public AdLoadListener(MakeEmojiBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The label includes a trailing space and is passed exactly as written; both logging calls
        // here use the same string.
        AdPlacement.logEvent(this.activity, AdPlacement.banSlot, "background ", "left");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        MakeEmojiBackActivity activity = this.activity;
        // The ad comes from the activity's field, not from the callback argument.
        activity.bindAdView(activity.nativeBannerAd);
    }

    /**
     * Errors are ignored, so no ad view is bound.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        RemoteConfig.getInstance(this.activity).recordShare();
        AdPlacement.logEvent(this.activity, AdPlacement.banSlot, "background ", "show");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    public final MakeEmojiBackActivity activity;
}
