package app.pages;

import app.ads.AdPlacement;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;
import com.solrerio.colorphotoeditor.myactivity.StickerActivity;

/**
 * Ad callbacks for the sticker page, logged as "sticker". onAdClosed re-enables ads and always requests a
 * fresh ad, with no time gate.
 */
public class StickerNavigator extends AdListener {

    public final StickerActivity activity;

    public StickerNavigator(StickerActivity activity) {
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
        // adsEnabled stays false until onAdClosed sets it back to true.
        PhotoApplication.adsEnabled = false;
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "sticker", "show");
    }

    @Override
    public void onAdLeftApplication() {
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "sticker", "left");
    }
}
