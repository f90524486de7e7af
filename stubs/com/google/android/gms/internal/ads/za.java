// Stand-in for the Google Mobile Ads SDK's internal adapter factory: a plain type passed to the
// app-open loader.
package com.google.android.gms.internal.ads;

public class za {
    public za() {
    }
}
