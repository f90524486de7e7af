/*
 * Implements the loader's album callback type and keeps the album list fragment that registered
 * it.
 */
package app.picker;

import app.gallery.AlbumLoader;

public class PhotoLoadCallback implements AlbumLoader.AlbumCallback {

    public final PhotoGridFragment fragment;

    public PhotoLoadCallback(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }
}
