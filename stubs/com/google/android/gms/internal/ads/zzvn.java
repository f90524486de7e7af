// Stand-in for the Google Mobile Ads SDK's internal ad size parcel: c() gives the app-open size.
package com.google.android.gms.internal.ads;

public class zzvn {
    public static zzvn c() {
        return new zzvn();
    }
}
