// Stand-in for the Google Mobile Ads SDK's InterstitialAd (obfuscated name as the app's code uses it):
// a load is answered by a message posted to the main looper, after which a() (isLoaded) is true;
// the show, a_5.c(), calls the listener's opened (N) then closed (J).
package b.e.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.e.b.b.e.a.jl2;

public class j {
    public String adUnitId;
    public c_2 listener;
    public boolean loaded;
    public final Loader a_5 = new Loader();

    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** isLoaded. */
    public boolean a() {
        return loaded;
    }

    public class Loader {
        /** Loads an ad: answered later on the main looper, never inside this call. */
        public void a(jl2 request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                }
            });
        }

        /** Shows the loaded ad: it is used up, then opened and closed at once. */
        public void c() {
            loaded = false;
            listener.N();
            listener.J();
        }
    }
}
