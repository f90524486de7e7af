/*
 * Holds an image URI and title for a preview; the description and caption color arguments are not
 * kept.
 */
package app.pages2;

import android.net.Uri;

/**
 * 이미지 미리보기 정보
 */

public class ImageSource {
    public ImageSource(Uri imageUri, String title, String description, int captionColor){
        this.imageUri = imageUri;
        this.title = title;
    }

    public Uri imageUri;
    public String title;
}
