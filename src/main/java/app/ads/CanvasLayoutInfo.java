/*
 * A plain holder that groups a context, a LinearLayout container and a width and height. The
 * constructor sets the public fields.
 */
package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class CanvasLayoutInfo {
    public Context context;
    public LinearLayout container;
    public int width;
    public int height;

    public CanvasLayoutInfo(Context context, LinearLayout container, int width, int height) {
        this.context = context;
        this.container = container;
        this.width = width;
        this.height = height;
    }
}
