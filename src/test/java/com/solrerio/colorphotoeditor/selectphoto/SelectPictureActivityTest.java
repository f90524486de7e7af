/*
 * Runs the photo picker against a fake media store. ArtMainActivity starts an album scan on a
 * background thread after a delay. The scan fills the static AlbumLoader singleton with albums,
 * and SelectPictureActivity shows a Camera tab and an Albums tab fed from that loader, returning
 * the chosen photo URI as its result. The tests cover a picker opened before the scan ends, one
 * opened after it, and an empty store. They also cover a later rescan triggered by a permission
 * answer. The loader's static fields are cleared before each test so no album data carries over.
 */
package com.solrerio.colorphotoeditor.selectphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.gallery.AlbumLoader;
import app.picker.AlbumInfo;

import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.TestMediaStore;
import com.solrerio.colorphotoeditor.myactivity.ArtMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureActivityTest {
    private TestMediaStore store;
    private ArtMainActivity main;
    private final List<Uri> camera = new ArrayList<>(), travel = new ArrayList<>();

    @Before
    public void setUp() {
        AlbumLoader.instance = null;
        AlbumLoader.appContext = null;
        // The returned store is what addPhoto and addSmallPhoto write into.
        store = TestMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Created with permissions already granted, so its delayed scan is scheduled during setup.
        main = Robolectric.buildActivity(ArtMainActivity.class).setup().get();
    }

    /** Travel is seen first by the scan and has more photos; Camera has two; Tiny holds only a small file. */
    private void addPhotos() {
        travel.add(TestMediaStore.addPhoto(store, "Travel", "t1.png", 240, 320));
        camera.add(TestMediaStore.addPhoto(store, "Camera", "c1.png", 240, 320));
        travel.add(TestMediaStore.addPhoto(store, "Travel", "t2.png", 320, 240));
        // The small file is left out by the scan: the tests expect only Travel and Camera albums.
        TestMediaStore.addSmallPhoto(store, "Tiny", "s.png", Color.RED);
        travel.add(TestMediaStore.addPhoto(store, "Travel", "t3.png", 200, 200));
        camera.add(TestMediaStore.addPhoto(store, "Camera", "c2.png", 240, 320));
    }

    /** Lets ArtMainActivity's delayed scan start, waits for its thread, then runs what it posted. */
    private void runScan() throws Exception {
        // The threads alive before the clock moves are remembered, so the scan's new thread can be
        // told apart afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        List<Throwable> errors = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on the scan thread would otherwise only kill that thread and leave the test
        // passing. Collecting it lets the check after the join fail and list it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Only new threads with the default "Thread-" name prefix are joined, each for at
                // most 10 s.
                if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // Comparing the list's text with "[]" makes a failure print the collected exceptions.
        assertEquals("[]", errors.toString());
        // Runs the results the scan posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker the way the main menu's fire1 button does. */
    private SelectPictureActivity openPicker() {
        main.findViewById(R.id.fire1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(302, started.requestCode);
        // visible() attaches the window so the grids lay out their child views, which texts() and
        // the tap calls depend on.
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Reads the label of each laid-out child of the grid, not of every adapter item.
     */
    private static List<String> texts(GridView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void scanGroupsAlbumsAndFeedsTheOpenPicker() throws Exception {
        addPhotos();
        SelectPictureActivity picker = openPicker();
        // The picker opened before the scan ran, so it is still showing progress.
        assertEquals(View.VISIBLE, picker.firstTabFragment.progressBar.getVisibility());
        runScan();

        AlbumLoader loader = AlbumLoader.instance;
        // albumNames keeps scan order, Travel being seen first, while albums puts Camera first.
        // Each album's cover is its last photo added, c2 and t3, and counts are 2 and 3.
        assertEquals("[Travel, Camera]", loader.albumNames.toString());
        assertEquals(2, loader.albums.size());
        AlbumInfo cam = loader.albums.get(0), trip = loader.albums.get(1);
        assertEquals("Camera", cam.name);
        assertEquals(2, cam.count);
        assertTrue(cam.coverPath.endsWith("/Camera/c2.png"));
        assertEquals("Travel", trip.name);
        assertEquals(3, trip.count);
        assertTrue(trip.coverPath.endsWith("/Travel/t3.png"));
        assertEquals(1, loader.cameraAlbums.size());
        assertEquals(cam, loader.cameraAlbums.get(0));

        assertEquals(View.GONE, picker.firstTabFragment.progressBar.getVisibility());
        // The Camera tab lists newest first: c2, then c1.
        assertEquals(camera.get(1), picker.firstTabFragment.photos.get(0).imageUri);
        assertEquals(camera.get(0), picker.firstTabFragment.photos.get(1).imageUri);
        assertEquals(2, picker.firstTabFragment.gridView.getAdapter().getCount());
        assertEquals(View.GONE, picker.secondTabFragment.progressBar.getVisibility());
        // Album labels are the count in brackets followed by the name.
        assertEquals("[(3)Travel, (2)Camera]", texts(picker.secondTabFragment.gridView).toString());
    }

    @Test
    public void pickerReturnsTappedPhotoAndAlbumPhoto() throws Exception {
        addPhotos();
        // Here the scan finishes before the picker opens, so its tabs are filled as soon as it
        // starts.
        runScan();
        SelectPictureActivity picker = openPicker();
        assertEquals("Camera", picker.tabLayout.getTabAt(0).getText());
        assertEquals("Albums", picker.tabLayout.getTabAt(1).getText());
        GridView photos = picker.firstTabFragment.gridView;
        // Tapping the first cell returns c2, the newest Camera photo, and finishes the picker.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(camera.get(1), shadowOf(picker).getResultIntent().getData());

        picker = openPicker();
        GridView albums = picker.secondTabFragment.gridView;
        assertEquals("[(3)Travel, (2)Camera]", texts(albums).toString());
        ImageView cover = albums.getChildAt(0).findViewById(R.id.thumbnail);
        // The cover thumbnail is loaded asynchronously. The test polls for up to 10 s, idling the
        // main looper each time so a posted result can reach the ImageView.
        for (long end = System.currentTimeMillis() + 10000; cover.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap thumb = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // The cover is drawn on a black background: its corner is black while the centre comes
        // from the photo.
        assertEquals(Color.BLACK, thumb.getPixel(0, 0));
        assertTrue(thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2) != Color.BLACK);

        albums.performItemClick(albums.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        // Tapping an album opens the detail screen with request code 1314 and the album name as an
        // extra.
        assertEquals(1314, open.requestCode);
        assertEquals("Travel", open.intent.getStringExtra("name"));
        DetialAllPhotoActivity detail = Robolectric.buildActivity(DetialAllPhotoActivity.class, open.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, detail.gridView.getChildCount());
        // The detail grid also runs newest first, so position 2 is t1, the first Travel photo
        // added.
        assertTrue(detail.photoList.get(0).title.endsWith("/Travel/t3.png"));
        detail.gridView.performItemClick(detail.gridView.getChildAt(2), 2, 2);
        assertTrue(detail.isFinishing());
        // Robolectric does not pass one activity's result to another, so the detail's result is
        // handed to the picker, which then returns that same photo.
        shadowOf(picker).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(travel.get(0), shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void noImagesLeavesBothTabsEmptyAndAllowsALaterScan() throws Exception {
        SelectPictureActivity picker = openPicker();
        runScan();
        // The loader keeps the activity that started the scan.
        assertEquals(main, AlbumLoader.appContext);
        assertTrue(AlbumLoader.instance.albums.isEmpty() && AlbumLoader.instance.cameraAlbums.isEmpty());
        assertEquals(0, picker.firstTabFragment.gridView.getAdapter().getCount());
        assertEquals(0, picker.secondTabFragment.gridView.getAdapter().getCount());
        // An empty scan leaves the picker open with both grids empty.
        assertFalse(picker.isFinishing());

        // The next permission answer scans again and finds the photos added since.
        addPhotos();
        // Request code 11 with a grant result of 0, which is PERMISSION_GRANTED, starts another
        // scan on the same loader.
        main.onRequestPermissionsResult(11, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        // Waits, for at most 10 s, on the loader's loading flag rather than on threads, then idles
        // so the open picker receives the new albums.
        for (long end = System.currentTimeMillis() + 10000; AlbumLoader.instance.loading && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, picker.firstTabFragment.progressBar.getVisibility());
        assertEquals("[(3)Travel, (2)Camera]", texts(picker.secondTabFragment.gridView).toString());
    }
}
