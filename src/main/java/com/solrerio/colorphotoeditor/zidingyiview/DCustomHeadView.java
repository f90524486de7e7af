/*
 * A touch-driven photo slot that draws one bitmap through a clip path. One finger drags the
 * bitmap, two fingers pinch-scale it, and a tap on an empty slot opens a photo picker. The bitmap
 * is the registry item whose index matches photoId, scaled to the slot size. An outside caller
 * feeds events to handleTouch, which edits matrix; updateBounds then reads the image's on-screen
 * edges back out of matrix. The overflow flags pick how the next drag is clamped, and onDraw
 * paints the bitmap through matrix inside clipPath.
 */
package com.solrerio.colorphotoeditor.zidingyiview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.image.ImageUtils;
import app.ads.PhotoRegistry;
import app.ads.PhotoPicker;
import app.gallery.GalleryBitmapUtils;
import app.model.RegistryItem;

import com.solrerio.colorphotoeditor.makeactivity.PosterMakeActivity;
import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;

import java.util.Iterator;

public class DCustomHeadView extends DCustomView {
    /**
     * X where the last finger went down; ACTION_UP compares it with upX to tell a tap from a drag.
     */
    public int  downX;

    public int viewWidth;
    public int viewHeight;

    /**
     * Midpoint of the first two pointers, set on ACTION_POINTER_DOWN and used as the pinch scale
     * center.
     */
    public PointF pivot;
    /**
     * Finger spacing at the previous applied pinch step; each applied step resets it, so each
     * scale factor is relative to the last step, not to the start of the gesture.
     */
    public float startDistance;

    public Bitmap bitmap;
    public Matrix matrix;
    public int photoId;

    /**
     * 0 idle, 1 after ACTION_DOWN, 2 while a second finger is down; only 2 lets ACTION_MOVE
     * pinch-scale.
     */
    public int touchMode = 0;
    public Context context;

    /**
     * On-screen edges and size of the transformed bitmap, refreshed by updateBounds from matrix.
     */
    public float left;
    public float top;
    public float imageWidth;
    public float imageHeight;
    public float right;
    public float bottom;
    /**
     * True when the image is wider (overflowsLeft) or taller (overflowsTop) than the view; set at
     * the end of handleTouch and read by the next drag to pick a clamping rule.
     */
    public boolean overflowsLeft = false;
    public boolean overflowsTop = false;

    public PointF lastTouch = new PointF();
    public Matrix savedMatrix = new Matrix();

    public PhotoPicker photoHelper;
    public Path clipPath;
    public int upX;
    /**
     * Static, so it is shared by every instance and holds the result of the last tap on any of
     * them.
     */
    public static boolean isEmpty;
    public Paint paint;

    public DCustomHeadView(Context context, Path clipPath, int width, int height, int headphotoid, int screenWidth, int screenHeight) {
        super(context);
        this.context = context;
        this.clipPath = clipPath;
        viewWidth = width;
        viewHeight = height;
        photoId = headphotoid;

        //获取照片对应的文件地址
        PhotoRegistry photoRegistry = PhotoRegistry.getInstance();
        int photoIdtmp = photoId;
        Uri uri = null;
        // Linear search for the first registry item whose index equals photoId; if none matches,
        // uri stays null and the view starts without a bitmap.
        Iterator<RegistryItem> iterator = photoRegistry.getItems().iterator();
        while (true) {
            if (iterator.hasNext()) {
                RegistryItem photoEntry = iterator.next();
                if (photoIdtmp == photoEntry.index) {
                    uri = photoEntry.uri;
                    break;
                }
            } else {
                break;
            }
        }

        if (uri != null) {
            int appScreenWidth = PhotoApplication.screenWidth;
            int appScreenHeight = PhotoApplication.screenHeight;
            // The loaded image is handed to scaleBitmap with the slot's width and height, the same
            // sizes the drag and pinch limits later compare against.
            bitmap = GalleryBitmapUtils.scaleBitmap(GalleryBitmapUtils.loadBitmap(context, uri), viewWidth, viewHeight);
        }
        // init runs after the bitmap is loaded, so matrix is created here and starts as identity.
        init();
    }

    public final void init() {
        // Renders this view in software, so the Path clip in onDraw is applied on a software
        // canvas.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();

        // One PhotoPicker is shared by all slots, created the first time any slot initializes.
        if (PhotoPicker.instance == null) {
            PhotoPicker.instance = new PhotoPicker();
        }
        photoHelper = PhotoPicker.instance;
    }


    
    /**
     * Called by the owner with each touch event, since this class does not override onTouchEvent.
     * Apart from the early returns on a tap and on a blocked shrink, every event ends by
     * refreshing bounds and the overflow flags and redrawing.
     */
    public void handleTouch(MotionEvent motionEvent) {
        // Masking with ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match for any finger.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) motionEvent.getX();
                float downY = motionEvent.getY();
                // Bounds are refreshed before the drag starts, so the first MOVE clamps against
                // the current image position.
                updateBounds();
                touchMode = 1;
                lastTouch.set(motionEvent.getX(), motionEvent.getY());
                savedMatrix = matrix;
      
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) motionEvent.getX();
                //几乎没有移动时视为点击，没有图片时去选图
                if (Math.abs(downX - upX) < 5) {

                    ImageUtils.clearStickerFocus();

                    if (bitmap == null) {
                        isEmpty = true;
                    } else {
                        isEmpty = false;
                    }

                    if (isEmpty) {
                        // The cast needs the view to have been built with an Activity context.
                        photoHelper.launch(photoId, (Activity) context);
                    }
                    // Returning skips the bounds refresh and invalidate below, because a tap does
                    // not move the image.
                    return;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float newLeft;
                float newTop;
                float newRight;
                float newBottom;
                // Drag and pinch only run when hosted by PosterMakeActivity; in any other context
                // MOVE changes nothing but still redraws.
                if (context instanceof PosterMakeActivity) {
                    float newDistance = spacing(motionEvent);
                    // Drags when not in pinch mode, or when the fingers are 10 px or less apart;
                    // spacing returns 0 with one pointer, so a lone finger falls into this branch.
                    if (touchMode != 2 || newDistance <= 10f) {//点击拖动
                        // Offsets are the step since the previous MOVE, because lastTouch is reset
                        // after each step.
                        float offsetX = motionEvent.getX() - lastTouch.x;
                        float offsetY = motionEvent.getY() - lastTouch.y;
                        newLeft = left + offsetX;
                        newRight = right + offsetX;
                        newTop = top + offsetY;
                        newBottom = bottom + offsetY;
                        // An image wider than the view is kept covering it: left may not pass 0
                        // and right may not fall below viewWidth. For example, with viewWidth 500,
                        // left -50 and right 550, a +80 step gives newLeft 30, so the step is cut
                        // to +50 and left lands on 0. A narrower image is instead kept inside the
                        // view.
                        if (overflowsLeft) {
                            if (newLeft > 0) {
                                offsetX = 0 - left;
                            }
                            if (newRight < viewWidth) {
                                offsetX = viewWidth - right;
                            }
                        } else {
                            if (newLeft < 0) {
                                offsetX = 0 - left;
                            }
                            if (newRight > viewWidth) {
                                offsetX = viewWidth - right;
                            }
                        }
                        // Same two rules vertically, using top, bottom and viewHeight.
                        if (overflowsTop) {
                            if (newTop > 0) {
                                offsetY = 0 - top;
                            }
                            if (newBottom < viewHeight) {
                                offsetY = viewHeight - bottom;
                            }
                        } else {
                            if (newTop < 0) {
                                offsetY = 0 - top;
                            }
                            if (newBottom > viewHeight) {
                                offsetY = viewHeight - bottom;
                            }
                        }
                        // Caps the step at one view size, keeping its direction.
                        if (Math.abs(offsetX) > viewWidth) {
                            offsetX = offsetX > 0 ? viewWidth : -viewWidth;
                        }
                        if (Math.abs(offsetY) > viewHeight) {
                            offsetY = offsetY > 0 ? viewHeight : -viewHeight;
                        }
                        matrix.set(savedMatrix);
                        matrix.postTranslate(offsetX, offsetY);
                        lastTouch.set(motionEvent.getX(), motionEvent.getY());
                    } else {//双指放大缩小
                        // Ratio of the current spacing to the previous step's, e.g. 180 / 200 =
                        // 0.9, which shrinks by 10% about the pivot.
                        float scale = newDistance / startDistance;
                        matrix.set(savedMatrix);
                        if (scale < 1.0f) {
                            // Shrinking is applied only while the image, before this step, is at
                            // least view-sized in both directions; otherwise the method returns
                            // with no redraw.
                            if (((int) imageWidth) >= viewWidth && ((int) imageHeight) >= viewHeight) {
                                matrix.postScale(scale, scale, pivot.x, pivot.y);
                                startDistance = newDistance;
                            } else {
                                return;
                            }
                        } else {
                            if (((int) imageWidth) <= ((int) imageWidth) && ((int) imageHeight) <= ((int) imageHeight)) {
                                matrix.postScale(scale, scale, pivot.x, pivot.y);
                                startDistance = newDistance;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                // The drag goes on from where the finger that stays down is now.
                int remaining = motionEvent.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(motionEvent.getX(remaining), motionEvent.getY(remaining));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 2;
                // The pinch baseline is the spacing at the moment the second finger lands.
                startDistance = spacing(motionEvent);
                // Pivot is the midpoint of pointers 0 and 1, e.g. (100,200) and (300,400) give
                // (200,300).
                pivot = new PointF((motionEvent.getPointerCount() > 1 ? (motionEvent.getX(1))
                        + (motionEvent.getX(0))
                        : 0) / 2, (motionEvent.getPointerCount() > 1 ? (motionEvent
                        .getY(1))
                        + (motionEvent.getY(0))
                        : 0) / 2);

                savedMatrix = matrix;
                break;
            default:
                break;
        }
        // Flags are recomputed from the new bounds, so the next drag uses the clamping rule that
        // fits the current image size.
        updateBounds();
        if (imageWidth > viewWidth) {
            overflowsLeft = true;
        } else {
            overflowsLeft = false;
        }
        if (imageHeight > viewHeight) {
            overflowsTop = true;
        } else {
            overflowsTop = false;
        }
        invalidate();
    }

    /**
     * Euclidean distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; it is 0 when
     * only one pointer is down.
     */
    public final float spacing(MotionEvent event) {
        float x = 0;
        if (event.getPointerCount() > 1) {
            x = event.getX(1) - event.getX(0);
        }
        float y = 0;
        if (event.getPointerCount() > 1) {
            y = event.getY(1) - event.getY(0);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    public void updateBounds() {
        if (matrix != null) {
            // Values 2 and 5 of the 3x3 matrix are the x and y translation, and value 0 is the x
            // scale, read here for both sizes to match the uniform scales handleTouch applies.
            // E.g. a 400x300 bitmap at scale 1.5 translated to (-50,20) gives width 600, height
            // 450, right 550 and bottom 470.
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            left = matrixValues[2];
            top = matrixValues[5];
            // Without a bitmap the previous width and height are kept.
            if (bitmap != null) {
                imageWidth = bitmap.getWidth() * matrixValues[0];
                imageHeight = bitmap.getHeight() * matrixValues[0];
            }
            right = left + imageWidth;
            bottom = top + imageHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Everything below, including the gray fills, is limited to clipPath; save and restore
        // keep the clip from reaching later drawing.
        canvas.clipPath(clipPath);
        canvas.drawColor(0xff888888);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            canvas.drawColor(Color.GRAY);
        }
        canvas.restore();
    }

    /**
     * Leaves clipPath, sizes and photoId at their defaults and loads no bitmap until setBitmap is
     * called.
     */
    public DCustomHeadView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    
    @Override
    public void setBitmap(Bitmap newBitmap) {
        // A new bitmap is scaled to the slot size while matrix keeps its current transform; null
        // clears the image so the next tap opens the picker. postInvalidate lets this be called
        // off the UI thread.
        this.bitmap = newBitmap != null ? GalleryBitmapUtils.scaleBitmap(newBitmap, viewWidth, viewHeight) : null;
        postInvalidate();
    }
    
    public Path getPath() {
        return clipPath;
    }
}
