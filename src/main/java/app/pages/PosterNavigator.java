package app.pages;

import app.ads.AdPlacement;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;
import com.solrerio.colorphotoeditor.myactivity.PosterActivity;

/**
 * Ad callbacks for the poster page, logged as "poster". onAdClosed sets adsEnabled and always issues a
 * fresh request, with no time gate.
 */
public class PosterNavigator extends AdListener {

    public final PosterActivity activity;

    public PosterNavigator(PosterActivity activity) {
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
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "poster", "show");
    }

    @Override
    public void onAdLeftApplication() {
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "poster", "left");
    }
}
