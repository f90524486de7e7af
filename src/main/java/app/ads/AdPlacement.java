/*
 * Keeps the ad keys, unit ids and slot names as shared static fields, and offers two helpers that
 * use a Context. logEvent sends one analytics event whose name joins three parts.
 * hasSocialAppInstalled checks a fixed list of package names against the device.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.appevents.AppEventsLogger;

public class AdPlacement {
    public static String bannerKey = "YOUR_BANNER_KEY";
    public static String interstitialKey;
    public static String bannerUnitId;
    public static String interstitialUnitId;
    public static String nativeUnitId;
    public static String appOpenUnitId = "YOUR_APP_OPEN_UNIT_ID";
    public static String banSlot;
    public static String banNewSlot;
    public static String adxSlot;
    public static String nativeSlot;

    static {
        // These assignments run once, when the class is first loaded, so every read sees these
        // values. The slot names become the first part of the event names built by logEvent.
        interstitialKey = "YOUR_INTERSTITIAL_KEY";
        bannerUnitId = "YOUR_BANNER_UNIT_ID";
        interstitialUnitId = "YOUR_INTERSTITIAL_UNIT_ID";
        nativeUnitId = "YOUR_NATIVE_UNIT_ID";
        banSlot = "ban";
        banNewSlot = "ban_new";
        adxSlot = "adx";
        nativeSlot = "native";
    }

    /**
     * Joins the three parts with underscores, so logEvent(ctx, adxSlot, "fire", "show") logs
     * "adx_fire_show". Each call makes a new logger and sends no parameter bundle.
     */
    public static void logEvent(Context context, String type, String action, String slot) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        StringBuilder sb = new StringBuilder();
        sb.append(type);
        sb.append("_");
        sb.append(action);
        sb.append("_");
        sb.append(slot);
        logger.logEvent(sb.toString(), null);
    }

    // True when any of the listed social apps is installed
    public static boolean hasSocialAppInstalled(Context context) {
        String[] socialApps= new String[]{
                "com.facebook.orca", "com.facebook.lite", "com.facebook.pages.app", "com.facebook.talk",
                "com.facebook.mlite", "com.facebook.workchat", "com.facebook.Socal", "com.facebook.work",
                "com.facebook.katana", "com.facebook.study",
                "com.whatsapp", "com.whatsapp.w4b",
                "com.instagram.android", "com.instagram.boomerang", "com.instagram.layout"};
        // Returns on the first package found. If none is found, the loop ends and the method
        // returns false.
        for (int i = 0; i < socialApps.length; i++) {
            try {
                // MATCH_UNINSTALLED_PACKAGES also counts apps that were uninstalled but whose data
                // was kept. A missing package throws NameNotFoundException, which moves the loop
                // to the next name.
                if (context.getPackageManager().getApplicationInfo(socialApps[i], PackageManager.MATCH_UNINSTALLED_PACKAGES) != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
        }
        return false;
    }
}
