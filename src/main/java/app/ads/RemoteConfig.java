/*
 * Applies the same seven-per-24-hours limit as FacebookShareCounter, but on its own preference
 * files and count key, so the two limits are tracked separately. recordShare stores the new count
 * and a timestamp keyed by that count. canShare allows the action while fewer than seven are
 * recorded, or once the seventh most recent is over 86,400,000 ms old.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class RemoteConfig {

    public SharedPreferences numPrefs;
    public SharedPreferences timePrefs;
    public static RemoteConfig instance = null;

    public RemoteConfig(Context context) {
        numPrefs =
                context.getSharedPreferences("photoFacebookInNum", Context.MODE_PRIVATE);
        timePrefs =
                context.getSharedPreferences("photoFacebookInTime", Context.MODE_PRIVATE);
    }

    public static RemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfig(context);
        }

        return instance;
    }

    public void recordShare() {
        int num = numPrefs.getInt("photoFacebookInNum", 0);
        numPrefs.edit().putInt("photoFacebookInNum", num + 1).apply();

        String key = "" + (num + 1);
        long now = System.currentTimeMillis();
        timePrefs.edit().putLong(key, now).apply();
    }

    public boolean canShare() {
        int num = numPrefs.getInt("photoFacebookInNum", 0);

        if (num < 7) {
            return true;
        }

        String key = "" + (num - 6);
        long lastshow = timePrefs.getLong(key, 0);
        long now = System.currentTimeMillis();

        // 24 x 1000 x 60 x 60 = 86,400,000 ms, which fits in int arithmetic.
        if ((now - lastshow) > (24 * 1000 * 60 * 60)) {
            return true;
        }

        return false;
    }

}
