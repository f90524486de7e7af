/*
 * Robolectric tests for the two-tab effect page. They cover reaching it from the main menu,
 * keeping the tab styling in step with the pager, choosing the starting tab from an "index" extra,
 * and following a grid tap through the storage request and the photo picker to the matching
 * editor. Before each test, setUp drops the ad counter singleton and installs a fresh test media
 * store, so counts and photos from one test cannot leak into the next. The shared pick helper taps
 * a cell, answers any permission request and then the picker, and returns the editor intent that
 * was started last.
 */
package com.solrerio.colorphotoeditor.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdxPhotoCounter;
import app.pages.MakeTypeFragment;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.TestMediaStore;
import com.solrerio.colorphotoeditor.makeactivity.MakeEmojiBackActivity;
import com.solrerio.colorphotoeditor.makeactivity.MakeLuoxuanActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {
    /**
     * Both storage permissions are granted together, which matches the two PERMISSION_GRANTED
     * results that pick delivers.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TestMediaStore store;

    @Before
    public void setUp() {
        // A fresh counter instance makes the spiral test's photoadxInNum count start from this
        // test's own shows, so it can expect exactly 1.
        AdxPhotoCounter.instance = null;
        // The store is kept so each test can add photos to it through TestMediaStore.addPhoto.
        store = TestMediaStore.install();
    }

    /**
     * Each tab's custom view is a TextView, so the cast holds; getTabAt returns null when i is out
     * of range.
     */
    private static TextView tab(EffectActivity page, int i) {
        return (TextView) page.tabLayout.getTabAt(i).getCustomView();
    }

    /**
     * For the selected tab, expects the white color and the bold default typeface; for the other
     * tab, the nochange color and no bold. It then expects the pager on the same page. The bound
     * of 2 matches the tab count asserted in the first test.
     */
    private static void assertSelected(EffectActivity page, int selected) {
        for (int i = 0; i < 2; i++) {
            int color = ContextCompat.getColor(page, i == selected ? R.color.white : R.color.nochange);
            assertEquals(color, tab(page, i).getCurrentTextColor());
            assertEquals(i == selected, tab(page, i).getTypeface() == Typeface.defaultFromStyle(Typeface.BOLD));
        }
        assertEquals(selected, page.viewPager.getCurrentItem());
    }

    /** Taps item pos of the grid on page; the picker it opens answers with photo; returns the editor intent. */
    private static Intent pick(EffectActivity page, int pos, Uri photo) {
        // The pager's current item indexes the fragment list, so the grid used is the one on the
        // tab now showing.
        RecyclerView grid = ((MakeTypeFragment) page.fragments.get(page.viewPager.getCurrentItem())).recyclerView;
        // Scrolling and then idling the main looper lets pos be laid out;
        // findViewHolderForAdapterPosition returns null for an unbound position.
        grid.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_face).performClick();
        ShadowActivity shadow = shadowOf(page);
        // A pending request means the page asked for storage. Granting in the shadow first and
        // then calling the callback lets the page go on to the picker. When storage was already
        // granted no request is made, so this branch is skipped.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        // The picker has to be launched for a result so that receiveResult can send the photo back
        // through onActivityResult.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), picker.getComponent().getClassName());
        // The photo URI comes back as the intent data with RESULT_OK, and the page reacts by
        // starting the editor.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        return shadow.getNextStartedActivity();
    }

    @Test
    public void mainMenuOpensEffectPageWithStyledTabsAndBackCloses() {
        ArtMainActivity main = Robolectric.buildActivity(ArtMainActivity.class).setup().get();
        main.findViewById(R.id.btn_effect).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EffectActivity.class.getName(), next.getComponent().getClassName());

        // The page is built from the intent the menu actually started, so any extras the menu set
        // are applied.
        EffectActivity page = Robolectric.buildActivity(EffectActivity.class, next).setup().get();
        assertEquals(2, page.tabLayout.getTabCount());
        assertEquals("Spiral", tab(page, 0).getText().toString());
        assertEquals("Emojiback", tab(page, 1).getText().toString());
        assertSelected(page, 0);
        // Selecting tab 1 and then tab 0 checks that styling and pager follow the selection in
        // both directions.
        page.tabLayout.getTabAt(1).select();
        assertSelected(page, 1);
        page.tabLayout.getTabAt(0).select();
        assertSelected(page, 0);

        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void indexExtraPicksFirstTabAndOutOfRangeFallsBackToSpiral() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectActivity.class);
        // One intent object is reused; the second putExtra overwrites "index" with 5.
        assertSelected(Robolectric.buildActivity(EffectActivity.class, intent.putExtra("index", 1)).setup().get(), 1);
        // No tab exists at index 5, so the page falls back to item 0, the spiral tab.
        assertEquals(0, Robolectric.buildActivity(EffectActivity.class, intent.putExtra("index", 5)).setup().get()
                .viewPager.getCurrentItem());
    }

    @Test
    public void spiralItemAsksPermissionThenPickedPhotoOpensSpiralEditorAndInterstitial() {
        Uri photo = TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320);
        EffectActivity page = Robolectric.buildActivity(EffectActivity.class).setup().get();
        // Idling lets the fragments bind their grids before pick looks for a cell.
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = pick(page, 0, photo);
        // Nothing was granted beforehand, so the page itself must have asked for storage.
        assertTrue(shadowOf(page).getLastRequestedPermission() != null);
        assertEquals(MakeLuoxuanActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
        // The editor start came with one interstitial show, stored under photoadxInNum.
        assertEquals(1, AdxPhotoCounter.getInstance(page).countPrefs.getInt("photoadxInNum", 0));
    }

    @Test
    public void emojibackItemWithPermissionOpensEmojiBackEditor() {
        // Storage is granted before the page is built, so no request should follow the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Uri photo = TestMediaStore.addPhoto(store, "Camera", "b.png", 240, 320);
        EffectActivity page = Robolectric.buildActivity(EffectActivity.class).setup().get();
        page.tabLayout.getTabAt(1).select();

        // Position 9 needs at least ten items in the emojiback grid; pick scrolls to it first.
        Intent editor = pick(page, 9, photo);
        assertEquals(null, shadowOf(page).getLastRequestedPermission());
        assertEquals(MakeEmojiBackActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
    }
}
