// Stand-in for the Google Mobile Ads SDK's AdError: a plain type.
package com.google.android.gms.ads;

public class AdError {
}
