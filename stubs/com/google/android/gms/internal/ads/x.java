// Stand-in for the Google Mobile Ads SDK's internal logger: d(message, error) logs an error with
// android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class x {
    public static void d(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
