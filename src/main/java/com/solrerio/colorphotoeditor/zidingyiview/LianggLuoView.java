/*
 * Displays a drawable resource fitted inside the view, which can be pinch-zoomed, dragged and
 * turned with two fingers. setImageResource decodes the bitmap and computes a centered fit.
 * onTouchEvent passes each event to the scale and scroll detectors and tracks the angle between
 * two fingers for rotation. onDraw scales and rotates the canvas about the bitmap's center at its
 * offset position before drawing it there.
 */
package com.solrerio.colorphotoeditor.zidingyiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.lang.reflect.Field;

public class LianggLuoView extends View {
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public float scale = 1f;
    /**
     * Angle of the two-finger vector at the previous event, or null when that event did not have
     * two fingers, so a new rotation starts without a jump.
     */
    public Float lastAngle;
    /**
     * Accumulated rotation in degrees.
     */
    public float rotation;
    public Paint paint = new Paint();
    public float offsetX, offsetY;
    public int viewWidth, viewHeight;
    public float fitScaleX, fitScaleY;
    public boolean ready;

    public LianggLuoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor comes here; the three-argument one creates the same
        // detectors.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // 调小ScaleGestureDetector的最小跨度
        try {
            Field mMinSpan = scaleDetector.getClass().getDeclaredField("mMinSpan");
            mMinSpan.setAccessible(true);
            mMinSpan.set(scaleDetector, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gestureDetector = new GestureDetector(context, new PanListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        Float vectorAngle = null;
        // Rotation is tracked only with exactly two pointers; with any other count lastAngle is
        // cleared below.
        if (event.getPointerCount() == 2) {
            double x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            // atan2 gives the angle, in radians, of the vector from pointer 1 to pointer 0.
            vectorAngle = (float) Math.atan2(y, x);

            if (lastAngle != null) {
                // 每次旋转的弧度限制在 ±0.1 之内
                double delta = lastAngle - vectorAngle;

                if (delta < -0.1) {
                    delta = -0.1d;
                } else if (delta > 0.1) {
                    delta = 0.1d;
                }

                // Subtracting the old-minus-new delta adds the angle change: going from 0.50 to
                // 0.55 rad gives delta -0.05, so rotation grows by about 2.86°; a 0.3 rad jump is
                // cut to 0.1, about 5.73°.
                rotation -= Math.toDegrees(delta);
                invalidate();
            }

        }

        lastAngle = vectorAngle;
        return false;
    }


    public LianggLuoView(Context context) {
        // Delegates to the two-argument constructor, which also lowers the detector's minimum
        // span.
        this(context, null);
    }

    public LianggLuoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new PanListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply, so zoom is cumulative with no bounds.
            scale *= detector.getScaleFactor();
            invalidate();
            return true;
        }
    }

    private class PanListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The scroll distances are previous minus current, so subtracting moves the bitmap
            // with the finger.
            offsetX -= distanceX;
            offsetY -= distanceY;
            invalidate();
            return true;
        }
    }

    public final void updateLayout() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (viewWidth > 0 && viewHeight > 0) {
            ready = true;
            // Fit-inside scale is the smaller factor, e.g. view 1000x800 and bitmap 500x500 give 2
            // and 1.6, so 1.6.
            fitScaleX = viewWidth * 1f / bitmapWidth;
            fitScaleY = viewHeight * 1f / bitmapHeight;
            scale = Math.min(fitScaleX, fitScaleY);

            // Offset is the unscaled top-left that centers the bitmap, (250,150) in that example;
            // scaling about the bitmap's center in onDraw keeps it centered.
            offsetX = viewWidth / 2 - bitmapWidth / 2;
            offsetY = viewHeight / 2 - bitmapHeight / 2;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Builds the layout when the view had no size at setImageResource time.
        if (!ready) {
            updateLayout();
        }
        canvas.save();
        // The scale pivot is the bitmap center at the current offset, so zooming does not shift
        // that center.
        canvas.scale(scale, scale, offsetX + bitmapWidth / 2, offsetY + bitmapHeight / 2);
        // Rotates about the bitmap's center at its offset position, the same pivot as the scale.
        canvas.rotate(rotation, offsetX + bitmapWidth / 2, offsetY + bitmapHeight / 2);
        canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
        canvas.restore();
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        updateLayout();
        invalidate();
    }
}
