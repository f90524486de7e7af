// Stand-in for the Google Mobile Ads SDK's PublisherAdView (banner view; the load method keeps the
// obfuscated name the app's code uses): an empty FrameLayout that accepts sizes and a load.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.e.b.b.a.f;
import b.e.b.b.a.t.c_2;

public class PublisherAdView extends FrameLayout {
    public f[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(f... adSizes) {
        this.adSizes = adSizes;
    }

    /** Loads a banner: nothing is shown. */
    public void a(c_2 request) {
    }
}
