/*
 * Robolectric tests that drive the poster editor activity from start to finish. Each test opens it
 * with an intent that carries a poster type, a poster index and an optional photo. The tests then
 * check the thumbnail strip, the preview background, how the photo slot handles drags and pinches,
 * saving through to the share screen, and the clearing done on exit. The helpers turn points given
 * relative to the slot into window coordinates and pass them to MixerMakeActivityTest.touch, so
 * gestures reach the decor view the way real input does. PhotoRegistry and GalleryBitmapUtils keep
 * static state from one activity to the next, so resetStatics clears it before each test.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.image.ImageUtils;
import app.ads.PhotoRegistry;
import app.gallery.GalleryBitmapUtils;
import app.pages2.BirthdayPage;
import app.pages2.LovePage;
import app.pages2.PageAsset;
import app.pages2.RosePage;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.TestMediaStore;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.DCustomHeadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PosterMakeActivityTest {
    /**
     * Application context used as the source of every launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // The registry's items outlive the activity; without this, an earlier test's photo would
        // sit at index 0 and break the uri assertions.
        PhotoRegistry.getInstance().clearItems();
        // Dropping the cached container makes slot() see the container of the activity that the
        // current test opens.
        GalleryBitmapUtils.container = null;
    }

    /**
     * Builds the launch intent with index, poster_type, a tycount of 0 and the photo as data, then
     * runs the create/start/resume lifecycle through setup().
     */
    private PosterMakeActivity open(String type, String index, Uri photo) {
        Intent intent = new Intent(app, PosterMakeActivity.class).putExtra("index", index).putExtra("poster_type", type)
                .putExtra("tycount", 0).setData(photo);
        PosterMakeActivity activity = Robolectric.buildActivity(PosterMakeActivity.class, intent).setup().get();
        // Drains work posted to the main looper during startup, such as loading the photo into the
        // slot, before any assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Valid only after open() has run, because the container comes from the activity currently
     * showing.
     */
    private static DCustomHeadView slot() {
        return (DCustomHeadView) GalleryBitmapUtils.getInstance().getContainer().getChildAt(0);
    }

    /** A touch on the screen at the given points of the photo slot (pointer 0, then pointer 1 if given). */
    private void touch(PosterMakeActivity activity, int action, float... xy) {
        int[] at = new int[2];
        // The slot's offset inside the window is added to each point so callers can give
        // coordinates inside the slot.
        slot().getLocationInWindow(at);
        float[] onScreen = xy.clone();
        for (int i = 0; i < onScreen.length; i++) {
            // Even indices are x and get at[0]; odd indices are y and get at[1]. With the slot at
            // (0, 150), the point (100, 200) becomes (100, 350).
            onScreen[i] += at[i % 2];
        }
        MixerMakeActivityTest.touch(activity.getWindow().getDecorView(), action, onScreen);
    }

    private static Bitmap background(View view) {
        // Assumes the view's background is a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    @Test
    public void editorShowsPosterAndPhotoThatMovesScalesAndSaves() throws InterruptedException {
        TestMediaStore store = TestMediaStore.install();
        // A 240x320 image stored under the Camera folder of the fake media store.
        Uri photo = TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320);
        PosterMakeActivity activity = open("rose", "007", photo);

        assertEquals(photo, PhotoRegistry.getInstance().getItems().get(0).uri);
        // Eight thumbnails for the rose type, the same count the list-parsing test expects for
        // rose.
        assertEquals(8, activity.thumbnailContainer.getChildCount());
        // Index "007" selects the seventh rose poster as the preview background.
        assertTrue(background(activity.previewImage).sameAs(ImageUtils.loadBitmap(activity, "rosepage/rose7.png")));
        DCustomHeadView slot = slot();
        assertNotNull(slot.bitmap);

        // the photo fills the slot's width, so a drag moves it only up or down; pinching 100 px apart to 150 scales 1.5
        float[] m = new float[9];
        touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
        touch(activity, MotionEvent.ACTION_MOVE, 130, 160);
        touch(activity, MotionEvent.ACTION_UP, 130, 160);
        slot.matrix.getValues(m);
        // The expected -40 is the vertical move, 160 - 200; the horizontal move of +30 leaves no
        // translation.
        assertEquals(-40, m[Matrix.MTRANS_Y], 0.01);
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        // The action is shifted left by 8 to put pointer index 1 into the action's index bits,
        // making this the second finger going down.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 100, 200, 100);
        // The gap between the fingers grows from 100 (100 to 200) to 150 (100 to 250), and 150 /
        // 100 gives the 1.5 scale.
        touch(activity, MotionEvent.ACTION_MOVE, 100, 100, 250, 100);
        slot.matrix.getValues(m);
        assertEquals(1.5, m[Matrix.MSCALE_X], 0.01);
        // after the pinch the second finger lifts: the first one's next move drags by that move alone
        touch(activity, MotionEvent.ACTION_MOVE, 70, 100, 250, 100);
        touch(activity, MotionEvent.ACTION_POINTER_UP | 1 << 8, 70, 100, 250, 100);
        slot.matrix.getValues(m);
        // The translation after the second finger lifts becomes the baseline for the single-finger
        // move.
        float x = m[Matrix.MTRANS_X], y = m[Matrix.MTRANS_Y];
        touch(activity, MotionEvent.ACTION_MOVE, 70, 110);
        slot.matrix.getValues(m);
        assertEquals(x, m[Matrix.MTRANS_X], 0.01);
        // From (70, 100) to (70, 110) is a move of 0 in x and +10 in y, with no leftover from the
        // pinch.
        assertEquals(y + 10, m[Matrix.MTRANS_Y], 0.01);

        activity.thumbnailContainer.getChildAt(1).performClick();
        // Tapping the second thumbnail switches the preview to rose1.png.
        assertTrue(background(activity.previewImage).sameAs(ImageUtils.loadBitmap(activity, "rosepage/rose1.png")));

        activity.findViewById(R.id.img_save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Saving finishes asynchronously. This loop polls up to 200 times, sleeping 50 ms of real
        // time and advancing the main looper by 100 ms each time, until an activity has been
        // started.
        for (int i = 0; i < 200 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Unlike peek, this removes the started intent from the shadow's queue.
        Intent share = shadow.getNextStartedActivity();
        assertEquals(EndSharePictureActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The imgurl extra is the file path of the saved image.
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imgurl"));
        assertEquals(activity.canvasLayout.getWidth(), saved.getWidth());
        // A pixel 5 px from the left edge at mid-height must have this exact colour from the
        // poster.
        assertEquals(Color.rgb(234, 70, 168), saved.getPixel(5, saved.getHeight() / 2));
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // At the centre, the saved image must be neither opaque grey 0xff888888 nor black.
        assertNotEquals(0xff888888, centre);
        assertNotEquals(Color.BLACK, centre);
    }

    @Test
    public void emptySlotSavePromptsTapPicksAndExitClears() {
        TestMediaStore store = TestMediaStore.install();
        // Opened without a photo, so the slot starts out empty.
        PosterMakeActivity activity = open("birth", "001", null);
        assertNull(slot().bitmap);

        activity.findViewById(R.id.img_save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Load at least one image", shadowOf(dialog).getMessage().toString());
        // With no photo loaded, saving only shows the dialog and starts no activity.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // A down followed by an up 1 px away counts as a tap on the empty slot, which launches the
        // picker for a result.
        touch(activity, MotionEvent.ACTION_DOWN, 50, 50);
        touch(activity, MotionEvent.ACTION_UP, 51, 50);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPictureActivity.class.getName(), picker.intent.getComponent().getClassName());
        Uri photo = TestMediaStore.addPhoto(store, "Camera", "b.png", 240, 320);
        // Sends RESULT_OK with the new photo's uri back to the activity as the picker's answer.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(slot().bitmap);
        assertEquals(photo, PhotoRegistry.getInstance().getItems().get(0).uri);

        // The back button empties the registry and finishes the activity.
        activity.findViewById(R.id.edit_back).performClick();
        assertEquals(0, PhotoRegistry.getInstance().getItems().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void posterListsParseEachTypeAndFallBackToFramePaths() {
        // one entry for each poster that the Poster page's grids offer: 10 birthday, 8 rose, 8 love
        String[][] types = {{"birth", "birthdaypages/birth", "birthdaypagespre/birth", "10"},
                {"rose", "rosepage/rose", "rosepagepre/rose", "8"}, {"love", "lovepages/love", "lovepagespre/love", "8"}};
        // Each row holds the type, the full-image prefix, the preview-image prefix and the
        // expected count.
        for (String[] type : types) {
            PosterMakeActivity activity = open(type[0], "001", null);
            assertEquals(Integer.parseInt(type[3]), activity.posterItems.size());
            for (int i = 0; i < activity.posterItems.size(); i++) {
                PageAsset item = activity.posterItems.get(i);
                // Labels are "00" followed by the 1-based position, so item 0 has the label "001".
                assertEquals("00" + (i + 1), item.label);
                assertEquals(type[1] + (i + 1) + ".png", item.imageName);
                assertEquals(type[2] + (i + 1) + ".png", item.fileName);
                // Every preview file named in the list must load from the app's assets.
                assertNotNull(ImageUtils.loadBitmap(activity, item.fileName));
            }
            // With index "001", the preview shows the first full image of the type.
            assertTrue(background(activity.previewImage).sameAs(ImageUtils.loadBitmap(activity, type[1] + "1.png")));
        }
        PageAsset[] pages = {new BirthdayPage(), new RosePage(), new LovePage()};
        for (PageAsset page : pages) {
            // A fileName ending in .jpg maps to a .png of the same base name under rootDir's
            // frame/ folder, for all three page classes.
            page.fileName = "frame7.jpg";
            assertEquals(PageAsset.rootDir + "frame/frame7.png", page.getImagePath());
        }
    }
}
