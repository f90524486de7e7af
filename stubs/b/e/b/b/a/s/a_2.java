// Stand-in for the Google Mobile Ads SDK's AppOpenAd (obfuscated name as the app's code uses it):
// a_3 is its load callback; a(Activity, i) shows the ad, calling the callback's showed (b) then
// dismissed (a). The Activity may be null.
package b.e.b.b.a.s;

import android.app.Activity;

import b.e.b.b.a.i;
import b.e.b.b.a.k;

public abstract class a_2 {

    public static abstract class a_3 {
        /** Loaded. */
        public void a(a_2 ad) {
        }

        /** Failed to load. */
        public void a(k loadAdError) {
        }
    }

    public void a(Activity activity, i callback) {
        callback.b();
        callback.a();
    }
}
