/*
 * Displays a bitmap, given directly or as a drawable resource, fitted inside the view and
 * centered, and lets the user pinch-zoom and drag it. Both setters record the bitmap size and
 * recompute the fit. The scale and scroll detectors change scale and the offsets, and onDraw
 * scales the canvas about the bitmap's center before drawing it at the offsets.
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

public class MixerWorkshopView extends View {
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public float scale = 1f;
    public Paint paint = new Paint();
    public float offsetX, offsetY;
    public int viewWidth, viewHeight;
    public float fitScaleX, fitScaleY;
    public boolean ready;

    /**
     * The one-argument constructor comes here; the three-argument one creates the same detectors.
     */
    public MixerWorkshopView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public MixerWorkshopView(Context context) {
        // Delegates to the two-argument constructor so the detector's minimum span is lowered.
        this(context, null);
    }

    public MixerWorkshopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new PanListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply, so zoom is cumulative and unbounded.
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
            fitScaleX = viewWidth * 1f / bitmapWidth;
            fitScaleY = viewHeight * 1f / bitmapHeight;
            // Fit-inside: the smaller ratio keeps the whole bitmap visible.
            scale = Math.min(fitScaleX, fitScaleY);
            // Unscaled top-left that centers the bitmap; the centered pivot in onDraw keeps it
            // centered after scaling. E.g. view 800x600 and bitmap 400x200 give scale 2 and offset
            // (200,200).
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
        // Builds the layout when the view had no size when the bitmap was set.
        if (!ready) {
            updateLayout();
        }
        canvas.save();
        canvas.scale(scale, scale, offsetX + bitmapWidth / 2, offsetY + bitmapHeight / 2);
        canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    /**
     * A null bitmap keeps the previous size and draws nothing; a new bitmap resets zoom and
     * position once the view has a size.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            bitmapWidth = this.bitmap.getWidth();
            bitmapHeight = this.bitmap.getHeight();
        }
        updateLayout();
        invalidate();
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        updateLayout();
        invalidate();
    }
}
