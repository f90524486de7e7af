/*
 * Lazily builds and caches one shared image processor; because useTflite is constant true, the
 * cached instance is always a PeopleSegmenter.
 */
package app.ads;

import app.gallery.BitmapProcessor;

public class AppSettings {

    public static BitmapProcessor instance = null;
    public static final Boolean useTflite = true;

    /**
     * Synchronized so concurrent first calls cannot create two processors.
     */
    public static synchronized BitmapProcessor getInstance() {
        if (instance != null) {
            return instance;
        }

        if (useTflite) {
            instance = new PeopleSegmenter();
        } else {
            instance = new DeeplabSegmenter();
        }

        return instance;
    }
}
