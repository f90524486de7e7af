/*
 * Robolectric tests for MixerMakeActivity. A photo from TestMediaStore is loaded at reduced size,
 * an effect picture loaded through Glide is shown in the preview, MixerWorkshopView fits the photo
 * and responds to drag and pinch, and tapping the strip swaps the effect. Saving writes a PNG of
 * the layout to arteffectphoto and opens the share screen. The static helpers start, touch and
 * assertSaveFails are reused by FireHappMakeActivityTest, along with the pixel probes
 * previewCorner and corner.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.image.ImageUtils;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.TestMediaStore;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.MixerWorkshopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MixerMakeActivityTest {
    TestMediaStore store;

    @Before
    public void reset() {
        store = TestMediaStore.install();
    }

    static MixerMakeActivity start(Uri photo, String index) {
        // The "index" string picks the effect (the test expects "003" to give mirror_icon3);
        // "tycount" is passed as 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixerMakeActivity.class)
                .putExtra("index", index).putExtra("tycount", 0).setData(photo);
        return Robolectric.buildActivity(MixerMakeActivity.class, intent).setup().get();
    }

    /** Waits for Glide to put a picture into the preview; returns its corner colour. */
    public static int previewCorner(MixerMakeActivity m) throws InterruptedException {
        // Glide loads off the main thread, so this polls up to 500 times with 20 ms sleeps (about
        // ten seconds), idling the looper each round so Glide's posted result can reach the view.
        for (int i = 0; i < 500 && m.preView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ((BitmapDrawable) m.preView.getDrawable()).getBitmap().getPixel(10, 10);
    }

    public static int corner(MixerMakeActivity m, int res) {
        // Decodes the resource the same way for every call, so its pixel at (10,10) can be
        // compared with the preview's pixel at the same spot.
        return BitmapFactory.decodeResource(m.getResources(), res).getPixel(10, 10);
    }

    static void touch(View v, int action, float... xy) {
        // xy holds x,y pairs, one per pointer, with pointer ids 0 to n-1; an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time equals event time; metaState, buttonState, deviceId, edgeFlags, source and
        // flags are 0, and the x and y precisions are 1.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps save where the PNG cannot be written: the error shows and the editor stays, opening no share screen. */
    static void assertSaveFails(Activity editor, View save) throws InterruptedException {
        // Clears earlier dialogs so getLatestAlertDialog can only return one raised by this save.
        ShadowAlertDialog.reset();
        save.performClick();
        AlertDialog dialog = null;
        // the editor finishes when it opens the share screen
        for (int i = 0; i < 200 && !editor.isFinishing() && (dialog == null || dialog instanceof ProgressDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.image_not_saved), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void editorShowsPhotoAndEffectAndSavesLayout() throws Exception {
        // A 1480x2200 photo is expected to load at half size, 740x1100.
        Bitmap red = Bitmap.createBitmap(1480, 2200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Uri photo = store.register("Camera", TestMediaStore.save("Camera", "big.png", red));
        MixerMakeActivity m = start(photo, "003");
        assertEquals(740, m.gBitmap.getWidth());
        assertEquals(1100, m.gBitmap.getHeight());
        assertEquals(corner(m, R.drawable.mirror_icon3), previewCorner(m));

        // drawn fitted and centred: the photo fills the height, the middle shows through the preview
        MixerWorkshopView w = m.mixerWorkshopView;
        Bitmap shown = ImageUtils.captureView(m.to_scale_layout, m.to_scale_layout.getWidth(), m.to_scale_layout.getHeight());
        // Fit scale is the smaller of width and height ratios, so the whole photo fits; its centre
        // pixel must stay red.
        assertEquals(Math.min(w.getWidth() / 740f, w.getHeight() / 1100f), w.scale, 1e-4);
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // pan and pinch
        float x0 = w.offsetX, y0 = w.offsetY, s0 = w.scale;
        // A drag from (100,100) to (160,180) moves by 60 and 80, and the offsets must move by the
        // same amounts, within 1 pixel.
        touch(w, MotionEvent.ACTION_DOWN, 100, 100);
        touch(w, MotionEvent.ACTION_MOVE, 130, 140);
        touch(w, MotionEvent.ACTION_MOVE, 160, 180);
        touch(w, MotionEvent.ACTION_UP, 160, 180);
        assertEquals(x0 + 60, w.offsetX, 1);
        assertEquals(y0 + 80, w.offsetY, 1);
        touch(w, MotionEvent.ACTION_DOWN, 150, 150);
        // The second pointer's index, 1, goes in the action's pointer-index bits. The spread is 50
        // at pointer down, then 100 and 150 on the two moves; the expected factor 1.5 is 150/100.
        touch(w, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 150, 200, 150);
        touch(w, MotionEvent.ACTION_MOVE, 150, 150, 250, 150);
        touch(w, MotionEvent.ACTION_MOVE, 150, 150, 300, 150);
        assertEquals(s0 * 1.5f, w.scale, 1e-3);

        // the strip switches the effect
        m.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(corner(m, R.drawable.mirror_icon5), previewCorner(m));

        m.save_btn.performClick();
        Intent share = null;
        // Saving writes in the background; this polls up to 500 rounds for the share intent.
        for (int i = 0; i < 500 && share == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            share = shadowOf(m).getNextStartedActivity();
        }
        assertEquals(EndSharePictureActivity.class.getName(), share.getComponent().getClassName());
        // Mixer saves are flagged "pip" and pass the same path as both "imgurl" and "path".
        assertEquals("pip", share.getStringExtra("flag"));
        String path = share.getStringExtra("imgurl");
        assertEquals(path, share.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "arteffectphoto"), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(m.photo_layout.getWidth(), saved.getWidth());
        assertEquals(m.photo_layout.getHeight(), saved.getHeight());
        // Near the corner (1/16 in) the effect art must show; the centre must show the red photo.
        assertEquals(corner(m, R.drawable.mirror_icon5), saved.getPixel(saved.getWidth() / 16, saved.getHeight() / 16));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertTrue(m.isFinishing());
    }

    @Test
    public void saveThatCannotWriteShowsTheErrorAndStays() throws Exception {
        // a file where the picture folder should be
        assertTrue(new File(Environment.getExternalStorageDirectory(), "arteffectphoto").createNewFile());
        MixerMakeActivity m = start(TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320), "001");
        assertSaveFails(m, m.save_btn);
    }

    @Test
    public void saveWithoutPhotoShowsDialogAndBackFinishes() {
        // No photo Uri: saving shows popup_error_msg and starts nothing; the back button finishes.
        MixerMakeActivity m = start(null, "001");
        m.save_btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(m.getString(R.string.popup_error_msg), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(m).getNextStartedActivity());
        m.back_btn.performClick();
        assertTrue(m.isFinishing());
    }

    /** The fit scale is the smaller of the two side ratios, and the picture is centred in the 500x800 view.
     *  Each case: bitmap size, the drawn rectangle, a point just outside it. */
    @Test
    public void workshopFitScale() {
        // 1000x1000 in a 500x800 view gives scale min(0.5, 0.8) = 0.5, so a 500x500 picture with
        // top (800-500)/2 = 150, drawn at 0,150 to 500,650, and the probe (250,148) lies just
        // above it. 100x400 gives min(5, 2) = 2, so 200x800 drawn at 150,0 to 350,800, and
        // (148,400) lies just left of it.
        int[][] cases = {{1000, 1000, 0, 150, 500, 650, 250, 148}, {100, 400, 150, 0, 350, 800, 148, 400}};
        for (int[] c : cases) {
            MixerWorkshopView v = new MixerWorkshopView(RuntimeEnvironment.getApplication(), null);
            // Laying out directly gives the view its 500x800 size without needing a parent.
            v.layout(0, 0, 500, 800);
            Bitmap b = Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.BLUE);
            v.setBitmap(b);
            Bitmap out = Bitmap.createBitmap(500, 800, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(out));
            assertEquals(Math.min(500f / c[0], 800f / c[1]), v.scale, 1e-6);
            // The fill is probed one pixel inside the top-left corner and two inside the
            // bottom-right; a pixel outside stays 0, the fresh bitmap's transparent value.
            assertEquals(Color.BLUE, out.getPixel(c[2] + 1, c[3] + 1));
            assertEquals(Color.BLUE, out.getPixel(c[4] - 2, c[5] - 2));
            assertEquals(0, out.getPixel(c[6], c[7]));
        }
    }
}
