package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Holds the same fields as CanvasLayoutInfo: a context, a container and the size to use.
 */
public class AdBannerParams {
    public Context context;
    public LinearLayout container;
    public int width;
    public int height;

    public AdBannerParams(Context context, LinearLayout container, int width, int height) {
        this.context = context;
        this.container = container;
        this.width = width;
        this.height = height;
    }
}
