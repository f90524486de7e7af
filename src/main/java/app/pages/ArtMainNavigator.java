package app.pages;

import app.ads.AdPlacement;
import app.ads.AdxTimeGate;
import b.e.b.b.a.c_2;
import b.e.b.b.a.e;
import b.e.b.b.a.j;
import support.outline.StringHelper;
import com.solrerio.colorphotoeditor.myactivity.ArtMainActivity;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;

/**
 * Ad callbacks for the main screen. Events are logged with the activity's clickSource as the page
 * label rather than a fixed name.
 */
public class ArtMainNavigator extends c_2 {

    public final ArtMainActivity activity;

    public ArtMainNavigator(ArtMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void J() {
        PhotoApplication.adsEnabled = true;
        // Unlike the other page navigators, a new request is issued only when AdxTimeGate allows
        // it. adsEnabled is set true either way.
        if (AdxTimeGate.getInstance(activity).shouldShowAd()) {
            j interstitialAd = activity.interstitialAd;
            e request = StringHelper.newAdRequest();
            interstitialAd.a_5.a(request.a);
        }
    }

    @Override
    public void I() {
    }

    @Override
    public void K() {
    }

    @Override
    public void M() {
    }

    @Override
    public void N() {
        PhotoApplication.adsEnabled = false;
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, activity.clickSource, "show");
    }

    @Override
    public void L() {
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, activity.clickSource, "left");
    }
}
