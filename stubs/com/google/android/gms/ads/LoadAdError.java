// Stand-in for the Google Mobile Ads SDK's LoadAdError: a plain type.
package com.google.android.gms.ads;

public class LoadAdError {
}
