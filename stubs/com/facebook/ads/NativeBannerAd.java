// Stand-in for Facebook Audience Network's NativeBannerAd: registering its views reports an
// impression to the listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView adIconView, List<View> clickableViews) {
        // The impression fires at once here, not when the banner is seen.
        listener.onLoggingImpression(this);
    }
}
