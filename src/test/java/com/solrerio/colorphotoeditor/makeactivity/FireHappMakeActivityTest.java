/*
 * Robolectric tests for the PhotoFireMakeActivity and PhotoHappMakeActivity editors. setUp
 * installs a TestMediaStore holding a 240x320 photo and starts ArtMainActivity so AppSettings is
 * initialized first. Each editor is started through start with the photo Uri and an "index" extra.
 * The tests check that the cut-out shows in the chosen frame, that a strip click swaps the frame
 * drawables, and that saving opens the share screen with a PNG of the layout registered in the
 * store. The remaining tests cover saving with no picture, saving where the folder cannot be
 * written, and an index that maps to no frame.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.TestMediaStore;
import com.solrerio.colorphotoeditor.myactivity.ArtMainActivity;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FireHappMakeActivityTest {
    private Application app;
    private TestMediaStore store;
    private Uri photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = TestMediaStore.install();
        // addPhoto centres a circle at (120,160) with radius min(240,320)/3 = 80; assertCutOut
        // probes around exactly that circle.
        photo = TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320);
        // the model loads the way the app loads it: ArtMainActivity's SdkInitTask
        AppSettings.instance = null;
        Robolectric.buildActivity(ArtMainActivity.class).setup();
        awaitBackground();
        assertTrue(AppSettings.getInstance().isInitialized());
    }

    /** Waits for the AsyncTasks queued so far, then runs what they posted. */
    private static void awaitBackground() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so this latch task counts down
        // only after every AsyncTask queued before it has finished; the 30-second bound stops a
        // hang.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Idling the main looper then runs what those tasks posted back, such as their
        // onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> editor, Uri data, String index) {
        // Both editors read the photo from the intent data and the frame choice from the "index"
        // string extra; data may be null.
        Intent intent = new Intent(app, editor).setData(data).putExtra("index", index);
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        // Runs work the editor posted to the main thread during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The person (the photo's circle, radius 80 around 120,160) is kept as it was, the rest removed. */
    private static void assertCutOut(Bitmap shown) {
        Bitmap original = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "Camera/a.png").getPath());
        // Inside the circle of radius 80 (squared distance at most 6400): the centre, 74 above, 74
        // to the left, and (190,170), where 70² + 10² = 5000. These must match the source file
        // pixel for pixel.
        for (int[] p : new int[][]{{120, 160}, {120, 86}, {46, 160}, {190, 170}}) {
            assertEquals(original.getPixel(p[0], p[1]), shown.getPixel(p[0], p[1]));
        }
        // Outside the circle: 86 above or to the left (7396 > 6400) and two corners. These must be
        // fully transparent.
        for (int[] p : new int[][]{{120, 74}, {34, 160}, {5, 5}, {235, 315}}) {
            assertEquals(0, Color.alpha(shown.getPixel(p[0], p[1])));
        }
    }

    private static void assertFrame(ImageView back, int backId, ImageView front, int frontId) {
        // getCreatedFromResId tells which drawable resource each view was given, so frames are
        // compared by resource id rather than by pixels.
        assertEquals(backId, shadowOf(back.getDrawable()).getCreatedFromResId());
        assertEquals(frontId, shadowOf(front.getDrawable()).getCreatedFromResId());
    }

    private static void clickFrame(RecyclerView strip, int position) {
        // The strip holds seven frames. It is scrolled first because
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        assertEquals(7, strip.getAdapter().getItemCount());
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Save: after the delay the share screen opens with "imgurl", a PNG of the layout, registered in the store. */
    private Bitmap assertSaved(Activity editor, View layout) throws Exception {
        // The save runs in the background; after it ends, 1400 ms of main-looper time lets the
        // delayed start of the share screen happen.
        awaitBackground();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(EndSharePictureActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("imgurl"));
        // Saved pictures go in the "picture" folder of external storage, and the PNG must have the
        // layout's exact size.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "picture"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(layout.getWidth(), png.getWidth());
        assertEquals(layout.getHeight(), png.getHeight());
        // rows orders by _id, so the last row is the newest insert, which must name the saved
        // file.
        try (Cursor rows = store.rows("_display_name")) {
            assertTrue(rows.moveToLast());
            assertEquals(saved.getName(), rows.getString(0));
        }
        assertTrue(editor.isFinishing());
        return png;
    }

    @Test
    public void fireEditorShowsTheCutOutInTheFrameAndSavesTheLayout() throws Exception {
        // Index "3" is expected to show bg8 and save8; strip position 6 switches them to bg11 and
        // save11.
        PhotoFireMakeActivity editor = start(PhotoFireMakeActivity.class, photo, "3");
        assertCutOut(editor.fireView.sourceBitmap);
        assertFrame(editor.backBtn, R.drawable.bg8, editor.saveBtn, R.drawable.save8);

        clickFrame(editor.recyclerView, 6);
        assertFrame(editor.backBtn, R.drawable.bg11, editor.saveBtn, R.drawable.save11);

        editor.findViewById(R.id.btn_next).performClick();
        assertSaved(editor, editor.container);
    }

    @Test
    public void happEditorShowsTheCutOutInTheFrameAndSavesTheLayout() throws Exception {
        // In this editor, index "2" gives s2 and a2, and strip position 6 gives s6 and a6.
        PhotoHappMakeActivity editor = start(PhotoHappMakeActivity.class, photo, "2");
        assertCutOut(editor.scaleView.sourceBitmap);
        assertFrame(editor.styleIcon, R.drawable.s2, editor.styleLabel, R.drawable.a2);

        clickFrame(editor.recyclerView, 6);
        assertFrame(editor.styleIcon, R.drawable.s6, editor.styleLabel, R.drawable.a6);

        editor.findViewById(R.id.saveButton).performClick();
        Bitmap png = assertSaved(editor, editor.drawingContainer);
        // the person shows in the saved image: at the photo's centre it holds the cut-out view's own pixel
        float[] centre = {120, 160};
        editor.scaleView.matrix.mapPoints(centre);
        int person = editor.scaleView.buffer.getPixel((int) centre[0], (int) centre[1]);
        assertEquals(255, Color.alpha(person));
        // The saved PNG is read at those same coordinates, so the check needs the saved layout's
        // coordinates to line up with the cut-out view's.
        assertEquals(person, png.getPixel((int) centre[0], (int) centre[1]));
        // and so does the label, over the picture
        ImageView label = editor.styleLabel;
        // The label's bitmap centre must appear at the label's centre in the saved image, taken in
        // the parent's coordinates from its left, right, top and bottom.
        Bitmap art = ((BitmapDrawable) label.getDrawable()).getBitmap();
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2),
                png.getPixel((label.getLeft() + label.getRight()) / 2, (label.getTop() + label.getBottom()) / 2));
    }

    @Test
    public void saveWithoutPictureShowsTheErrorAndBackFinishes() {
        // With null data and index "0", the fire editor shows an error dialog titled
        // popup_error_msg, and its back button finishes it.
        PhotoFireMakeActivity fire = start(PhotoFireMakeActivity.class, null, "0");
        fire.findViewById(R.id.btn_next).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.popup_error_msg), shadowOf(dialog).getTitle().toString());
        fire.findViewById(R.id.back_btn).performClick();
        assertTrue(fire.isFinishing());

        // The happ editor reports the same case with the image_not_created message, and a back key
        // press finishes it.
        PhotoHappMakeActivity happ = start(PhotoHappMakeActivity.class, null, "0");
        happ.findViewById(R.id.saveButton).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.image_not_created), shadowOf(dialog).getMessage().toString());
        happ.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(happ.isFinishing());
    }

    @Test
    public void saveThatCannotWriteShowsTheErrorAndStays() throws Exception {
        // a file where the picture folder should be
        assertTrue(new File(Environment.getExternalStorageDirectory(), "picture").createNewFile());
        PhotoFireMakeActivity fire = start(PhotoFireMakeActivity.class, photo, "0");
        // Shares Mixer's helper: the error must show and the editor must stay open.
        MixerMakeActivityTest.assertSaveFails(fire, fire.findViewById(R.id.btn_next));
        PhotoHappMakeActivity happ = start(PhotoHappMakeActivity.class, photo, "0");
        MixerMakeActivityTest.assertSaveFails(happ, happ.findViewById(R.id.saveButton));
    }

    @Test
    public void unknownIndexKeepsTheFrameButtonsButShowsTheCutOut() {
        // Index "7" is one the editors map to no frame, so both frame views stay without a
        // drawable while the cut-out still loads.
        PhotoFireMakeActivity fire = start(PhotoFireMakeActivity.class, photo, "7");
        assertNull(fire.backBtn.getDrawable());
        assertNull(fire.saveBtn.getDrawable());
        assertNotNull(fire.fireView.sourceBitmap);

        PhotoHappMakeActivity happ = start(PhotoHappMakeActivity.class, photo, "7");
        assertNull(happ.styleIcon.getDrawable());
        assertNull(happ.styleLabel.getDrawable());
        assertNotNull(happ.scaleView.sourceBitmap);
    }
}
