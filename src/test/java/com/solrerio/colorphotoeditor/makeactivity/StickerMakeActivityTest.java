/*
 * Robolectric tests for the sticker editor. It fills a photo slot from the intent, lists sticker
 * groups and their items parsed from a catalogue of asset paths, adds stickers when strip items
 * are tapped, and saves the canvas as a PNG before opening the share screen. Reset, exit and Back
 * clear the stickers, and exit and Back also clear the photos. reset() clears the static registry,
 * the sticker manager singleton, the cached sticker types and the gallery container so each test
 * starts fresh, then installs a fake media store. Helpers load assets from list_sticker_res,
 * capture the canvas frame as a bitmap, and send taps through the activity's dispatchTouchEvent in
 * window coordinates.
 */
package com.solrerio.colorphotoeditor.makeactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.image.ImageUtils;
import app.ads.PhotoRegistry;
import app.gallery.GalleryBitmapUtils;
import app.model.RegistryItem;
import app.pages2.StickerGroup;
import app.pages2.StickerItem;
import base.photo.app.editor.StickerView;
import base.photo.app.sticker.StickerManager;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerMakeActivityTest {
    TestMediaStore store;

    @Before
    public void reset() {
        PhotoRegistry.items.clear();
        StickerManager.instance = null;
        ImageUtils.stickerTypeCache = null;
        GalleryBitmapUtils.container = null;
        store = TestMediaStore.install();
    }

    /**
     * Launches with index, a tycount of 0 and the photo uri; unlike the poster test, it does not
     * idle the looper afterwards.
     */
    StickerMakeActivity start(Uri photo, String index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerMakeActivity.class)
                .putExtra("index", index).putExtra("tycount", 0).setData(photo);
        return Robolectric.buildActivity(StickerMakeActivity.class, intent).setup().get();
    }

    static DCustomHeadView slot() {
        return (DCustomHeadView) GalleryBitmapUtils.getInstance().getContainer().getChildAt(0);
    }

    static Bitmap asset(Activity a, String path) {
        return ImageUtils.loadBitmap(a, "list_sticker_res/" + path);
    }

    static boolean shows(View thumb, String path) {
        // Assumes the thumbnail is an ImageView holding a BitmapDrawable and that its context is
        // the Activity.
        return ((BitmapDrawable) ((ImageView) thumb).getDrawable()).getBitmap().sameAs(asset((Activity) thumb.getContext(), path));
    }

    static Bitmap canvas(StickerMakeActivity a) {
        // Captures the canvas frame at its laid-out size, which both the pixel checks and the save
        // comparison rely on.
        return ImageUtils.captureView(a.canvasFrame, a.canvasFrame.getWidth(), a.canvasFrame.getHeight());
    }

    /** Taps sticker i of the strip; the new sticker view is laid out on the next frame. */
    static void addSticker(StickerMakeActivity a, int i) {
        a.elementContainer.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap given to the activity's window at (x, y) of the canvas frame. */
    static void tapCanvas(StickerMakeActivity a, int x, int y) {
        int[] at = new int[2];
        a.canvasFrame.getLocationInWindow(at);
        // DOWN and UP share one timestamp; the trailing 0 is the meta state.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0));
        }
    }

    @Test
    public void firstStartFillsSlotAndListsTypesAndStickersResetClearsThem() {
        Uri photo = TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320);
        StickerMakeActivity a = start(photo, "007");
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, a.canvasFrame.getWidth());
        // The frame takes the full screen width and the screen height minus 136 dp.
        assertEquals(a.getResources().getDisplayMetrics().heightPixels - ImageUtils.dpToPx(a, 136), a.canvasFrame.getHeight());
        // The slot must be a direct child of the view with this numeric id.
        assertSame(a.findViewById(2131230875), slot().getParent());
        assertEquals(photo, PhotoRegistry.items.get(0).uri);
        // At (160, 213), the captured canvas shows the same pixel as the slot's bitmap.
        assertEquals(slot().bitmap.getPixel(160, 213), canvas(a).getPixel(160, 213));

        // The selected type ("007", the Sticker page's seventh theme) comes first, with its stickers
        assertEquals(7, a.typeContainer.getChildCount());
        assertTrue(shows(a.typeContainer.getChildAt(0), "crosses/crosses_type.png"));
        assertTrue(shows(a.elementContainer.getChildAt(1), "crosses/x2_s.png"));
        a.typeContainer.getChildAt(1).performClick();
        // Tapping the second group lists its two stickers.
        assertEquals(2, a.elementContainer.getChildCount());
        assertTrue(shows(a.elementContainer.getChildAt(1), "circles/c2_s.png"));

        // Tapping thumbnail c2_s adds the full-size c2 sticker as the layer's first child.
        addSticker(a, 1);
        StickerView sticker = (StickerView) a.stickerLayer.getChildAt(0);
        assertTrue(sticker.bitmap.sameAs(asset(a, "circles/c2.png")));
        // The manager tracks exactly this one sticker view.
        assertEquals(List.of(sticker), StickerManager.getInstance().stickers);

        a.resetButton.performClick();
        assertEquals(0, a.stickerLayer.getChildCount());
        assertTrue(StickerManager.getInstance().stickers.isEmpty());
        // Reset removes the stickers but keeps the photo in the registry.
        assertEquals(1, PhotoRegistry.items.size());
    }

    @Test
    public void withoutPhotoSaveWarnsTapOnSlotPicksItsPhotoAndLaterPicksReplaceIt() {
        StickerMakeActivity a = start(null, "001");
        a.saveButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Load at least one image", shadowOf(dialog).getMessage());

        // A sticker over the slot takes the touches on it and lets the others through
        addSticker(a, 0);
        ShadowActivity shadow = shadowOf(a);
        // The centre tap lands on the sticker, which consumes it, so no picker opens.
        tapCanvas(a, a.canvasFrame.getWidth() / 2, a.canvasFrame.getHeight() / 2);
        assertNull(shadow.getNextStartedActivity());
        // A tap near the corner misses the sticker and reaches the slot, which opens the picker
        // with request code 0.
        tapCanvas(a, 20, 20);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(SelectPictureActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.requestCode);

        Uri red = TestMediaStore.addSmallPhoto(store, "Camera", "red.png", Color.RED);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(red));
        assertEquals(Color.RED, slot().bitmap.getPixel(5, 5));
        assertEquals(red, PhotoRegistry.items.get(0).uri);

        // The registry keeps one photo per slot index: a later pick for a slot replaces its photo
        Uri blue = TestMediaStore.addSmallPhoto(store, "Camera", "blue.png", Color.BLUE);
        // The request code picks the slot index. Blue replaces slot 0, red adds slot 1, and the
        // cancelled result changes nothing.
        a.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(blue));
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(red));
        a.onActivityResult(0, Activity.RESULT_CANCELED, new Intent().setData(red));
        assertEquals(2, PhotoRegistry.items.size());
        for (RegistryItem item : PhotoRegistry.items) {
            assertEquals(item.index == 0 ? blue : red, item.uri);
        }
        // The slot on screen follows the replaced photo for index 0.
        assertEquals(Color.BLUE, slot().bitmap.getPixel(5, 5));
    }

    @Test
    public void saveWritesCanvasToPngAndOpensShareScreen() throws InterruptedException {
        StickerMakeActivity a = start(TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320), "001");
        addSticker(a, 0);
        a.saveButton.performClick();
        // Polls up to 500 times at 10 ms until the handler holds a message with what 1315;
        // advancing the looper by 1315 ms then lets the delayed message run.
        for (int i = 0; i < 500 && !a.resultHandler.hasMessages(1315); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1315));

        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(EndSharePictureActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(a.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imgurl"));
        // The canvas as it stands: photo and sticker, without the sticker's frame and handles
        assertFalse(((StickerView) a.stickerLayer.getChildAt(0)).focused);
        assertTrue(saved.sameAs(canvas(a)));
        // The centre of the saved image matches pixel (64, 64) of the c1 sticker, which sits over
        // the canvas centre.
        assertEquals(asset(a, "circles/c1.png").getPixel(64, 64), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void exitAndBackClearStickersAndPhotosAndClose() {
        Uri photo = TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320);
        // The value 0 stands for the exit-button path; KEYCODE_BACK sends a Back key press
        // instead.
        for (int key : new int[] {0, KeyEvent.KEYCODE_BACK}) {
            StickerMakeActivity a = start(photo, "001");
            addSticker(a, 0);
            if (key == 0) {
                a.exitButton.performClick();
            } else {
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            }
            assertTrue(a.isFinishing());
            assertEquals(0, a.stickerLayer.getChildCount());
            assertTrue(StickerManager.getInstance().stickers.isEmpty());
            // Both paths also empty the photo registry, unlike reset.
            assertTrue(PhotoRegistry.items.isEmpty());
        }
    }

    @Test
    public void catalogueParseGivesTypesThumbsAndElementPaths() {
        StickerMakeActivity a = start(null, "001");
        StringBuilder parsed = new StringBuilder();
        // Starting the activity fills this cache; each group becomes one line of id, name, icon
        // and, for each item, its two paths.
        for (StickerGroup type : ImageUtils.stickerTypeCache) {
            parsed.append(type.groupId).append(' ').append(type.groupName).append(' ').append(type.groupIcon);
            for (StickerItem item : type.stickers) {
                parsed.append(' ').append(item.getStickerPath()).append(' ').append(item.getStickerPathIn(type.groupName));
            }
            parsed.append('\n');
        }
        // The R/ shorthand expands to list_sticker_res/, giving the full asset path of each
        // sticker and its thumbnail.
        assertEquals(("001 circles circles_type.png R/circles/c1.png R/circles/c1_s.png R/circles/c2.png R/circles/c2_s.png\n"
                + "002 squares squares_type.png R/squares/q1.png R/squares/q1_s.png R/squares/q2.png R/squares/q2_s.png\n"
                + "003 triangles triangles_type.png R/triangles/t1.png R/triangles/t1_s.png R/triangles/t2.png R/triangles/t2_s.png\n"
                + "004 diamonds diamonds_type.png R/diamonds/d1.png R/diamonds/d1_s.png R/diamonds/d2.png R/diamonds/d2_s.png\n"
                + "005 hexagons hexagons_type.png R/hexagons/h1.png R/hexagons/h1_s.png R/hexagons/h2.png R/hexagons/h2_s.png\n"
                + "006 stars stars_type.png R/stars/s1.png R/stars/s1_s.png R/stars/s2.png R/stars/s2_s.png\n"
                + "007 crosses crosses_type.png R/crosses/x1.png R/crosses/x1_s.png R/crosses/x2.png R/crosses/x2_s.png\n")
                .replace("R/", "list_sticker_res/"), parsed.toString());
        // The first group view is tagged with the Integer 0.
        assertEquals(0, a.typeContainer.getChildAt(0).getTag());
    }
}
