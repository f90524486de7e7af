// Stand-in for the Google Mobile Ads SDK's AdRequest (obfuscated name as the app's code uses it):
// only holds the request parcel `a` the loads are given.
package b.e.b.b.a;

import b.e.b.b.e.a.jl2;

public class e {
    public final jl2 a;

    public e() {
        this.a = new jl2();
    }
}
