/*
 * Tests for the mixer page, a list of eight thumbnails. A tap stores a three-digit index, asks for
 * storage with code 3, opens the picker with code 0, and on a returned photo starts
 * MixerMakeActivity. Ad gating is tested through the same preference files the counters use: shows
 * in photoadxInNum and photoAdxInTime, native impressions in photoFacebookNum and
 * photoFacebookTime. reset drops both counter singletons before each test. The last test carries
 * the first and eighth index into the editor and compares its preview against the expected effect
 * drawables.
 */
package com.solrerio.colorphotoeditor.myactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.solrerio.colorphotoeditor.makeactivity.MixerMakeActivityTest.corner;
import static com.solrerio.colorphotoeditor.makeactivity.MixerMakeActivityTest.previewCorner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdxPhotoCounter;
import app.ads.FacebookShareCounter;
import app.gallery.PermissionHelper;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.makeactivity.MixerMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MixerActivityTest {
    /**
     * The picker result is faked, so this fixed content URI needs no media store entry.
     */
    final Uri photo = Uri.parse("content://media/external/images/media/1");

    @Before
    public void reset() {
        AdxPhotoCounter.instance = null;
        FacebookShareCounter.instance = null;
    }

    static void installSocialApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
    }

    static MixerActivity start() {
        MixerActivity a = Robolectric.buildActivity(MixerActivity.class).setup().get();
        // Idling runs posted work such as the list's first layout before tests inspect its
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View scrollTo(RecyclerView list, int n) {
        list.scrollToPosition(n);
        // Measuring and laying out at the current size makes the list bind the holders around n
        // right away; without this, findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Clicks thumbnail n and returns the picker request it started. */
    static Intent tapThumbnail(MixerActivity a, int n) {
        scrollTo(a.recyclerView, n).findViewById(R.id.img_item).performClick();
        // With storage granted this is the picker intent; otherwise it is the system permission
        // screen.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void mixerPageOpensPickerThenEditorWithIndex() {
        MixerActivity a = start();
        ShadowActivity sa = shadowOf(a);
        assertEquals("Mixer", a.titleView.getText().toString());
        // Eight thumbnails; the first shows ic_small_1.
        assertEquals(8, a.recyclerView.getAdapter().getItemCount());
        ImageView first = a.recyclerView.getChildAt(0).findViewById(R.id.img_item);
        assertEquals(R.drawable.ic_small_1, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertNull(a.nativeAd); // no social app
        // With fresh counters, the interstitial is already loaded by the time start returns.
        assertTrue(a.interstitialAd.isLoaded());

        first.performClick();
        // The index is set on tap, before any permission answer: thumbnail 0 gives "001".
        assertEquals("001", a.index);
        assertEquals(3, sa.getLastRequestedPermission().requestCode);
        // The permission screen is queued as a started activity, which drains it before the later
        // null checks.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", sa.getNextStartedActivity().getAction());
        // A denial with storage still not granted starts nothing.
        a.onRequestPermissionsResult(3, PermissionHelper.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(sa.getNextStartedActivity());
        grantStorage();
        // Storage is granted in the shadow first, then the same callback with code 3 now leads to
        // the picker.
        a.onRequestPermissionsResult(3, PermissionHelper.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = sa.getNextStartedActivityForResult();
        assertEquals(0, picker.requestCode);
        // The picker launch also appears in the plain started-activity queue; draining it here
        // means the later null check sees only new launches.
        assertEquals(SelectPictureActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        // A cancelled picker starts no editor.
        sa.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(sa.getNextStartedActivity());
        sa.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = sa.getNextStartedActivity();
        assertEquals(MixerMakeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("001", editor.getStringExtra("index"));
        assertEquals(0, editor.getIntExtra("tycount", -1));
        assertEquals(photo, editor.getData());
        // the loaded interstitial was shown once
        assertFalse(a.interstitialAd.isLoaded());
        // The show is counted once under photoadxInNum.
        assertEquals(1, a.getSharedPreferences("photoadxInNum", 0).getInt("photoadxInNum", 0));

        // After the index is cleared, the open-picker area sets it back to "001" before opening
        // the picker.
        a.index = "";
        a.findViewById(R.id.main_open_picker_layout).performClick();
        assertEquals("001", a.index);
        assertEquals(SelectPictureActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void adGates() {
        // a social app and open counters: the native ad is shown and its impression counted
        installSocialApp();
        MixerActivity a = start();
        // With a social app installed the ad container gets one child, and one impression is
        // counted.
        assertEquals(1, a.adContainer.getChildCount());
        assertEquals(1, a.getSharedPreferences("photoFacebookNum", 0).getInt("photoFacebookNum", 0));

        // seven shows and seven impressions within the day: neither ad
        long now = System.currentTimeMillis();
        // Both counts are set to 7, and each timestamp key "1" is set to now, so all seven fall
        // inside the current day.
        a.getSharedPreferences("photoadxInNum", 0).edit().putInt("photoadxInNum", 7).commit();
        a.getSharedPreferences("photoAdxInTime", 0).edit().putLong("1", now).commit();
        a.getSharedPreferences("photoFacebookNum", 0).edit().putInt("photoFacebookNum", 7).commit();
        a.getSharedPreferences("photoFacebookTime", 0).edit().putLong("1", now).commit();
        // A second page reads these preferences at creation and builds neither ad.
        MixerActivity b = start();
        assertNull(b.nativeAd);
        assertNull(b.interstitialAd);
        grantStorage();
        // Storage is granted, so the open-picker area leads straight to the picker.
        b.findViewById(R.id.main_open_picker_layout).performClick();
        Intent picker = shadowOf(b).getNextStartedActivity();
        shadowOf(b).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(MixerMakeActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // No interstitial existed, so the count stays at 7.
        assertEquals(7, b.getSharedPreferences("photoadxInNum", 0).getInt("photoadxInNum", 0));
    }

    /** Thumbnail 1 / 8 → index "001" / "008" → preview mirror_icon1 / 8; strip item 8 / 1 → mirror_icon8 / 1. */
    @Test
    public void firstAndEighthIndexPickTheirEffect() throws Exception {
        grantStorage();
        MixerActivity a = start();
        // Each row holds: the thumbnail position, the preview drawable expected for it, the strip
        // position to tap in the editor, and the drawable expected after that tap.
        int[][] ends = {{0, R.drawable.mirror_icon1, 7, R.drawable.mirror_icon8}, {7, R.drawable.mirror_icon8, 0, R.drawable.mirror_icon1}};
        for (int[] end : ends) {
            Intent picker = tapThumbnail(a, end[0]);
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
            Intent editor = shadowOf(a).getNextStartedActivity();
            // "00" + (position + 1) gives "001" and "008", which only holds for single-digit
            // positions.
            assertEquals("00" + (end[0] + 1), editor.getStringExtra("index"));
            // The editor is built from the captured intent, so it receives the real index and
            // photo.
            MixerMakeActivity m = Robolectric.buildActivity(MixerMakeActivity.class, editor).setup().get();
            assertEquals(corner(m, end[1]), previewCorner(m));
            // scrollTo works on the editor's strip as well, binding the far item before it is
            // clicked.
            scrollTo(m.recyclerView, end[2]).performClick();
            assertEquals(corner(m, end[3]), previewCorner(m));
        }
    }
}
