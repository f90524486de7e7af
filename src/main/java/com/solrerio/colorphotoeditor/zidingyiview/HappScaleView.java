/*
 * Shows a photo masked by a frame shape, with pinch zoom and drag. setSource stores the photo,
 * sizes the layout and loads the frame. Each draw clears an offscreen buffer, paints the photo
 * through a scale-and-translate matrix, then paints the frame with DST_IN so only photo pixels
 * under the frame's opaque areas remain. The buffer is then copied to the screen, and the two
 * gesture detectors change the scale and offsets that the next draw reads.
 */
package com.solrerio.colorphotoeditor.zidingyiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.solrerio.colorphotoeditor.makeactivity.PhotoHappMakeActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import com.solrerio.colorphotoeditor.R;

public class HappScaleView extends View {
    
    public ScaleGestureDetector scaleDetector;
    
    public GestureDetector gestureDetector;
    
    public Bitmap sourceBitmap;
    
    public Bitmap frameBitmap;
    
    public Matrix matrix;
    
    public Paint maskPaint;
    
    /**
     * Canvas over buffer, a view-sized ARGB_8888 bitmap, so the DST_IN mask acts only on the photo
     * and not on whatever the view is drawn over.
     */
    public Canvas bufferCanvas;
    
    public Bitmap buffer;
    
    public float fitScaleY;
    
    public float fitScaleX;
    
    public float offsetY;
    
    public float offsetX;
    
    /**
     * Set once updateLayout ran with a nonzero view size; onDraw retries the layout while it is
     * false.
     */
    public boolean ready;
    
    public int viewHeight;
    
    public int viewWidth;
    
    public int photoHeight;
    
    public int photoWidth;
    
    public float scale = 1.0f;

    public HappScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HappScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HappScaleView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Scales source to the frame pixel size held by PhotoHappMakeActivity, with each factor
     * rounded half-up to two decimals, so the result is only close to that size. A frameWidthPx of
     * 720 over a 1080-wide source is 0.666…, rounded to 0.67, about 724 px wide.
     */
    public static Bitmap scaleToCanvas(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postScale(new BigDecimal(PhotoHappMakeActivity.frameWidthPx * 1.0f / source.getWidth())
                        .setScale(2,BigDecimal.ROUND_HALF_UP).floatValue(),
                new BigDecimal(PhotoHappMakeActivity.frameHeightPx * 1.0f / source.getHeight())
                        .setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public final void updateLayout() {
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Before layout the size is 0, so nothing is built and ready stays false until onDraw
        // calls again.
        if (viewWidth > 0 && viewHeight > 0) {
            ready = true;
            buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            fitScaleX = viewWidth * 1f / photoWidth;
            fitScaleY = viewHeight * 1f / photoHeight;
            // Initial zoom is half the larger fit scale, e.g. view 600x800 and photo 1200x1200
            // give 0.5 and 0.667, so scale is 0.333.
            scale = Math.max(fitScaleX, fitScaleY) / 2;
            // Offsets start at the view center, with integer division.
            offsetX = viewWidth / 2;
            offsetY = viewHeight / 2;
        }
    }

    public final void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // 调小ScaleGestureDetector的最小跨度
        try {
            Field mMinSpan = scaleDetector.getClass().getDeclaredField("mMinSpan");
            mMinSpan.setAccessible(true);
            mMinSpan.set(scaleDetector, 1);
        } catch (Exception e) {
        }
        gestureDetector = new GestureDetector(context, new PanListener());
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps what is already in the buffer only where the frame has alpha, weighted by
        // that alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        matrix = new Matrix();
    }
    
    /**
     * A null bitmap keeps the previous photo sizes, and a frameResId of 0 falls back to the
     * default mask.
     */
    public void setSource(Bitmap bitmap, int frameResId) {
        sourceBitmap = bitmap;
        if (sourceBitmap != null) {
            photoWidth = bitmap.getWidth();
            photoHeight = bitmap.getHeight();
        }
        updateLayout();
        loadFrame(true, frameResId);
        invalidate();
    }

    /**
     * True decodes the frame resource; false rescales the current frameBitmap to the view size, so
     * a frame must already be loaded. Both paths then pass through scaleToCanvas, so the final
     * frame has the frame pixel size, not the view size.
     */
    public final void loadFrame(boolean updateFromRes, int frameResId) {
        if (updateFromRes) {
            // 没有指定时使用默认遮罩
            if (frameResId==0){
                frameResId=R.drawable.happ_mask;
            }
            frameBitmap = BitmapFactory.decodeResource(getResources(), frameResId);
        } else {
            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, viewWidth, viewHeight, false);
        }
        frameBitmap = scaleToCanvas(frameBitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) {
            return;
        }
        // Covers setSource being called before the view was measured: the layout is built now and
        // the already loaded frame is rescaled.
        if (!ready) {
            updateLayout();
            loadFrame(false, 0);
        }

        canvas.save();
        bufferCanvas.save();
        // The buffer is reused between draws, so it is cleared to transparent first.
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        matrix.setScale(scale, scale);
        // The photo is scaled about the origin, then moved by the offsets minus a third of the
        // view size.
        matrix.postTranslate(offsetX - viewWidth / 3, offsetY - viewHeight / 3);
        bufferCanvas.drawBitmap(sourceBitmap, matrix, null);
        // The frame is drawn at the buffer's top-left without further scaling.
        bufferCanvas.drawBitmap(frameBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(buffer, 0, 0, new Paint());
        canvas.restore();
        bufferCanvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply, so zoom is cumulative and has no bounds.
            scale *= detector.getScaleFactor();
            invalidate();
            return true;
        }
    }

    private class PanListener extends GestureDetector.SimpleOnGestureListener {
        private PanListener() {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous minus the current scroll position, so
            // subtracting them moves the photo with the finger.
            offsetX -= distanceX;
            offsetY -= distanceY;
            invalidate();
            return true;
        }
    }
}
