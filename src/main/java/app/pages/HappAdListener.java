package app.pages;

import app.ads.AdPlacement;

import support.outline.StringHelper;
import b.e.b.b.a.c_2;
import b.e.b.b.a.e;
import b.e.b.b.a.j;

import com.solrerio.colorphotoeditor.myactivity.HappPageActivity;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;

public class HappAdListener extends c_2 {
    public final HappPageActivity activity;

    /**
     * Sets adsEnabled back to true and passes a fresh StringHelper request to the activity's
     * interstitialAd.
     */
    @Override
    public void J() {
        PhotoApplication.adsEnabled = true;
        j interstitial = activity.interstitialAd;
        e request = StringHelper.newAdRequest();
        interstitial.a_5.a(request.a);
    }

    public HappAdListener(HappPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void I() {
    }

    @Override
    public void K() {
    }

    @Override
    public void L() {
        AdPlacement.logEvent(this.activity, AdPlacement.adxSlot, "natural", "left");
    }

    @Override
    public void M() {
    }

    /**
     * Clears adsEnabled until J sets it again, and logs "adx_natural_show".
     */
    @Override
    public void N() {
        PhotoApplication.adsEnabled = false;
        AdPlacement.logEvent(this.activity, AdPlacement.adxSlot, "natural", "show");
    }
}
