// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (obfuscated name as the app's
// code uses it): a() = dismissed, a(a_2) = failed to show, b() = showed. All do nothing here.
package b.e.b.b.a;

public class i {
    public void a() {
    }

    public void a(a_2 adError) {
    }

    public void b() {
    }
}
