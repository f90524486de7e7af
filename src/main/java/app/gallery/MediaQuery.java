/*
 * Holds a content resolver with the external-images URI and column set that the album scan
 * queries. The projection order (bucket ID, bucket name, ID, data path) fixes the cursor column
 * indexes 0 to 3 read there. Inner classes need an outer instance, as in query.new MediaBucket().
 */
package app.gallery;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

public class MediaQuery {

    public final ContentResolver resolver;

    public static final Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final String [] projection = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA
    };

    public MediaQuery(ContentResolver resolver){
        this.resolver = resolver;
    }

    public class MediaImage {
    }

    public class MediaBucket {
        public String name;
        public List<MediaImage> images;
    }
}
