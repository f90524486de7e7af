/*
 * Keeps the sticker's placement in one Matrix that drawing, hit tests and gestures all share:
 * corners() maps the bitmap's corners through it, onDraw uses those points for the frame and
 * handles, and onTouchEvent edits the matrix and redraws. The focus flag is set from outside
 * through StickerManager, which this view also tells when it takes the focus or is deleted.
 */
package base.photo.app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import base.photo.app.sticker.StickerManager;

/**
 * One sticker over the editor's canvas. A touch on it takes the focus and drags it; the handle on one corner
 * rotates and scales it around its centre, the one on the opposite corner deletes it. Touches elsewhere pass on to
 * the views below.
 */
public class StickerView extends View {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    public final int id;
    public final RelativeLayout parent;
    public final Bitmap bitmap;
    public boolean focused;
    private final Bitmap deleteIcon, rotateIcon;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean placed;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(int id, RelativeLayout parent, Context context, Bitmap bitmap, int deleteIconRes, int rotateIconRes) {
        super(context);
        this.id = id;
        this.parent = parent;
        this.bitmap = bitmap;
        deleteIcon = BitmapFactory.decodeResource(context.getResources(), deleteIconRes);
        rotateIcon = BitmapFactory.decodeResource(context.getResources(), rotateIconRes);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        // The view fills its parent, so its touch area is the whole canvas; onTouchEvent returns
        // false for touches off the sticker so they reach the views below.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The sticker's corners on screen: top-left, top-right, bottom-right, bottom-left, then the centre.
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        // Points are mapped in place; e.g. with only a translation of (10, 20), a 100x50 bitmap
        // gives top-left (10, 20) and centre (60, 45).
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Centres the sticker only on the first size change, so later layout passes don't undo the
        // user's moves; e.g. a 1000x800 view and a 200x100 bitmap give a translation of (400,
        // 350).
        if (!placed) {
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (focused) {
            float[] p = corners();
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[(2 * i + 2) % 8], p[(2 * i + 3) % 8], borderPaint);
            }
            // Delete sits on the top-left corner (p[0], p[1]) and rotate on the bottom-right
            // (p[4], p[5]), each icon centred on its corner.
            drawIcon(canvas, deleteIcon, p[0], p[1]);
            drawIcon(canvas, rotateIcon, p[4], p[5]);
        }
    }

    private void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
        canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
    }

    private boolean onIcon(Bitmap icon, float iconX, float iconY, float x, float y) {
        float radius = Math.max(icon.getWidth(), icon.getHeight()) / 2f;
        // Hits count only while focused, inside a circle whose radius is half the icon's larger
        // side.
        return focused && Math.hypot(x - iconX, y - iconY) <= radius;
    }

    private boolean onSticker(float x, float y) {
        // Maps the touch back into bitmap coordinates with the inverse matrix, so the test stays
        // exact after rotation and scaling.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is checked before rotate and before the body, since the handles overlap
                // the sticker's corners.
                if (onIcon(deleteIcon, p[0], p[1], x, y)) {
                    parent.removeView(this);
                    StickerManager.getInstance().removeSticker(this);
                    return true;
                }
                if (onIcon(rotateIcon, p[4], p[5], x, y)) {
                    mode = ZOOM;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                    StickerManager.getInstance().setFocus(this);
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    float cx = p[8], cy = p[9];
                    double before = Math.hypot(lastX - cx, lastY - cy), after = Math.hypot(x - cx, y - cy);
                    if (before > 0) {
                        // Scale is the ratio of the finger's distances from the centre, e.g. from
                        // 50 to 75 px scales by 1.5; a zero starting distance skips scaling.
                        matrix.postScale((float) (after / before), (float) (after / before), cx, cy);
                    }
                    // Rotation is the change in the finger's angle around the centre, in degrees;
                    // both transforms pivot on the centre taken before this move.
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)),
                            cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mode != NONE;
                mode = NONE;
                return handled;
            default:
                return mode != NONE;
        }
    }
}
