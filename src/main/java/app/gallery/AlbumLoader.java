/*
 * Loads the device's image albums from MediaStore into one shared instance and hands them to
 * picker fragments. getInstance stores the context, and scanImages starts a background thread.
 * That thread groups external images larger than 20000 bytes by bucket ID, collects the bucket
 * display names into albumNames, then calls queryAlbums on the same thread. queryAlbums builds an
 * AlbumInfo per name with a cover path and count, appends it to albums (and to cameraAlbums for
 * Camera), and posts listener updates to the UI thread through the Activity. The loading flag and
 * the non-empty albums list keep a second scan from starting.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.image.ImageUtils;
import app.picker.AlbumInfo;
import app.picker.AlbumLoadCallback;
import app.picker.PhotoLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 앨범 리스트 로드, AlbumInfo에 저장
 */

public class AlbumLoader {
    public static AlbumLoader instance;
    /**
     * Overwritten on every getInstance call, so the last context passed is the one queryAlbums
     * queries with and casts to Activity.
     */
    public static Context appContext;
    public CameraCallback cameraListener;
    public AlbumCallback albumListener;
    /**
     * Gains one entry per album name that has images, in the sortOrder of queryAlbums, so Camera
     * entries come first.
     */
    public ArrayList<AlbumInfo> albums = new ArrayList<>();
    public ArrayList<AlbumInfo> cameraAlbums = new ArrayList<>();
    /**
     * Bucket display names in the order each bucket ID is first seen; filled by the scan thread
     * right before queryAlbums reads them.
     */
    public ArrayList<String> albumNames = new ArrayList<>();
    /**
     * Set when a scan starts; cleared at the end of queryAlbums, or at once if starting the thread
     * throws.
     */
    public boolean loading = false;

    public interface AlbumCallback { }

    public interface CameraCallback { }

    public static AlbumLoader getInstance(Context context){
        appContext = context;
        if(instance == null)
            instance = new AlbumLoader();
        return instance;
    }

    /**
    * 앨범 목록과 이름 가져오기, 쓰기
    */

    public void scanImages() {
        // A scan is skipped while one is running or once any album has loaded, so the lists fill
        // only once unless albums is emptied.
        if (loading || albums.size() > 0) return;
        loading = true;
        try {
            Thread scanThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaQuery query = new MediaQuery(appContext.getContentResolver());
                    List<MediaQuery.MediaBucket> buckets = new ArrayList<>();
                    Map<String, MediaQuery.MediaBucket> bucketIds = new HashMap<>();

                    // 20000 바이트보다 큰 이미지만 조회
                    Cursor cursor = query.resolver.query(query.externalUri, query.projection, "_size> 20000", null, null);
                    try {
                        MediaQuery.MediaBucket bucket = null;
                        // Bucket order follows the first row seen for each ID, in the provider's
                        // default row order, since no sort order is passed.
                        while(cursor.moveToNext()) {
                            MediaQuery.MediaImage image = query.new MediaImage();
                            cursor.getInt(2);
                            cursor.getString(3);
                            String uri = new StringBuilder("file://").append(cursor.getString(3)).toString();

                            String bucketId = cursor.getString(0);
                            // The first row with an unseen bucket ID starts a new bucket and
                            // records it under that ID; later rows join their own bucket.
                            if(!bucketIds.containsKey(bucketId)){
                                bucket = query.new MediaBucket();
                                bucket.name = cursor.getString(1);
                                bucket.images = new ArrayList<>();
                                bucket.images.add(image);
                                buckets.add(bucket);
                                bucketIds.put(bucketId, bucket);
                            } else {
                                bucketIds.get(bucketId).images.add(image);
                            }
                        }
                    } finally {
                        cursor.close();
                    }

                    // 앨범 목록에 이름 등록
                    for (MediaQuery.MediaBucket bucket : buckets) {
                        albumNames.add(bucket.name);
                    }

                    // Runs on the scan thread, so every per-album query and list update below
                    // happens off the UI thread.
                    queryAlbums(albumNames);
                }
            });

            scanThread.start();
        } catch (Exception e) {
            loading = false;
        }
    }
    /**
    * 앨범 목록 가져오기, 쓰기(이름 기반), 콜백 호출
    */

    public final void queryAlbums(ArrayList<String> albumNames) {
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? and _size > 0";
        String sortBy = MediaStore.Images.Media.DATE_TAKEN + " desc";
        String [] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };

        // Camera 앨범을 맨 앞에 둔다
        ArrayList<String> sortOrder = new ArrayList<> ();
        // Example: names [Pets, Camera, Trips] give [Camera, Pets, Trips]; with several
        // Camera-like names, each goes to index 0, so the last one seen ends up first.
        if(albumNames.size() > 0){
        for(String albumName : albumNames){
            if("Camera".equalsIgnoreCase(albumName))
                sortOrder.add(0, albumName);
            else sortOrder.add(albumName); }
        }

        for(String albumName: sortOrder){
            // A null name drops the selection, so that entry's count and cover cover every
            // external image.
            String sel = (albumName != null) ? selection : null;
            String [] selArgs = (albumName != null) ? new String[]{ albumName } : null;
            Cursor cursor = MediaStore.Images.Media.query(appContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, sel, selArgs, sortBy);

            // A null or empty cursor adds no album; otherwise the cover is the newest image by
            // DATE_TAKEN and the count is every row with that name and a nonzero size.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String firstPath = cursor.getString(1);
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.coverPath = firstPath;
                albumInfo.name = albumName;
                albumInfo.count = cursor.getCount();
                // The UI thread copies this list in PhotoGridFragment.setAlbums under the same lock.
                synchronized (albums) {
                    albums.add(albumInfo);
                }

                if ("Camera".equalsIgnoreCase(albumName)) {
                    cameraAlbums.add(albumInfo);
                    // appContext must be an Activity and cameraListener an AlbumLoadCallback, or
                    // the casts throw.
                    if (cameraListener != null) {
                        ((Activity)appContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((AlbumLoadCallback) cameraListener).fragment.setAlbums(cameraAlbums, true);
                            }
                        });
                    }
                }
            }
            ImageUtils.closeQuietly(cursor);

            // Called after each album, so the listener sees the albums list grow step by step.
            // albumListener must be a PhotoLoadCallback.
            if (albumListener != null) {
                ((Activity) appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((PhotoLoadCallback) albumListener).fragment.setAlbums(albums);
                    }
                });
            }
        }
        // Cleared only after all names are processed; later scanImages calls still return early
        // because albums is non-empty.
        loading = false;
    }
}
