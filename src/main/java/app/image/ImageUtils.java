package app.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import app.pages2.StickerGroup;

import base.photo.app.sticker.StickerManager;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Bitmap, path and file helpers shared by the editors.
 */
public class ImageUtils {
    /**
     * The parsed sticker catalogue; null until the first parse.
     */
    public static ArrayList<StickerGroup> stickerTypeCache;

    /**
     * The file path of a picked image: the _data column of a media Uri, the path of a file Uri, null when there is no row.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme is asked for the _data column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            // Only the first row is read.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
        } finally {
            // Closed in finally, so the cursor is released on return and on exception.
            cursor.close();
        }
    }

    /**
     * Reads only the bounds of the image: true when it is taller than wide.
     */
    public static boolean checkImagePath(String path) {
        // Null or empty gives false without touching the file system.
        if (path == null || path.isEmpty()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: no pixels are allocated, and only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves both sizes at -1, and a square image is not taller than wide,
        // so both give false.
        return options.outHeight > options.outWidth;
    }

    /**
     * Decodes a file sampled down by powers of 2 while half of each side stays at or above the requested size.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // For a 3000x4000 file with 720x1080 requested, the halves are 1500x2000 and pass at 1. At
        // 2, 1000 < 1080 stops the loop, so the image decodes at 1500x2000.
        while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
            sampleSize *= 2;
        }
        // The second pass decodes the pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Stretches a bitmap to exactly width x height.
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        // The aspect ratio is not kept. Width and height must be positive, or createBitmap throws.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null paint draws without filtering.
        new Canvas(result).drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()),
                new Rect(0, 0, width, height), null);
        return result;
    }

    /**
     * Keeps the original only where the mask is opaque.
     */
    public static Bitmap applyMask(Bitmap original, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The result's alpha is the original's alpha times the mask's alpha, and the mask's
        // colours play no part. The mask is drawn unscaled at the top-left, so its size should
        // match the original.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to nearest for positive values. For example, 3dp at density 2.75 is
        // 8.25, which becomes 8.75 and truncates to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Bitmap captureView(View view, int width, int height) {
        // The size is at least 1x1, since createBitmap throws on zero. The view draws at its own
        // size, so anything beyond width x height is cut off.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Takes the focus off the stickers, so their frames and handles stay out of a saved picture.
     */
    public static void clearStickerFocus() {
        StickerManager.getInstance().clearFocus();
    }

    /**
     * An absolute path is read from a file, any other from the assets; null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        // A null path throws here. An absolute path that cannot be decoded gives decodeFile's
        // null.
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed after decoding and also after a failed open.
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Close failures are ignored; there is nothing for the caller to recover.
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Writes a PNG under the external storage's arteffectphoto folder, adds it to the media store and asks for a
     * scan. Returns its absolute path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), "arteffectphoto");
        // The result of mkdirs is not checked, and an existing folder is fine.
        folder.mkdirs();
        // The name changes once per second, as pic<seconds>.png. A second save within the same
        // second reuses the name.
        String name = "pic" + System.currentTimeMillis() / 1000 + ".png";
        File file = new File(folder, name);
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        // This runs even if writing failed, and the path is returned either way.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the file so gallery apps list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
