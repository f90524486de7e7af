// Stand-in for the Google Mobile Ads SDK's internal request converter: returns the request as it is.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class ji2 {
    public static jl2 a(Context context, jl2 request) {
        return request;
    }
}
