/*
 * Static helpers that load a gallery image from a content URI and scale a bitmap to cover a target
 * size, plus a lazily created singleton holding a shared layout container.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RelativeLayout;

import app.image.ImageUtils;

/**
 * 갤러리 이미지 조작 관련 함수
 */

public class GalleryBitmapUtils {
    public static GalleryBitmapUtils instance;
    public static RelativeLayout container;

    /**
     * Reads the _data column of the first row the URI resolves to and decodes that path within a
     * 720 by 1080 bound; a null or empty cursor, or a null path, yields null.
     */
    public static Bitmap loadBitmap(Context context, Uri uri){
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            String image_path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
            if(image_path != null){
                return ImageUtils.decodeBitmap(image_path, 720, 1080);
            }
        } else {
            ImageUtils.closeQuietly(cursor);
        }
        return null;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int whd, int hht){
        if(bitmap == null) return null;
        int swd = bitmap.getWidth();
        int sht = bitmap.getHeight();
        float widthScale = (float)whd / swd;
        float heightScale = (float)hht / sht;
        int toWd = 0;
        int toHt = 0;

        // 두 배율 중 큰 쪽으로 맞춰 목표 크기를 모두 덮도록 확대/축소
        if(widthScale > heightScale) {
            toWd = (int) (swd * widthScale);
            toHt = (int) (sht * widthScale);
        } else if (widthScale <= heightScale) {
            toWd = (int) (swd * heightScale);
            toHt = (int) (sht * heightScale);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, toWd, toHt, true);
        return scaledBitmap;
    }

    public static GalleryBitmapUtils getInstance() {
        if (instance == null) {
            instance = new GalleryBitmapUtils();
        }
        return instance;
    }

    public RelativeLayout getContainer() { return container; }

    /**
     * The container is static, so setting it through any instance replaces it for all callers.
     */
    public void setContainer(RelativeLayout container) { GalleryBitmapUtils.container = container; }
}
