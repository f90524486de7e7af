// Stand-in for the Google Mobile Ads SDK's LoadAdError (obfuscated name as the app's code uses it): a plain type.
package b.e.b.b.a;

public class k {
}
