/*
 * Robolectric tests for two editors that cut the person out of a photo. The spiral editor places
 * the cut-out between two ring layers; the emoji-background editor lays it over a chosen
 * background. setUp installs a fake media store with one photo, then launches ArtMainActivity so
 * its start-up task initialises AppSettings, polling until that reports ready. Helpers open an
 * editor with a photo uri, tap items in the bottom strip, compare a layer's bitmap with a drawable
 * resource, and run the save flow through the progress dialog to the share screen. The save helper
 * also checks the saved file's path and its media store row.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.TestMediaStore;
import com.solrerio.colorphotoeditor.myactivity.ArtMainActivity;
import com.solrerio.colorphotoeditor.myactivity.EndSharePictureActivity;
import com.solrerio.colorphotoeditor.zidingyiview.LianggLuoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpiralEmojiBackEditorTest {
    /**
     * Fake media store installed fresh for each test; save() reads its rows.
     */
    private TestMediaStore store;
    private Uri photo;

    @Before
    public void setUp() throws InterruptedException {
        // Clearing the singleton forces each test to wait for a fresh initialisation rather than
        // reuse an earlier one.
        AppSettings.instance = null;
        store = TestMediaStore.install();
        photo = TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320);
        // The model loads the way the app loads it: ArtMainActivity's SdkInitTask.
        Robolectric.buildActivity(ArtMainActivity.class).setup();
        // Up to 200 polls of 50 ms, about 10 s of real time. Idling the main looper lets results
        // that the start-up task posts back be handled.
        for (int i = 0; i < 200 && !AppSettings.getInstance().isInitialized(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppSettings.getInstance().isInitialized());
    }

    private static <T extends Activity> T open(Class<T> cls, Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).setData(data);
        // visible() attaches the window so views get real sizes, which the touch, centroid and
        // save-width checks need.
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapStrip(RecyclerView strip, int pos) {
        // A RecyclerView only binds holders near the viewport, so the target is scrolled into view
        // and laid out before its holder is looked up.
        strip.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private static boolean shows(LianggLuoView layer, int drawable) {
        // sameAs compares size, configuration and pixels against a freshly decoded copy of the
        // resource.
        return layer.bitmap.sameAs(BitmapFactory.decodeResource(layer.getResources(), drawable));
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Taps Save; the progress dialog shows, then after the delay the share screen opens with the PNG. */
    private Bitmap save(Activity editor, int saveId) throws InterruptedException {
        editor.findViewById(saveId).performClick();
        // Polls up to 100 times at 20 ms until the newest dialog is a ProgressDialog at progress
        // 100.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == 100); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Advancing the looper by 1400 ms runs the delayed step that closes the dialog, starts the
        // share screen and finishes the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(!dialog.isShowing() && editor.isFinishing());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(EndSharePictureActivity.class.getName(), share.getComponent().getClassName());
        // The share intent must carry this exact flag value.
        assertEquals("beishi", share.getStringExtra("flag"));
        String path = share.getStringExtra("imgurl");
        assertTrue(path.contains("/arteffectphoto/pic") && path.endsWith(".png"));
        Cursor rows = store.rows("_display_name");
        assertTrue(rows.moveToLast());
        // The media store's last row must have the saved file's name, so the save also inserted a
        // row.
        assertEquals(path.substring(path.lastIndexOf('/') + 1), rows.getString(0));
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void spiralEditorShowsCutOutBetweenLayersSwitchesPairAndSaves() throws InterruptedException {
        MakeLuoxuanActivity editor = open(MakeLuoxuanActivity.class, photo);
        Bitmap cut = shown(editor.resultImage);
        // The cut-out keeps the photo's 240 px width.
        assertEquals(240, cut.getWidth());
        assertNotEquals(Color.BLACK, cut.getPixel(120, 160));
        assertEquals(255, Color.alpha(cut.getPixel(120, 160)));
        // Opaque and not black at the centre, fully transparent near the corner: the background
        // around the person has been removed.
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
        ViewGroup canvas = editor.relativeLayout_root;
        // Child order puts layer one below the cut-out and layer two above it, so the person sits
        // between the rings.
        assertTrue(canvas.indexOfChild(editor.lianggLuoView_one) < canvas.indexOfChild(editor.resultImage)
                && canvas.indexOfChild(editor.resultImage) < canvas.indexOfChild(editor.lianggLuoView_two));

        tapStrip(editor.mImgView, 4);
        // Strip position 4 loads the pair imgs_38 and i_mgs_38 into the two layers.
        assertTrue(shows(editor.lianggLuoView_one, R.drawable.imgs_38) && shows(editor.lianggLuoView_two, R.drawable.i_mgs_38));

        Bitmap saved = save(editor, R.id.saveBtn_luo);
        assertEquals(canvas.getWidth(), saved.getWidth());
        // The person shows through the rings of both layers.
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The centre must be opaque and have some colour, not pure black.
        assertTrue(Color.alpha(centre) == 255 && (centre & 0xFFFFFF) != 0);
    }

    @Test
    public void spiralSaveBeforePictureShowsDialogAndShareAndBackFinishes() throws InterruptedException {
        MakeLuoxuanActivity editor = open(MakeLuoxuanActivity.class, null);
        // Without a photo there is no cut-out, yet save still runs through the dialog to the share
        // screen.
        assertEquals(null, editor.resultImage.getDrawable());
        assertNotNull(save(editor, R.id.saveBtn_luo));

        MakeLuoxuanActivity other = open(MakeLuoxuanActivity.class, photo);
        other.findViewById(R.id.back_btn_luo).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void saveThatCannotWriteShowsTheErrorAndStays() throws Exception {
        // a file where the picture folder should be
        assertTrue(new File(Environment.getExternalStorageDirectory(), "arteffectphoto").createNewFile());
        MakeLuoxuanActivity spiral = open(MakeLuoxuanActivity.class, photo);
        // The same failing-save check runs for both editors against the blocked folder.
        MixerMakeActivityTest.assertSaveFails(spiral, spiral.findViewById(R.id.saveBtn_luo));
        MakeEmojiBackActivity emoji = open(MakeEmojiBackActivity.class, photo);
        MixerMakeActivityTest.assertSaveFails(emoji, emoji.findViewById(R.id.saveBtn));
    }

    @Test
    public void spiralStripPositionPicksLayerPairAtBothEnds() {
        MakeLuoxuanActivity editor = open(MakeLuoxuanActivity.class, photo);
        // The last position used here, 10, gives the 28 pair; position 0 gives the 30 pair.
        tapStrip(editor.mImgView, 10);
        assertTrue(shows(editor.lianggLuoView_one, R.drawable.imgs_28) && shows(editor.lianggLuoView_two, R.drawable.i_mgs_28));
        tapStrip(editor.mImgView, 0);
        assertTrue(shows(editor.lianggLuoView_one, R.drawable.imgs_30) && shows(editor.lianggLuoView_two, R.drawable.i_mgs_30));
    }

    /** The mean position of the pixels that a layer draws. */
    private static float[] centroid(View layer) {
        // Draws the layer into a bitmap of its own size, then averages the coordinates of every
        // pixel with alpha above 0. If nothing is drawn, n is 0 and both results are NaN.
        Bitmap drawn = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(drawn));
        float x = 0, y = 0, n = 0;
        for (int j = 0; j < drawn.getHeight(); j++) {
            for (int i = 0; i < drawn.getWidth(); i++) {
                if (Color.alpha(drawn.getPixel(i, j)) > 0) {
                    x += i;
                    y += j;
                    n++;
                }
            }
        }
        return new float[] {x / n, y / n};
    }

    @Test
    public void twoFingersTurnBothLayersAboutTheirOwnCentre() {
        MakeLuoxuanActivity editor = open(MakeLuoxuanActivity.class, photo);
        LianggLuoView layer = editor.lianggLuoView_one;
        float[] before = centroid(layer);
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        // The layer's centre in window coordinates, with fingers placed 50 px above and below it.
        float cx = at[0] + layer.getWidth() / 2f, cy = at[1] + layer.getHeight() / 2f, r = 50;
        View screen = editor.getWindow().getDecorView();
        MixerMakeActivityTest.touch(screen, MotionEvent.ACTION_DOWN, cx, cy - r);
        MixerMakeActivityTest.touch(screen, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, cx, cy - r, cx, cy + r);
        // the fingers turn about a fixed midpoint in steps under the 0.1 rad limit, a quarter turn in all
        for (int step = 1; step <= 18; step++) {
            // Starting at π/2 gives an offset of (0, 50), which matches where the fingers went
            // down. Each step adds 0.0873 rad, and 18 steps make about 1.571 rad, a quarter turn.
            double a = Math.PI / 2 + step * 0.0873;
            float dx = (float) (r * Math.cos(a)), dy = (float) (r * Math.sin(a));
            // Both fingers move opposite each other, so their midpoint stays at (cx, cy) and only
            // the angle between them changes.
            MixerMakeActivityTest.touch(screen, MotionEvent.ACTION_MOVE, cx - dx, cy - dy, cx + dx, cy + dy);
        }
        // The absolute value allows either turning direction, within half a degree.
        assertEquals(90, Math.abs(layer.rotation), 0.5);
        // The second layer must turn by exactly the same angle as the first.
        assertEquals(layer.rotation, editor.lianggLuoView_two.rotation, 0);
        // the ring turns in place
        float[] after = centroid(layer);
        // Within 2 px, the drawn pixels' centre is unchanged, so the turn pivots on the layer's
        // own centre.
        assertEquals(before[0], after[0], 2);
        assertEquals(before[1], after[1], 2);
    }

    private static int corner(MakeEmojiBackActivity editor) {
        // Pixel (5, 5) of the background view's bitmap.
        return shown(editor.mLiulayoutImageview).getPixel(5, 5);
    }

    private static int colour(MakeEmojiBackActivity editor, int drawable) {
        // Pixel (5, 5) of the decoded resource, compared with the corner shown on screen.
        return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(5, 5);
    }

    @Test
    public void emojiBackEditorCutsPersonOutOfBackgroundSwitchesAndSaves() throws InterruptedException {
        MakeEmojiBackActivity editor = open(MakeEmojiBackActivity.class, photo);
        assertEquals(240, shown(editor.photoimg).getWidth());
        // The overlay is transparent at the photo's centre, where the person shows through.
        assertEquals(0, Color.alpha(shown(editor.mLiulayoutImageview).getPixel(120, 160)));
        // Before any tap, the background is self_other_images0.
        assertEquals(colour(editor, R.drawable.self_other_images0), corner(editor));

        // Strip position 3 selects self_other_images4 while keeping the transparent centre.
        tapStrip(editor.mImgView, 3);
        assertEquals(colour(editor, R.drawable.self_other_images4), corner(editor));
        assertEquals(0, Color.alpha(shown(editor.mLiulayoutImageview).getPixel(120, 160)));

        Bitmap saved = save(editor, R.id.saveBtn);
        assertEquals(editor.poRelativeLayout.getWidth(), saved.getWidth());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.alpha(centre) == 255 && (centre & 0xFFFFFF) != 0);

        MakeEmojiBackActivity other = open(MakeEmojiBackActivity.class, photo);
        other.findViewById(R.id.back_btn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void emojiStripPositionPicksBackgroundAtBothEnds() {
        MakeEmojiBackActivity editor = open(MakeEmojiBackActivity.class, photo);
        // At the ends, position 9 gives self_other_images1 and position 0 gives
        // self_other_images0.
        tapStrip(editor.mImgView, 9);
        assertEquals(colour(editor, R.drawable.self_other_images1), corner(editor));
        tapStrip(editor.mImgView, 0);
        assertEquals(colour(editor, R.drawable.self_other_images0), corner(editor));
    }
}
