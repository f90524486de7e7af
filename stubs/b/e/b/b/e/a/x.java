// Stand-in for the Google Mobile Ads SDK's internal logger (obfuscated name as the app's code uses it):
// d(message, error) logs an error with android.util.Log.
package b.e.b.b.e.a;

import android.util.Log;

public class x {
    public static void d(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
