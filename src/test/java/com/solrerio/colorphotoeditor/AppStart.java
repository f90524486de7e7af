package com.solrerio.colorphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way Android would, with Robolectric as the host (README, "Start"): the manifest's application,
 * the process-start provider, the launcher activity; after the splash it prints the screen in front and writes its
 * picture to target/app-start.png. Not a test (no *Test name): run it on its own with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Providers exist only once set up, so the process-start one is created before the first
        // activity, as at process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        // Follows each started activity while its intent names a component. An intent without one,
        // such as the permission request, ends the loop.
        while (next != null && next.getComponent() != null) {
            System.out.println("Starting " + next.getComponent().getClassName());
            front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // 1.5 s of main-looper time lets the splash's delayed posts run and start the next
            // activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next != null) {
            System.out.println("Then asked for " + next.getAction() + " (the permission dialog over it)");
        }
        View decor = front.getWindow().getDecorView();
        // The picture takes the decor's laid-out size, so it matches the screen as drawn.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("In front: " + front.getClass().getName() + ", picture: target/app-start.png ("
                + picture.getWidth() + "x" + picture.getHeight() + ")");
    }
}
