// Stand-in for the Google Mobile Ads SDK's internal app-open load listener wrapper (obfuscated name
// as the app's code uses it): holds the AppOpenAd load callback that uj2 answers.
package b.e.b.b.e.a;

import b.e.b.b.a.s.a_2;

public class qe2 {
    public final a_2.a_3 callback;

    public qe2(a_2.a_3 callback) {
        this.callback = callback;
    }
}
