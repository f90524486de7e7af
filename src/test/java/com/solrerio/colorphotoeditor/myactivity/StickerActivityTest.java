/*
 * Drives StickerActivity under Robolectric through its two ways into the photo picker. The first
 * test starts with storage granted and one extra package installed. It checks that an ad view and
 * a preference count appear, then taps the seventh theme row. It answers the picker with a content
 * URI and checks the editor intent and a second counter. The second test starts without storage
 * permission, so the picker row first asks for it, and the picker opens only once the permission
 * callback is delivered by hand.
 */
package com.solrerio.colorphotoeditor.myactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdxPhotoCounter;
import app.ads.FacebookShareCounter;
import app.gallery.PermissionHelper;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.makeactivity.StickerMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Both counters live in static fields and would outlive a test, so they are cleared to
        // make each test build fresh instances.
        AdxPhotoCounter.instance = null;
        FacebookShareCounter.instance = null;
    }

    @Test
    public void themeTapPicksPhotoAndOpensEditorWithAds() {
        // Granted before setup, so tapping a theme row goes straight to the picker with no
        // permission request in between.
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        PackageInfo social = new PackageInfo();
        social.packageName = "com.whatsapp";
        // Installed before the activity is built, so the package is already visible in the
        // activity's first lifecycle callbacks.
        shadowOf(app.getPackageManager()).installPackage(social);
        StickerActivity a = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // The native ad answers loadAd by posting onAdLoaded to the main looper, so the ad view
        // and counter can only be checked after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.adContainer.getChildCount());
        assertEquals(1, app.getSharedPreferences("photoFacebookNum", 0).getInt("photoFacebookNum", 0));

        RecyclerView list = a.recyclerView;
        // Position 6 is the last of the 7 rows and may not be laid out yet;
        // findViewHolderForAdapterPosition returns null for an unbound row, so the list is
        // scrolled and the clock advanced 50 ms first.
        assertEquals(7, list.getAdapter().getItemCount());
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(6);
        assertEquals("Color Text", ((TextView) row.itemView.findViewById(2131231227)).getText().toString());
        row.itemView.performClick();
        ShadowActivity shadow = shadowOf(a);
        // The row tap starts the picker for a result with request code 1; the editor is only
        // started once that result comes back.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(SelectPictureActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.requestCode);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivering the result through the shadow runs onActivityResult with request code 1,
        // which is what starts the editor.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(StickerMakeActivity.class.getName(), editor.getComponent().getClassName());
        // The tapped row at adapter position 6 is passed on as the string "007", with the picked
        // URI as the intent data.
        assertEquals("007", editor.getStringExtra("index"));
        assertEquals(0, editor.getIntExtra("tycount", -1));
        assertEquals(photo, editor.getData());
        // The interstitial loaded with the page is shown once a photo is picked
        assertEquals(1, app.getSharedPreferences("photoadxInNum", 0).getInt("photoadxInNum", 0));
    }

    @Test
    public void openPickerRowAsksForStorageFirstAndBackCloses() {
        // No storage permission is granted here, so the picker row has to request it.
        StickerActivity a = Robolectric.buildActivity(StickerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.main_open_picker_layout).performClick();
        // Robolectric records requestPermissions both as a started activity with the
        // request-permissions action and as a permissions request; here the request code is 0.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(PermissionHelper.STORAGE_PERMISSIONS, request.requestedPermissions);

        // Robolectric never answers the permission dialog, so the grant is applied and
        // onRequestPermissionsResult is called by hand with both permissions granted.
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        a.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(SelectPictureActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.requestCode);
        // Opening from this row, rather than from a theme row, leaves index empty.
        assertEquals("", a.index);

        a.findViewById(R.id.back_button).performClick();
        assertTrue(a.isFinishing());
    }
}
