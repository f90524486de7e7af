/*
 * Implements the loader's camera callback type and keeps the fragment that registered it.
 */
package app.picker;

import app.gallery.AlbumLoader;

public class AlbumLoadCallback implements AlbumLoader.CameraCallback {

    public final AlbumFragment fragment;

    public AlbumLoadCallback(AlbumFragment fragment) {
        this.fragment = fragment;
    }
}
