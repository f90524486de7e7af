/*
 * Runs once per process before any activity: binds the application context for AppContext, stores
 * the default display size in static fields, starts the Facebook SDK with app event logging and
 * Audience Network ads, installs multidex and creates an AppOpenManager.
 */
package com.solrerio.colorphotoeditor.myactivity;

import android.app.Application;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import app.context.AppContext;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.solrerio.colorphotoeditor.otherutil.AppOpenManager;

public class PhotoApplication extends Application {
    /**
     * Pixel defaults that hold until onCreate measures the default display.
     */
    public static int screenWidth = 1080, screenHeight = 1920;
    public static boolean adsEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.bindContext(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        AudienceNetworkAds.initialize(this);

        MultiDex.install(this);

        new AppOpenManager(this);
    }
}
