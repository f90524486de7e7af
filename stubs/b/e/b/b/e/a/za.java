// Stand-in for the Google Mobile Ads SDK's internal adapter factory (obfuscated name as the app's
// code uses it): a plain type passed to the app-open loader.
package b.e.b.b.e.a;

public class za {
    public za() {
    }
}
