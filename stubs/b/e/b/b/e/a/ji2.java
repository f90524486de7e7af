// Stand-in for the Google Mobile Ads SDK's internal request converter (obfuscated name as the app's
// code uses it): returns the request as it is.
package b.e.b.b.e.a;

import android.content.Context;

public class ji2 {
    public static jl2 a(Context context, jl2 request) {
        return request;
    }
}
