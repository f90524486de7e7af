// Stand-in for the Google Mobile Ads SDK's internal app-open orientation parcel: a plain type.
package com.google.android.gms.internal.ads;

public class zzvw {
    public final int orientation;

    public zzvw(int orientation) {
        this.orientation = orientation;
    }
}
