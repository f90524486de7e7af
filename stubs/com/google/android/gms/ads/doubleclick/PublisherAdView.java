// Stand-in for the Google Mobile Ads SDK's PublisherAdView (banner view): an empty FrameLayout that
// accepts sizes and a load.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
    public AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /** Loads a banner: nothing is shown. */
    public void loadAd(PublisherAdRequest request) {
    }
}
