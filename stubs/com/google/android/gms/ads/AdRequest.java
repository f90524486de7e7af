// Stand-in for the Google Mobile Ads SDK's AdRequest: only holds the internal request parcel `a`
// that the app-open load is given.
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.jl2;

public class AdRequest {
    public final jl2 a = new jl2();

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
