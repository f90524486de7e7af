/*
 * Tests for app start, the main menu and the share screen. They cover the splash handover, which
 * happens after about 1.5 s or when the video ends and is cancelled by pause. They check that each
 * menu button opens its screen and records an interstitial show, with the count in photoadxNum and
 * a timestamp per show in photoAdxTime, and that the gate closes after seven shows within a day.
 * Quick picks go through the picker to the make screens and also load albums; permission denial
 * shows a toast; the share screen shares and navigates. reset drops the time gate and album loader
 * singletons, enables ads, installs a media store and keeps handles to both preference files.
 */
package com.solrerio.colorphotoeditor.myactivity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.ads.AdPlacement;
import app.ads.AdxTimeGate;
import app.context.AppContext;
import app.gallery.AlbumLoader;
import app.gallery.PermissionHelper;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartMenuShareTest {
    private static final String[] STORAGE = PermissionHelper.STORAGE_PERMISSIONS;
    private Application app;
    private TestMediaStore store;
    /**
     * count holds the number of shows; times holds one timestamp per show, under keys "1", "2" and
     * so on.
     */
    private SharedPreferences count, times;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        AdxTimeGate.instance = null;
        AlbumLoader.instance = null;
        PhotoApplication.adsEnabled = true;
        store = TestMediaStore.install();
        count = app.getSharedPreferences("photoadxNum", 0);
        times = app.getSharedPreferences("photoAdxTime", 0);
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent next() {
        // This reads the application-level queue, so it sees launches made by any activity in the
        // test.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static ArtMainActivity menu() {
        return Robolectric.buildActivity(ArtMainActivity.class).setup().get();
    }

    @Test
    public void appStartShowsSplashThenMainMenu() {
        assertSame(app, AppContext.getContext());
        // screenWidth is set from the display width in pixels.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, PhotoApplication.screenWidth);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry is the splash screen.
        assertOpens(WelActivity.class, launch);
        WelActivity splash = Robolectric.buildActivity(WelActivity.class, launch).setup().get();
        ShadowVideoView video = shadowOf(splash.videoView);
        // The video URI is built from the package name and the raw resource id.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.intro_video, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, splash.logoImage.getVisibility());
        assertNotNull(splash.logoImage.getDrawable());
        // Nothing at 1400 ms, the main menu by 1500 ms: the handover delay lies between the two.
        idle(1400);
        assertNull(next());
        idle(100);
        assertOpens(ArtMainActivity.class, next());
        assertTrue(splash.isFinishing());

        WelActivity ended = Robolectric.buildActivity(WelActivity.class, launch).setup().get();
        MediaPlayer player = new MediaPlayer();
        shadowOf(ended.videoView).getOnPreparedListener().onPrepared(player);
        // Info code 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START; once the first frame
        // renders, the logo is hidden.
        shadowOf(player).invokeInfoListener(3, 0);
        assertEquals(View.GONE, ended.logoImage.getVisibility());
        // Completion opens the menu right away, without waiting for the timer.
        shadowOf(ended.videoView).getOnCompletionListener().onCompletion(player);
        assertOpens(ArtMainActivity.class, next());
        assertTrue(ended.isFinishing());
    }

    @Test
    public void splashHandOverCancelledOnPauseRestartedOnResume() {
        ActivityController<WelActivity> splash = Robolectric.buildActivity(WelActivity.class).setup();
        idle(1000);
        // Pausing at 1000 ms cancels the pending handover, so even 5000 ms later nothing starts.
        splash.pause();
        idle(5000);
        assertNull(next());
        splash.resume();
        // On resume the full delay starts again, not the 500 ms that remained: still nothing at
        // 1400 ms, then the menu at 1500 ms.
        idle(1400);
        assertNull(next());
        idle(100);
        assertOpens(ArtMainActivity.class, next());
    }

    @Test
    public void mainMenuButtonsOpenTheirScreensAndCountInterstitials() {
        ArtMainActivity menu = menu();
        PublisherAdView banner = menu.findViewById(R.id.adView);
        assertEquals(60, banner.adSizes[0].height);
        assertEquals(AdPlacement.interstitialUnitId, menu.interstitialAd.adUnitId);
        // The three arrays are matched by position: button i opens screens[i] and records
        // sources[i] as its click source.
        int[] buttons = {R.id.btn_bianhui, R.id.btn_bianti, R.id.btn_sticker, R.id.btn_poster, R.id.btn_mixer, R.id.btn_effect};
        Class<?>[] screens = {FirePageActivity.class, HappPageActivity.class, StickerActivity.class, PosterActivity.class,
                MixerActivity.class, EffectActivity.class};
        String[] sources = {"main_top_ban", "main_bot_ban", "main_stick", "main_poster", "main_mixer", "main_effect"};
        for (int i = 0; i < buttons.length; i++) {
            // This runs pending main-looper work before each click.
            idle(0);
            long before = System.currentTimeMillis();
            menu.findViewById(buttons[i]).performClick();
            assertEquals(sources[i], menu.clickSource);
            assertOpens(screens[i], next());
            // Each click adds one show, so after button i the count is i + 1.
            assertEquals(i + 1, count.getInt("photoadxNum", 0));
            // The timestamp is stored under the new count, and it must be no earlier than the
            // moment before the click.
            assertTrue(times.getLong("" + (i + 1), 0) >= before);
        }
    }

    @Test
    public void interstitialGateClosesAfterSevenShowsWithinADay() {
        long now = System.currentTimeMillis();
        // Six shows are preloaded, each a minute old, so the next show is the seventh within the
        // day.
        count.edit().putInt("photoadxNum", 6).commit();
        for (int i = 1; i <= 6; i++) {
            times.edit().putLong("" + i, now - 60000).commit();
        }
        ArtMainActivity menu = menu();
        idle(0);
        menu.findViewById(R.id.btn_sticker).performClick();
        assertEquals(7, count.getInt("photoadxNum", 0));
        idle(0);
        // After the seventh show no new interstitial is loaded.
        assertFalse(menu.interstitialAd.isLoaded());
        menu.findViewById(R.id.btn_poster).performClick();
        // The poster click records nothing more; the count stays at 7.
        assertEquals(7, count.getInt("photoadxNum", 0));
        // A new menu builds no interstitial while seven shows fall within a day.
        assertNull(menu().interstitialAd);
        // Moving the first timestamp back more than a day frees the gate, so the next new menu
        // builds one again.
        times.edit().putLong("1", now - TimeUnit.DAYS.toMillis(1) - 60000).commit();
        assertNotNull(menu().interstitialAd);
    }

    @Test
    public void quickPicksOpenPickerThenMakeScreenWithIndex() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Uri photo = TestMediaStore.addPhoto(store, "Camera", "a.png", 240, 320);
        ArtMainActivity menu = menu();
        ShadowActivity shadow = shadowOf(menu);
        int[] picks = {R.id.happ1, R.id.fire2};
        Class<?>[] makers = {PhotoHappMakeActivity.class, PhotoFireMakeActivity.class};
        for (int i = 0; i < 2; i++) {
            menu.findViewById(picks[i]).performClick();
            assertEquals(i == 0 ? "main_happ1" : "main_fire2", menu.clickSource);
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertOpens(SelectPictureActivity.class, pick.intent);
            // The quick picks use picker request codes 301 and 302.
            assertEquals(301 + i, pick.requestCode);
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
            Intent make = shadow.getNextStartedActivity();
            assertOpens(makers[i], make);
            assertEquals(photo, make.getData());
            // happ1 leads to index "1" and fire2 to index "2".
            assertEquals("" + (i + 1), make.getStringExtra("index"));
        }
        // Albums load away from the main thread, so this polls up to 500 times at 10 ms each,
        // about 5 s, until the list fills.
        idle(600);
        for (int wait = 0; wait < 500 && AlbumLoader.instance.albums.isEmpty(); wait++) {
            Thread.sleep(10);
        }
        // The only album is the Camera bucket that addPhoto filled.
        assertEquals("Camera", AlbumLoader.instance.albums.get(0).name);
    }

    /** Answers the pending permission dialog the way the system does; grant false denies the last permission. */
    private void answerPermissions(ShadowActivity shadow, int code, boolean grant) {
        ShadowActivity.IntentForResult dialog = shadow.getNextStartedActivityForResult();
        assertEquals(code, dialog.requestCode);
        String[] names = dialog.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // A new int array is all zeros, which is PERMISSION_GRANTED, so only the last entry is
        // ever set to denied.
        int[] results = new int[names.length];
        results[names.length - 1] = grant ? PERMISSION_GRANTED : PERMISSION_DENIED;
        if (grant) {
            // The shadow grant comes before the result, so a permission check made in the callback
            // agrees with the result.
            shadowOf(app).grantPermissions(STORAGE);
        }
        shadow.receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void storagePermissionDeniedToastsGrantedOpensPicker() {
        int[] picks = {R.id.happ0, R.id.fire0};
        for (int i = 0; i < 2; i++) {
            // Storage is denied again on every pass, because the previous pass granted it.
            shadowOf(app).denyPermissions(STORAGE);
            ArtMainActivity menu = menu();
            ShadowActivity shadow = shadowOf(menu);
            // After 600 ms the menu has asked for storage with code 11; it is denied here so that
            // only the click's request is left.
            idle(600);
            answerPermissions(shadow, 11, false);
            // Clearing toasts means the later check sees only the toast from this click.
            ShadowToast.reset();
            menu.findViewById(picks[i]).performClick();
            // The quick picks request storage with codes 1001 and 1002.
            answerPermissions(shadow, 1001 + i, false);
            assertEquals("Storage permissions have been denied", ShadowToast.getTextOfLatestToast());
            // After the denial no picker is queued.
            assertNull(shadow.getNextStartedActivityForResult());
            menu.findViewById(picks[i]).performClick();
            answerPermissions(shadow, 1001 + i, true);
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertOpens(SelectPictureActivity.class, pick.intent);
            assertEquals(301 + i, pick.requestCode);
        }
    }

    private EndSharePictureActivity share(String path) {
        return Robolectric.buildActivity(EndSharePictureActivity.class,
                new Intent(app, EndSharePictureActivity.class).putExtra("imgurl", path)).setup().get();
    }

    @Test
    public void shareScreenShowsSharesAndNavigates() {
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = TestMediaStore.save("Share", "s.png", red);
        Uri uri = store.register("Share", file);
        EndSharePictureActivity screen = share(file.getPath());
        // The 64×64 bitmap was filled red, so any pixel of the preview, here (10, 10), must be
        // red.
        assertEquals(Color.RED, ((BitmapDrawable) screen.previewImage.getDrawable()).getBitmap().getPixel(10, 10));

        screen.shareButton.performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The shared stream is the content URI registered for the file, not a file path.
        assertEquals(uri, streams.get(0));

        screen.findViewById(R.id.menuImage).performClick();
        Intent home = next();
        assertOpens(ArtMainActivity.class, home);
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the menu replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());

        int[] buttons = {R.id.ibtn_store, R.id.ibtn_fb, R.id.ibtn_more, R.id.ibtn_ins};
        Class<?>[] screens = {StickerActivity.class, PosterActivity.class, MixerActivity.class, EffectActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh screen is built for each button, since every button finishes the screen it
            // is on.
            EndSharePictureActivity fresh = share(file.getPath());
            fresh.findViewById(buttons[i]).performClick();
            assertOpens(screens[i], next());
            assertTrue(fresh.isFinishing());
        }
    }
}
