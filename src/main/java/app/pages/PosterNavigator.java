package app.pages;

import app.ads.AdPlacement;
import b.e.b.b.a.c_2;
import b.e.b.b.a.e;
import b.e.b.b.a.j;
import support.outline.StringHelper;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;
import com.solrerio.colorphotoeditor.myactivity.PosterActivity;

/**
 * Ad callbacks for the poster page, logged as "poster". J sets adsEnabled and always issues a
 * fresh request, with no time gate.
 */
public class PosterNavigator extends c_2 {

    public final PosterActivity activity;

    public PosterNavigator(PosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void J() {
        PhotoApplication.adsEnabled = true;
        j interstitialAd = activity.interstitialAd;
        e request = StringHelper.newAdRequest();
        interstitialAd.a_5.a(request.a);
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
        // adsEnabled stays false until J sets it back to true.
        PhotoApplication.adsEnabled = false;
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "poster", "show");
    }

    @Override
    public void L() {
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "poster", "left");
    }
}
