/*
 * Checks AppOpenManager's app-open ad cycle through process lifecycle events. The test reaches the
 * manager among the application's registered activity callbacks, starts ProcessLifecycleOwner and
 * the splash activity, and sees an ad loaded. Sending the app to the background and restarting the
 * splash shows and dismisses that ad, as the manager's log tag records. isShowingAd is then clear
 * again, and a different ad is loaded to replace the used one.
 */
package com.solrerio.colorphotoeditor.otherutil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;

import com.solrerio.colorphotoeditor.myactivity.PhotoApplication;
import com.solrerio.colorphotoeditor.myactivity.WelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    @Test
    public void appOpenAdLoadsOnProcessStartAndShowsOnReturn() {
        // Static flags the manager reads are set first, because an earlier test may have left them
        // changed.
        PhotoApplication.adsEnabled = true;
        AppOpenManager.isShowingAd = false;
        Application app = RuntimeEnvironment.getApplication();
        AppOpenManager manager = null;
        // Application keeps registered lifecycle callbacks in the private list
        // mActivityLifecycleCallbacks. The manager registers itself there when the app is created,
        // so reflection is the test's way to reach that instance.
        for (Object callbacks : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            if (callbacks instanceof AppOpenManager) {
                manager = (AppOpenManager) callbacks;
            }
        }
        // Runs the provider that initializes ProcessLifecycleOwner, so the process start and stop
        // events the manager listens for are dispatched.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        assertNull(manager.appOpenAd);
        ActivityController<WelActivity> splash = Robolectric.buildActivity(WelActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);

        splash.pause().stop();
        // ProcessLifecycleOwner dispatches the process stop 700 ms after the last activity stops.
        // Advancing the clock that far lets the restart count as a return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Clears the log so only messages from the return are checked.
        ShadowLog.clear();
        splash.restart();
        assertSame(splash.get(), manager.currentActivity);
        List<String> messages = ShadowLog.getLogsForTag("ffff_adx_oppen").stream().map(item -> item.msg).collect(Collectors.toList());
        assertTrue(messages.contains("onAdShowedFullScreenContent"));
        assertTrue(messages.contains("onAdDismissedFullScreenContent"));
        assertFalse(AppOpenManager.isShowingAd);
        // Runs the reload that follows the dismissal, which must produce a new AppOpenAd object.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.appOpenAd);
        assertNotSame(first, manager.appOpenAd);
        // ProcessLifecycleOwner is static: leave it stopped for the tests after this one.
        splash.pause().stop();
        // Lets the delayed process stop fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }
}
