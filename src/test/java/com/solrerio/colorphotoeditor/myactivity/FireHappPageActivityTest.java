/*
 * Tests for the fire and happ template pages, which share a layout: a grid of seven templates in
 * two columns, a native ad slot, and an interstitial that may be absent. setUp resets both ad
 * counter singletons, registers a fake WhatsApp package so native ads get requested, and stores
 * one photo. tapTemplate checks the grid shape and the tapped cell's drawable, then clicks. pick
 * answers the picker and checks that the editor intent carries the template position as a string,
 * tycount 0 and the photo. The fire test grants storage up front; the happ test walks through the
 * permission request with the interstitial cap already reached.
 */
package com.solrerio.colorphotoeditor.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdxPhotoCounter;
import app.ads.FacebookShareCounter;
import app.gallery.PermissionHelper;

import com.facebook.ads.NativeAdLayout;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.TestMediaStore;
import com.solrerio.colorphotoeditor.makeactivity.PhotoFireMakeActivity;
import com.solrerio.colorphotoeditor.makeactivity.PhotoHappMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FireHappPageActivityTest {
    private Application app;
    private Uri photo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdxPhotoCounter.instance = null;
        FacebookShareCounter.instance = null;
        // the native ads are requested only when a social app is installed
        PackageInfo whatsapp = new PackageInfo();
        // Only the package name is set; that is enough for the shadow package manager to report
        // the app as installed.
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // install returns the store that addPhoto writes into; the resulting URI is what pick
        // later returns from the picker.
        photo = TestMediaStore.addPhoto(TestMediaStore.install(), "Camera", "a.png", 240, 320);
    }

    /** Taps the template at position in the page's two-column grid of seven. */
    private static void tapTemplate(Activity page, int position, int drawable) {
        RecyclerView grid = page.findViewById(R.id.photofire_recyclerview);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Every tap rechecks both the item count of 7 and the span count of 2.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View cell = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.background_item_image);
        // getCreatedFromResId shows which drawable resource the cell's background came from, which
        // ties the position to its template art.
        assertEquals(drawable, shadowOf(cell.getBackground()).getCreatedFromResId());
        cell.performClick();
    }

    /** Answers the picker with the photo: the page starts the editor for the template. */
    private void pick(Activity page, Class<?> editorClass, String index) {
        // This is only queued after tapTemplate, and only once storage is granted; otherwise the
        // next result-intent would be the permission screen or nothing at all.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectPictureActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(editorClass.getName(), editor.getComponent().getClassName());
        // The index extra is the tapped position as text, e.g. position 2 gives "2".
        assertEquals(index, editor.getStringExtra("index"));
        // The default of -1 separates a missing extra from a stored 0.
        assertEquals(0, editor.getIntExtra("tycount", -1));
        assertEquals(photo, editor.getData());
    }

    @Test
    public void firePageOpensTheFireEditorForTheTappedTemplate() {
        // With storage granted before the page exists, the tap goes straight to the picker.
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        FirePageActivity page = Robolectric.buildActivity(FirePageActivity.class).setup().get();
        // Because WhatsApp is installed, the container holds one child: the native ad view.
        assertEquals(1, ((NativeAdLayout) page.findViewById(R.id.native_ad_container)).getChildCount());
        // The fresh counter allows an interstitial to be built.
        assertNotNull(page.interstitialAd);

        // Position 2 must show buoy_3, so the editor index expected below is "2".
        tapTemplate(page, 2, R.drawable.buoy_3);
        pick(page, PhotoFireMakeActivity.class, "2");
        // the interstitial loaded meanwhile, was shown over the editor and counted
        assertEquals(1, app.getSharedPreferences("photoadxInNum", 0).getInt("photoadxInNum", 0));

        page.findViewById(R.id.photofire_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void happPageAsksForStorageThenOpensTheHappEditor() {
        // seven interstitials shown within the day: none is built
        for (int i = 0; i < 7; i++) {
            // recordShow saves to the photoadxInNum preferences, so the page built next reads
            // seven shows.
            AdxPhotoCounter.getInstance(app).recordShow();
        }
        HappPageActivity page = Robolectric.buildActivity(HappPageActivity.class).setup().get();
        // The native ad still appears, so the interstitial cap does not hide it.
        assertEquals(1, ((NativeAdLayout) page.findViewById(R.id.native_container)).getChildCount());
        assertNull(page.interstitialAd);

        tapTemplate(page, 3, R.drawable.buoy_hap4);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // The happ page uses request code 0 for its storage request, which is why 0 is passed back
        // to the callback below.
        assertEquals(0, request.requestCode);
        // the system's permission screen, not the picker, comes first
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        // The grant is set in the shadow before the callback, so any permission recheck on the
        // page sees it.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Position 3 gives index "3".
        pick(page, PhotoHappMakeActivity.class, "3");
        // The count stays at 7: no interstitial existed to show.
        assertEquals(7, app.getSharedPreferences("photoadxInNum", 0).getInt("photoadxInNum", 0));

        // The happ page reuses the photofire_back id from the shared layout.
        page.findViewById(R.id.photofire_back).performClick();
        assertTrue(page.isFinishing());
    }
}
