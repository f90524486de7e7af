/*
 * Shows a source bitmap through a mask shape and lets the user pinch-zoom and drag the picture
 * behind that mask. setSourceBitmap stores the image, sizes the offscreen buffer from the view and
 * loads the mask; onDraw finishes this setup on first draw if the view had no size yet. Each draw
 * composes source and mask into resultBitmap and copies it to the screen. The gesture listeners
 * only change scale and offsetX/offsetY and then redraw.
 */
package com.solrerio.colorphotoeditor.zidingyiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.makeactivity.PhotoFireMakeActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class PiPScaleView extends View
{

    public Bitmap         sourceBitmap; // 源图片
    public Bitmap         maskBitmap;   // 模板掩码
    public Bitmap         resultBitmap; // 用户实际看到的内容
    public Matrix         matrix;
    public Paint          paint;
    public int            viewWidth;
    public int            viewHeight;
    public int            bitmapWidth;
    public int            bitmapHeight;
    /**
     * Zoom applied to the source in onDraw; prepareBuffers resets it and each pinch step
     * multiplies it.
     */
    public float          scale = 1.0f;
    public Canvas         canvas;
    /**
     * Set once prepareBuffers has seen a non-zero view size; until then onDraw repeats the setup.
     */
    public boolean        initialized;
    public float          widthRatio;
    public float          heightRatio;

    public ScaleGestureDetector   scaleDetector;
    public GestureDetector        gestureDetector;
    /**
     * Picture anchor in view pixels, starting at the view centre and moved by drag gestures.
     */
    public float offsetX;
    public float offsetY;

    public PiPScaleView(Context context)
    {
        super(context);
        initTools(context);
    }

    public PiPScaleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTools(context);
    }

    public PiPScaleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initTools(context);
    }

    /**
     * Scales x and y separately toward the activity's frame size, with each factor rounded half-up
     * to two decimals; e.g. 300 / 700 = 0.4286 becomes 0.43, so a 700-pixel-wide mask comes out
     * about 301 pixels wide.
     */
    public static Bitmap fitBitmap(Bitmap oldbmp)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(new BigDecimal((float) PhotoFireMakeActivity.frameDimension
                / oldbmp.getWidth())
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue(), new BigDecimal((float) PhotoFireMakeActivity.frameSize
                / oldbmp.getHeight())
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue());
        oldbmp = Bitmap.createBitmap(oldbmp, 0, 0, oldbmp.getWidth(), oldbmp.getHeight(), matrix,
                true);
        return oldbmp;
    }

    /**
     * 准备缓冲区
     */
    public final void prepareBuffers()
    {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // A view that is not laid out yet reports 0 by 0, so the buffers are left unmade and
        // onDraw tries again later.
        if (viewWidth > 0 && viewHeight > 0)
        {
            initialized = true;
            resultBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(resultBitmap);
            widthRatio = viewWidth * 1.0f / bitmapWidth;
            heightRatio = viewHeight * 1.0f / bitmapHeight;
            // Half the larger view-to-image ratio; e.g. a 1000x800 view over a 500x400 image gives
            // ratios 2 and 2, so the scale is 1.
            scale = Math.max(widthRatio, heightRatio) / 2;
            offsetX = viewWidth / 2;
            offsetY = viewHeight / 2;
        }
    }

    /**
     * 初始化一些工具
     */
    public final void initTools(Context context)
    {
        scaleDetector = new ScaleGestureDetector(context,new ScaleListener());

        // 通过反射将最小缩放跨度设为1
        try
        {
            Field field  = scaleDetector.getClass().getDeclaredField("mMinSpan");
            field.setAccessible(true);
            field.set(scaleDetector,1);
        }
        catch (Exception e){}


        gestureDetector = new GestureDetector(context,new PanListener());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the pixels already drawn only where the mask drawn over them has alpha,
        // which cuts the source to the mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        matrix = new Matrix();

    }

    /**
     * 配置数据
     * 
     * @param bitmap 源图片
     * @param mask 掩码对应的资源
     */
    public void setSourceBitmap(Bitmap bitmap, int mask)
    {
        sourceBitmap = bitmap;
        if (sourceBitmap != null)
        {
            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();
        }
        // Runs before loadMask so viewWidth and viewHeight are known before any later
        // loadMask(false) call.
        prepareBuffers();
        loadMask(true, mask);
        invalidate();
    }

    /**
     * 加载掩码并按PhotoFireMakeActivity的尺寸缩放
     */
    public final void loadMask(boolean isFirst, int mask)
    {
        if (isFirst)
        {
            Bitmap orginMask = BitmapFactory.decodeResource(getResources(),
                    mask == 0 ? R.drawable.mask_one : mask);
            maskBitmap = fitBitmap(orginMask);

        }
        else
        {
            // Needs a mask already set by an earlier loadMask(true); stretches it to the view size
            // and then fits it to the frame.
            maskBitmap = fitBitmap(Bitmap
                    .createScaledBitmap(maskBitmap, viewWidth, viewHeight, false));

        }

    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (sourceBitmap == null) return;

        if (!initialized)
        {
            prepareBuffers();
            loadMask(false, 0);
        }

        canvas.save();
        this.canvas.save();
        // Clears the previous frame so pixels from the old position or zoom do not remain.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        matrix.setScale(scale, scale);
        // With a 1000x800 view and the anchor at the centre (500, 400), the image's top-left is
        // placed at 500-333 = 167 and 400-266 = 134.
        matrix.postTranslate(offsetX-viewWidth/3,offsetY-viewHeight/3);
        this.canvas.drawBitmap(sourceBitmap, matrix, null);
        // Must come after the source draw, because DST_IN masks whatever the buffer already holds.
        this.canvas.drawBitmap(maskBitmap, 0, 0, paint);
        canvas.drawBitmap(resultBitmap,0,0,new Paint());
        canvas.restore();
        this.canvas.restore();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returns true so the view keeps receiving the rest of each gesture.
        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {

        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Multiplies by each step's factor, so a pinch builds on the current zoom instead of
            // replacing it.
            scale = scale * detector.getScaleFactor();
            invalidate();
            return true;
        }
    }

    public class PanListener extends GestureDetector.SimpleOnGestureListener
    {


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // onScroll reports the previous position minus the current one, so subtracting it
            // moves the picture with the finger.
            offsetX = offsetX - distanceX;
            offsetY = offsetY - distanceY;
            invalidate();
            return true;
        }


    }

}
