// Stand-in for the Google Mobile Ads SDK's PublisherAdRequest (obfuscated name as the app's code uses
// it) and its builder a_2: a plain type handed to PublisherAdView's load.
package b.e.b.b.a.t;

public class c_2 {

    public static class a_2 {
        public a_2() {
        }
    }

    public c_2(a_2 builder, Object unused) {
    }
}
