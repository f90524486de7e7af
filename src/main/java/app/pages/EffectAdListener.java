/*
 * Native ad callbacks for the effect page. A loaded ad is handed to
 * EffectActivity.populateNativeAd. A click is logged as "left", and an impression bumps
 * FacebookShareCounter and is logged as "show", both in the native slot under "effect". Errors and
 * media downloads are ignored.
 */
package app.pages;

import app.ads.AdPlacement;
import app.ads.FacebookShareCounter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.myactivity.EffectActivity;

public class EffectAdListener implements NativeAdListener {

    public final EffectActivity activity;

    public EffectAdListener(EffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.populateNativeAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdPlacement.logEvent(activity, AdPlacement.nativeSlot, "effect", "left");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The count is taken on impression rather than on load, so ads that load but are never
        // shown are not counted.
        FacebookShareCounter.getInstance(activity).recordShare();
        AdPlacement.logEvent(activity, AdPlacement.nativeSlot, "effect", "show");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
