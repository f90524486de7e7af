package com.solrerio.colorphotoeditor.myactivity;

import a.r.a_2;

import android.app.Application;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import b.d.n;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.l;
import com.solrerio.colorphotoeditor.otherutil.AppOpenManager;

/**
 * Application entry point. It records the screen size and initialises the ad and event SDKs once
 * per process.
 */
public class PhotoApplication extends Application {
    /**
     * These defaults apply only until onCreate overwrites them with real metrics.
     */
    public static int screenWidth = 1080, screenHeight = 1920;
    public static boolean adsEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel size of the default display taken at process start. Nothing here updates it later.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        n.a("YOUR_FACEBOOK_APP_ID");
        n.b(this);
        l.a(this);

        // Runs before any activity creates a NativeAd.
        AudienceNetworkAds.initialize(this);

        a_2.b(this);

        // The instance is not kept in a field; the constructor receives the application.
        new AppOpenManager(this);
    }
}
