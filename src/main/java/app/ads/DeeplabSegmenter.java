/*
 * A BitmapProcessor that reports support only when a model file can be opened at a fixed path.
 * applyEffect rejects any bitmap larger than 513 in either dimension. It then unpacks the pixels
 * into RGB bytes and builds a mask bitmap from segmentData.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.ImageUtils;
import app.gallery.BitmapProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DeeplabSegmenter implements BitmapProcessor {
    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public boolean isSupported(Context context) {
        // Opens the file only to test whether it can be read, then closes the stream at once. The
        // result depends only on whether opening succeeded.
        FileInputStream stream;
        File datas = new File("/sdcard/deeplab/frozen_inference_graph.pb");
        try {
            stream = new FileInputStream(datas);
        } catch (FileNotFoundException e) {
            stream = null;
        }
        ImageUtils.closeQuietly(stream);
        return stream != null;
    }

    @Override
    public int getEffectId() {
        return 513;
    }

    @Override
    public Bitmap applyEffect(Bitmap bitmap) {
        // A null input returns null, and so does an input that is too large. For example, a
        // 600×400 bitmap returns null.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > 513 || height > 513) {
            return null;
        }
        int[] intValues = new int[(width * height)];
        byte[] rgbBytes = new byte[(intValues.length * 3)];
        int[] segmentData = new int[(width * height)];
        bitmap.getPixels(intValues, 0, width, 0, 0, width, height);
        // Each ARGB pixel becomes three bytes and the alpha is dropped. For example, 0xFF336699
        // becomes 0x33, 0x66, 0x99 at offsets i*3 to i*3+2.
        for (int i = 0; i < intValues.length; i++) {
            int val = intValues[i];
            int offset = i * 3;
            rgbBytes[offset + 0] = (byte) ((val >> 16) & 255);
            rgbBytes[offset + 1] = (byte) ((val >> 8) & 255);
            rgbBytes[offset + 2] = (byte) (val & 255);
        }
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis();
        // Background pixels (0) become transparent, all others opaque black
        Bitmap outBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                outBmp.setPixel(x, y, segmentData[(y * width) + x] == 0 ? 0 : -16777216);
            }
        }
        return outBmp;
    }
}
