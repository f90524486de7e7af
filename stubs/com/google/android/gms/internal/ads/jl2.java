// Stand-in for the Google Mobile Ads SDK's internal request parcel: a plain type carried by AdRequest.a.
package com.google.android.gms.internal.ads;

public class jl2 {
}
