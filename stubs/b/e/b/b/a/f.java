// Stand-in for the Google Mobile Ads SDK's AdSize (obfuscated name as the app's code uses it):
// width and height in dp, -1 meaning full width.
package b.e.b.b.a;

public class f {
    public final int width;
    public final int height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
