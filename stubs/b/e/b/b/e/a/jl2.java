// Stand-in for the Google Mobile Ads SDK's internal request parcel (obfuscated name as the app's code
// uses it): a plain type carried by AdRequest.a.
package b.e.b.b.e.a;

public class jl2 {
}
