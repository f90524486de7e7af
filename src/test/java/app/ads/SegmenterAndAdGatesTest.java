/*
 * Checks two behaviours under Robolectric: the BitmapProcessor from AppSettings.getInstance()
 * accepts images up to 257 pixels a side and pads smaller ones onto a 257x257 result, and three
 * counters stay open through six recorded uses, close at the seventh, and reopen once the oldest
 * of those uses is over a day old.
 */
package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.gallery.BitmapProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SegmenterAndAdGatesTest {

    private static Bitmap filled(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void segmenterRefusesLargerInputsAndPadsSmallerOnes() {
        // The singleton is cleared first so the test gets a fresh processor, not one left by
        // another test.
        AppSettings.instance = null;
        BitmapProcessor segmenter = AppSettings.getInstance();
        assertTrue(segmenter.isSupported(RuntimeEnvironment.getApplication()));
        assertEquals(257, segmenter.getEffectId());

        // One pixel over 257 on either side is refused with null.
        assertNull(segmenter.applyEffect(filled(258, 100)));
        assertNull(segmenter.applyEffect(filled(100, 258)));

        Bitmap full = segmenter.applyEffect(filled(257, 257));
        assertEquals(255, Color.alpha(full.getPixel(0, 0)));
        assertEquals(255, Color.alpha(full.getPixel(256, 256)));

        // 100x50 is centred on black padding at (79, 104): only that part is the person
        Bitmap padded = segmenter.applyEffect(filled(100, 50));
        assertEquals(257, padded.getWidth());
        assertEquals(257, padded.getHeight());
        // These are the placed image's top-left and bottom-right pixels plus the centre: x spans
        // 79 to 178 (100 pixels) and y 104 to 153 (50 pixels).
        for (int[] p : new int[][]{{79, 104}, {178, 153}, {128, 128}}) {
            assertEquals(255, Color.alpha(padded.getPixel(p[0], p[1])));
        }
        // Each point lies one step outside an edge of that box, or is the padded corner, and must
        // be fully transparent.
        for (int[] p : new int[][]{{78, 104}, {79, 103}, {179, 153}, {178, 154}, {0, 0}}) {
            assertEquals(0, Color.alpha(padded.getPixel(p[0], p[1])));
        }
    }

    @Test
    public void sevenPerDayGatesCloseAtTheSeventhAndReopenADayAfterTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        AdxPhotoCounter.instance = null;
        FacebookShareCounter.instance = null;
        RemoteConfig.instance = null;
        AdxPhotoCounter adx = AdxPhotoCounter.getInstance(app);
        FacebookShareCounter facebook = FacebookShareCounter.getInstance(app);
        RemoteConfig remote = RemoteConfig.getInstance(app);
        // Each pass records one use on all three counters; only the sixth (still open) and seventh
        // (closed) passes are checked.
        for (int i = 1; i <= 7; i++) {
            boolean open = i < 7;
            adx.recordShow();
            facebook.recordShare();
            remote.recordShare();
            if (i >= 6) {
                assertArrayEquals(new boolean[]{open, open, open},
                        new boolean[]{adx.shouldShowAd(), facebook.canShare(), remote.canShare()});
            }
        }
        // the first of the last seven is a day and a second old: open again
        long dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L - 1000;
        // Writing straight into each counter's time preferences under key "1" ages that entry
        // without waiting; commit() finishes the write before the gates are read again.
        for (SharedPreferences times : new SharedPreferences[]{adx.timePrefs, facebook.timePrefs, remote.timePrefs}) {
            times.edit().putLong("1", dayAgo).commit();
        }
        assertArrayEquals(new boolean[]{true, true, true},
                new boolean[]{adx.shouldShowAd(), facebook.canShare(), remote.canShare()});
    }
}
