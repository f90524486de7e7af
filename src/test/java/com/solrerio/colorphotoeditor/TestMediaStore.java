package com.solrerio.colorphotoeditor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Robolectric has no media store: this provider, set up for the authority "media", serves MediaStore.Images rows from a
 * SQLite table, so the app's own queries, selections and sort orders run unchanged. It also takes the inserts of
 * MediaStore.Images.Media.insertImage. Photos are real PNG files under the external storage directory.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Each entry is "name TYPE". insert keeps only values whose key is the first word of one of
     * these.
     */
    private static final String[] COLUMNS = {"_id INTEGER PRIMARY KEY AUTOINCREMENT", "_data TEXT", "bucket_id TEXT",
            "bucket_display_name TEXT", "_size INTEGER", "datetaken INTEGER", "title TEXT", "_display_name TEXT",
            "description TEXT", "mime_type TEXT", "is_pending INTEGER", "date_added INTEGER", "date_modified INTEGER",
            "width INTEGER", "height INTEGER", "orientation INTEGER"};
    /**
     * Static, so it keeps counting across instances. Every row gets a datetaken above all earlier
     * rows, so that order is registration order.
     */
    private static int clock;
    private SQLiteDatabase db;

    /**
     * "media" is the MediaStore authority, so MediaStore.Images URIs resolve to this provider.
     */
    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    /**
     * A black photo with a filled circle in the middle whose pixels are random colours (none black), so the file is
     * large and the circle is the only part that is not black. Registered in bucket; returns its content Uri.
     */
    public static Uri addPhoto(TestMediaStore store, String bucket, String name, int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        // Seeded by name, so the same name always gives the same pixels.
        Random random = new Random(name.hashCode());
        // A third of the smaller side: 240x320 gives radius 80 around 120,160.
        int radius = Math.min(width, height) / 3;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dx = x - width / 2, dy = y - height / 2;
                if (dx * dx + dy * dy <= radius * radius) {
                    // Each channel is 64 to 255, so no circle pixel is black.
                    photo.setPixel(x, y, Color.rgb(64 + random.nextInt(192), 64 + random.nextInt(192), 64 + random.nextInt(192)));
                }
            }
        }
        return store.register(bucket, save(bucket, name, photo));
    }

    /**
     * A photo of one solid colour: a tiny file.
     */
    public static Uri addSmallPhoto(TestMediaStore store, String bucket, String name, int color) {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return store.register(bucket, save(bucket, name, photo));
    }

    /**
     * A PNG file under the external storage directory.
     */
    public static File save(String folder, String name, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result is not checked. If a file stands where the folder should be, opening the
        // output fails and surfaces as IllegalStateException.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    public Uri register(String bucket, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        // The bucket id is the name's hash as text, so the same bucket name always gives the same
        // id.
        values.put("bucket_id", String.valueOf(bucket.hashCode()));
        values.put("bucket_display_name", bucket);
        values.put("_size", file.length());
        values.put("datetaken", ++clock);
        values.put("title", file.getName());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
    }

    /**
     * Rows inserted or registered, oldest first, with the given columns.
     */
    public Cursor rows(String... columns) {
        return db.query("images", columns, null, null, null, null, "_id");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (" + String.join(", ", COLUMNS) + ")");
        return true;
    }

    private static String byId(Uri uri, String selection) {
        // EXTERNAL_CONTENT_URI has three path segments (external, images, media). A fourth is a
        // row id, which replaces the selection.
        return uri.getPathSegments().size() > 3 ? "_id = " + ContentUris.parseId(uri) : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = byId(uri, selection);
        // Reference comparison: the arguments go along only when the caller's own selection is
        // used, never with the id clause.
        return db.query("images", projection, where, where == selection ? selectionArgs : null, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values for columns outside COLUMNS are dropped, so unknown keys do not fail the insert.
        ContentValues known = new ContentValues();
        for (String column : COLUMNS) {
            String name = column.split(" ")[0];
            if (values.containsKey(name)) {
                known.putObject(name, values.get(name));
            }
        }
        // datetaken is always overwritten from the shared clock, whatever the caller passed.
        known.put("datetaken", ++clock);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, known));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Writes through openFile land in a cache file named after the row id, and the row's _data
        // is pointed at it.
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        db.update("images", values, "_id = " + ContentUris.parseId(uri), null);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row changed and stores nothing.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = byId(uri, selection);
        return db.delete("images", where, where == selection ? selectionArgs : null);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same image type.
        return "image/*";
    }
}
