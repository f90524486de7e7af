// Stand-in for the Google Mobile Ads SDK's internal app-open load listener wrapper: holds the AppOpenAd
// load callback that uj2 answers.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class qe2 {
    public final AppOpenAd.AppOpenAdLoadCallback callback;

    public qe2(AppOpenAd.AppOpenAdLoadCallback callback) {
        this.callback = callback;
    }
}
