/*
 * Adds a full-size DCustomHeadView to a RelativeLayout. The view's path is a closed rectangle that
 * covers the given width and height. After the view is added, the layout is registered as the
 * container in the GalleryBitmapUtils singleton.
 */
package app.ads;

import android.content.Context;
import android.graphics.Point;
import android.widget.RelativeLayout;

import app.gallery.GalleryBitmapUtils;
import app.gallery.PointPath;

import com.solrerio.colorphotoeditor.zidingyiview.DCustomHeadView;

public class HeadViewBuilder {
    public Context context;
    public RelativeLayout layout;
    public int width;
    public int height;

    public HeadViewBuilder(Context context, RelativeLayout layout, int width, int height) {
        this.context = context;
        this.layout = layout;
        this.width = width;
        this.height = height;
    }

    public void addHeadView() {
        PointPath path = new PointPath();
        // Each lineTo is paired with an addPoint, so the drawn path and the list of points both go
        // clockwise through the corners. With width 300 and height 200, the corners are (0,0),
        // (300,0), (300,200) and (0,200).
        path.moveTo(0.0f, 0.0f);
        path.addPoint(new Point(0, 0));
        path.lineTo((float) this.width, 0.0f);
        path.addPoint(new Point(this.width, 0));
        path.lineTo((float) this.width, (float) this.height);
        path.addPoint(new Point(this.width, this.height));
        path.lineTo(0.0f, (float) this.height);
        path.addPoint(new Point(0, this.height));
        path.close();
        DCustomHeadView headView = new DCustomHeadView(this.context, path, this.width, this.height, 0, 0, 0);
        // The view gets exactly width × height. Each call adds one more view to the layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.width, this.height);
        this.layout.addView(headView, params);
        GalleryBitmapUtils.getInstance().setContainer(this.layout);
    }
}
