/*
 * Native ad listener for MixerActivity. A loaded ad is passed to the activity's showNativeAd. Each
 * impression calls recordShare on the FacebookShareCounter instance and logs an event. Errors and
 * media downloads are ignored.
 */
package app.pages;

import app.ads.AdPlacement;
import app.ads.FacebookShareCounter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.solrerio.colorphotoeditor.myactivity.MixerActivity;

public class MixerNativeAdListener implements NativeAdListener {
    public final MixerActivity activity;

    public MixerNativeAdListener(MixerActivity activity) {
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
        // Logged as "native_mixer_left".
        AdPlacement.logEvent(this.activity, AdPlacement.nativeSlot, "mixer", "left");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        FacebookShareCounter.getInstance(this.activity).recordShare();
        // Logged as "native_mixer_show", right after the share counter is updated.
        AdPlacement.logEvent(this.activity, AdPlacement.nativeSlot, "mixer", "show");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.activity.showNativeAd();
    }
}
