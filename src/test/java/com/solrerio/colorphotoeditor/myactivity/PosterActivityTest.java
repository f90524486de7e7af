/*
 * Tests for the poster page. They check tab styling (selected white, bold, 15 sp; others black,
 * normal, 14 sp), the "index" extra choosing the starting tab, and a poster tap. The tap asks for
 * storage, then opens the picker, then starts PosterMakeActivity with a zero-padded index, the
 * tab's poster_type, tycount 0 and the photo, and it shows and counts an interstitial. open builds
 * the page and idles the main looper so the fragments and their lists are ready.
 */
package com.solrerio.colorphotoeditor.myactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.ads.AdxPhotoCounter;
import app.gallery.PermissionHelper;
import app.pages.PosterSelectFragment;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.makeactivity.PosterMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {
    /**
     * JUnit makes a new test instance for each test, so this field is set once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetCounter() {
        // Resetting the singleton lets the show count start from zero in each test.
        AdxPhotoCounter.instance = null;
    }

    private PosterActivity open(Intent intent) {
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private TextView tab(PosterActivity activity, int i) {
        return (TextView) activity.tabLayout.getTabAt(i).getCustomView();
    }

    private void assertStyle(TextView tab, String text, boolean selected) {
        assertEquals(text, tab.getText().toString());
        assertEquals(selected ? Color.WHITE : Color.BLACK, tab.getCurrentTextColor());
        assertEquals(selected, tab.getTypeface() != null && tab.getTypeface().isBold());
        // getTextSize is in pixels; dividing by scaledDensity gives sp, compared with a tolerance
        // of 0.01.
        assertEquals(selected ? 15 : 14, tab.getTextSize() / tab.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void posterTapAsksPermissionThenPickedPhotoOpensEditorAndShowsInterstitial() {
        // Index 1 selects the second tab, Rose.
        PosterActivity activity = open(new Intent(app, PosterActivity.class).putExtra("index", 1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        PosterSelectFragment rose = (PosterSelectFragment) activity.fragments.get(1);
        // Position 1 in the Rose list becomes index "002": position plus one, padded to three
        // digits.
        rose.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_face).performClick();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(PermissionHelper.STORAGE_PERMISSIONS, request.requestedPermissions);
        // The permission screen is the only launch so far; the check below it confirms the picker
        // has not started before the grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.peekNextStartedActivity());
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});

        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(SelectPictureActivity.class.getName(), picker.intent.getComponent().getClassName());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Intent editor = shadow.getNextStartedActivity();
        assertEquals(PosterMakeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("002", editor.getStringExtra("index"));
        // poster_type follows the tab the poster was tapped in.
        assertEquals("rose", editor.getStringExtra("poster_type"));
        assertEquals(0, editor.getIntExtra("tycount", -1));
        assertEquals(photo, editor.getData());
        // the interstitial was shown: one show counted, the ad used up
        assertEquals(1, app.getSharedPreferences("photoadxInNum", 0).getInt("photoadxInNum", 0));
        // Showing the interstitial uses it up, so it is no longer loaded.
        assertFalse(activity.interstitialAd.isLoaded());

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedTabIsBoldWhiteOthersNormal() {
        PosterActivity activity = open(new Intent(app, PosterActivity.class));
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertStyle(tab(activity, 0), "Birthday", true);
        assertStyle(tab(activity, 1), "Rose", false);

        // Clicking the tab's view goes through the touch path rather than calling select; idling
        // lets the pager switch before the checks.
        activity.tabLayout.getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertStyle(tab(activity, 2), "Love", true);
        assertStyle(tab(activity, 0), "Birthday", false);
        assertStyle(tab(activity, 1), "Rose", false);
    }
}
