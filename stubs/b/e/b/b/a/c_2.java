// Stand-in for the Google Mobile Ads SDK's AdListener (obfuscated name as the app's code uses it):
// J = ad closed, N = ad opened, L = left the app; I, K and M are unused. All do nothing here.
package b.e.b.b.a;

public class c_2 {
    public void I() {
    }

    public void J() {
    }

    public void K() {
    }

    public void L() {
    }

    public void M() {
    }

    public void N() {
    }
}
