/*
 * Interstitial ad callbacks for the main art page. Opening an ad clears the shared
 * PhotoApplication.adsEnabled flag and logs "show" under the activity's clickSource. Closing it
 * sets the flag again and may request a new ad. Leaving the app logs "left".
 */
package app.pages;

import app.ads.AdPlacement;
import app.ads.AdxTimeGate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.solrerio.colorphotoeditor.myactivity.ArtMainActivity;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;

public class ArtMainNavigator extends AdListener {

    public final ArtMainActivity activity;

    public ArtMainNavigator(ArtMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        PhotoApplication.adsEnabled = true;
        // The reload waits on AdxTimeGate, unlike the effect, poster and sticker navigators, so
        // after a close the interstitial can stay unloaded until the gate allows another request.
        if (AdxTimeGate.getInstance(activity).shouldShowAd()) {
            activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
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
        PhotoApplication.adsEnabled = false;
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, activity.clickSource, "show");
    }

    @Override
    public void onAdLeftApplication() {
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, activity.clickSource, "left");
    }
}
