package app.pages;

import app.ads.AdPlacement;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.solrerio.colorphotoeditor.myactivity.EffectActivity;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;

/**
 * Ad callbacks for the effect page, logged as "effect". onAdClosed re-enables ads and always requests a
 * fresh ad, with no time gate.
 */
public class EffectNavigator extends AdListener {

    public final EffectActivity activity;

    public EffectNavigator(EffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        PhotoApplication.adsEnabled = true;
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
        // adsEnabled stays false until onAdClosed runs again.
        PhotoApplication.adsEnabled = false;
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "effect", "show");
    }

    @Override
    public void onAdLeftApplication() {
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "effect", "left");
    }
}
