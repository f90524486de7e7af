// Replacement for com.dailystudio.app.utils.BitmapUtils (DevBricks library, not served): the three
// bitmap helpers the app calls, doing the real work.
package com.dailystudio.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BitmapUtils {

    /**
     * A w x h bitmap filled with bgColor with src centred on it. src is returned unchanged when it
     * is null, a size is not positive or the target is smaller than src.
     */
    public static Bitmap extendBitmap(Bitmap src, int w, int h, int bgColor) {
        if (src == null || w <= 0 || h <= 0) {
            return src;
        }
        int sw = src.getWidth();
        int sh = src.getHeight();
        if (w < sw || h < sh) {
            return src;
        }
        Bitmap extended = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(extended);
        canvas.drawColor(bgColor);
        canvas.drawBitmap(src, Math.round((w - sw) / 2f), Math.round((h - sh) / 2f), null);
        return extended;
    }

    /** The w x h part of src whose top left corner is (x, y). */
    public static Bitmap createClippedBitmap(Bitmap src, int x, int y, int w, int h) {
        return Bitmap.createBitmap(src, x, y, w, h);
    }

    /** src stretched to exactly w x h. */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, w, h), null);
        return scaled;
    }
}
