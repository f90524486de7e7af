/*
 * Native ad callbacks for the poster page. A loaded ad is handed to PosterActivity.showNativeAd. A
 * click is logged as "left", and an impression bumps FacebookShareCounter and is logged as "show",
 * both in the native slot under "poster". Errors and media downloads are ignored.
 */
package app.pages;

import app.ads.AdPlacement;
import app.ads.FacebookShareCounter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.myactivity.PosterActivity;

public class PosterAdListener implements NativeAdListener {

    public final PosterActivity activity;

    public PosterAdListener(PosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.showNativeAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdPlacement.logEvent(activity, AdPlacement.nativeSlot, "poster", "left");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The count is taken on impression rather than on load, so ads that load but are never
        // shown are not counted.
        FacebookShareCounter.getInstance(activity).recordShare();
        AdPlacement.logEvent(activity, AdPlacement.nativeSlot, "poster", "show");
    }
}
