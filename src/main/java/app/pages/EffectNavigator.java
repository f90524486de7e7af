package app.pages;

import app.ads.AdPlacement;
import b.e.b.b.a.c_2;
import b.e.b.b.a.e;
import b.e.b.b.a.j;
import support.outline.StringHelper;
import com.solrerio.colorphotoeditor.myactivity.EffectActivity;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;

/**
 * Ad callbacks for the effect page, logged as "effect". J re-enables ads and always requests a
 * fresh ad, with no time gate.
 */
public class EffectNavigator extends c_2 {

    public final EffectActivity activity;

    public EffectNavigator(EffectActivity activity) {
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
        // adsEnabled stays false until J runs again.
        PhotoApplication.adsEnabled = false;
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "effect", "show");
    }

    @Override
    public void L() {
        AdPlacement.logEvent(activity, AdPlacement.adxSlot, "effect", "left");
    }
}
